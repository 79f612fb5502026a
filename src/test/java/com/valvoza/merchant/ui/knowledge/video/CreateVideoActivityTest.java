package com.valvoza.merchant.ui.knowledge.video;

import static org.junit.Assert.assertTrue;

import com.billy.cc.core.component.CCResult;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.Test;
import unnamed.KnowledgeUIApi;
import unnamed.VideoMode;

/** The course component's createVideo call (the create-course dialog's 视频) opens the video editor; leaving it unedited answers the call. */
public class CreateVideoActivityTest extends ServerTest {
    @Test
    public void createVideoOpensTheEditorAndLeavingItAnswersTheCall() {
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        AtomicReference<CCResult> result = new AtomicReference<>();
        KnowledgeUIApi.INSTANCE.createVideo("", 0, r -> { result.set(r); return Unit.INSTANCE; });
        for (int i = 0; i < 50 && !(screen.top() instanceof CreateVideoActivity); i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof CreateVideoActivity);

        screen.back();
        for (int i = 0; i < 50 && result.get() == null; i++) screen.waitFor(100);
        assertTrue(String.valueOf(result.get()), result.get().isSuccess() && result.get().getDataItem("videoMode") instanceof VideoMode);
    }
}
