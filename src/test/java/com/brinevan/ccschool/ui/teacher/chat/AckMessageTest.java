/*
 * Drives the teacher's read-receipt message flow from the chat tab. SendAckMsgActivity starts with
 * group tm1 and request code 8, a kind is chosen, and InputAckMsgActivity collects either a text
 * or a held-down voice recording. Each input screen hands back extra_type and extra_content, plus
 * extra_length for voice, as its result. The test feeds the text result back into the send screen
 * to see it pass the content on and finish. Recording time is produced by idling the main looper
 * between touch down and touch up.
 */
package com.brinevan.ccschool.ui.teacher.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.chat.team.InputAckMsgActivity;
import com.brinevan.ccschool.ui.teacher.chat.team.SendAckMsgActivity;
import com.brinevan.ccschool.ui.teacher.dynamic.ClassTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import school.server.SchoolServer;

/**
 * A read-receipt message for a group, as the group chat's read-receipt action opens it
 * (SendAckMsgActivity.start with the group and the action's request code): a text, then a voice
 * recording; each comes back as the kind and content the action turns into the IM message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class AckMessageTest {

    private SchoolServer server;
    /**
     * The send screen last built by input, so it always belongs to the most recent kind chosen.
     */
    private SendAckMsgActivity send;

    @After
    public void stop() {
        TestSupport.stopServer(server);
    }

    private static void touch(View view, int action) {
        // One touch at (5, 5) in the view's own coordinates, stamped with the current time; a
        // down, an idle, then an up forms a press held for the idled time.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    /** Chooses the kind on a new read-receipt screen and opens the input it leads to. */
    private InputAckMsgActivity input(Activity chat, int kind) {
        // Starts the send screen from the chat activity as the group chat's action does, then
        // builds it from that start.
        SendAckMsgActivity.start(chat, "tm1", 8);
        send = ClassTab.next(chat, SendAckMsgActivity.class);
        // kind is the id of the row clicked: wz_lay leads to text input, voice_lay to voice input.
        send.findViewById(kind).performClick();
        InputAckMsgActivity input = ClassTab.next(send, InputAckMsgActivity.class);
        return input;
    }

    @Test
    public void textAndVoice() throws Exception {
        server = TestSupport.startServer("{" + ChatTabTest.ADDRESS_BOOK + "}");
        Activity chat = ClassTab.home(R.id.chat_lay);

        // text: nothing typed is refused
        InputAckMsgActivity text = input(chat, R.id.wz_lay);
        assertEquals(View.VISIBLE, text.findViewById(R.id.edittxt).getVisibility());
        text.findViewById(R.id.title_right_btn).performClick();
        // Sending an empty text is refused with a toast, and the screen stays open.
        assertEquals("请输入要发送的内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) text.findViewById(R.id.edittxt)).setText("明天8点到校");
        text.findViewById(R.id.title_right_btn).performClick();
        assertTrue(text.isFinishing());
        // A text result has extra_type 0, with the typed text as extra_content.
        assertEquals(0, shadowOf(text).getResultIntent().getIntExtra("extra_type", -1));
        assertEquals("明天8点到校", shadowOf(text).getResultIntent().getStringExtra("extra_content"));
        // The send screen receives the input's result as its own activity result, then finishes
        // with the same content in its result.
        shadowOf(send).receiveResult(text.getIntent(), shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertTrue(send.isFinishing());
        assertEquals("明天8点到校", shadowOf(send).getResultIntent().getStringExtra("extra_content"));

        // voice: held for 2 s on the talk button
        InputAckMsgActivity voice = input(chat, R.id.voice_lay);
        View talk = voice.findViewById(R.id.voice_btn);
        assertEquals(View.VISIBLE, talk.getVisibility());
        voice.findViewById(R.id.title_right_btn).performClick();
        assertEquals("请录入语音！", ShadowToast.getTextOfLatestToast());
        touch(talk, MotionEvent.ACTION_DOWN);
        // Two seconds pass between down and up, so the recording's extra_length must be at least
        // 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(talk, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.voice_view).getVisibility());
        voice.findViewById(R.id.title_right_btn).performClick();
        // A voice result has extra_type 3 and content ending in .aac.
        assertEquals(3, shadowOf(voice).getResultIntent().getIntExtra("extra_type", -1));
        assertTrue(shadowOf(voice).getResultIntent().getLongExtra("extra_length", 0) >= 2000);
        assertTrue(shadowOf(voice).getResultIntent().getStringExtra("extra_content").endsWith(".aac"));
    }

    @Test
    public void deletedVoiceIsNotSent() throws Exception {
        server = TestSupport.startServer("{" + ChatTabTest.ADDRESS_BOOK + "}");
        Activity chat = ClassTab.home(R.id.chat_lay);
        InputAckMsgActivity voice = input(chat, R.id.voice_lay);
        View talk = voice.findViewById(R.id.voice_btn);
        touch(talk, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(talk, MotionEvent.ACTION_UP);
        // After the recording is deleted, sending is refused with the same toast as before
        // recording, and the screen does not finish.
        voice.findViewById(R.id.delect_voice_btn).performClick();
        voice.findViewById(R.id.title_right_btn).performClick();
        assertEquals("请录入语音！", ShadowToast.getTextOfLatestToast());
        assertFalse(voice.isFinishing());
    }
}
