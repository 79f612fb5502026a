package com.cytato.livecore.viewmodel;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room's stream commands, as the class channel hands them to the stream view model. */
@RunWith(RobolectricTestRunner.class)
public class StreamVMTest {
    /** The teacher ends the class: the end-class event names the room, under the message's roomid key. */
    @Test
    public void endClassCarriesItsRoom() throws Exception {
        StreamVM vm = new StreamVM(RuntimeEnvironment.getApplication());

        vm.processCmd(new JSONObject("{\"api\":\"endclass\",\"roomid\":\"844279\"}"));

        assertEquals("844279", vm.getEndClassLiveData().getValue().getRoomId());
    }
}
