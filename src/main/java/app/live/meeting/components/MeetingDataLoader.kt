/*
 * A stopper whose stop ends the meeting through the context's MeetingController.
 */
package app.live.meeting.components

import app.galmenix.scene.LiveComponentStopper

class MeetingDataLoader : LiveComponentStopper() {

    override suspend fun stop() {
        liveContext.meetingController().endMeeting()
    }

}
