/*
 * Data holder for a record report: who answered which interaction, the score and answer, a voice
 * file and its length, a picture, and a group and round. The fields are public, with matching
 * accessors that add no checks.
 */
package com.cytato.livecore.network.request;

public class ReportRecordRequest {

    public int type;
    /**
     * An int here, unlike the String course_type in ReportInteractionRequest.
     */
    public int course_type;
    /**
     * A String here, while ReportInteractionRequest.student_id is an int.
     */
    public String student_id;
    public String student_name;
    public int interaction_id;
    public int score;
    public String answer;
    public String voice_file;
    /**
     * voice_time, group and round default to 0 when never set, so a real 0 cannot be told apart
     * from an unset value.
     */
    public int voice_time;
    public String pic;
    public int group;
    public int round;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public int getInteraction_id() {
        return interaction_id;
    }

    public void setInteraction_id(int interaction_id) {
        this.interaction_id = interaction_id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getVoice_file() {
        return voice_file;
    }

    public void setVoice_file(String voice_file) {
        this.voice_file = voice_file;
    }

    public int getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(int voice_time) {
        this.voice_time = voice_time;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }
}
