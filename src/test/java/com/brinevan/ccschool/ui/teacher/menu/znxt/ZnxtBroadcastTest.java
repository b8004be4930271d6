/*
 * Walks the broadcast flow under Robolectric against a scripted SchoolServer, reusing the login,
 * navigation and list helpers of ZnxtRecordTest and the record list of ZnxtHistoryTest. From a
 * stage's history the teacher opens the chooser, picks both records, writes a text on the create
 * screen and sends it. The address returned by the server is then loaded in the broadcast page.
 * The create request is checked for its content, the chosen records and the creating user.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt;

import static com.brinevan.ccschool.ui.teacher.menu.znxt.ZnxtRecordTest.next;
import static com.brinevan.ccschool.ui.teacher.menu.znxt.ZnxtRecordTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.ui.teacher.menu.znxt.common.ZnxtActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import school.server.SchoolServer;

/** A teacher picks patrols from the history and broadcasts them. */
@RunWith(RobolectricTestRunner.class)
public class ZnxtBroadcastTest {

    /**
     * Package-visible, so other tests in this package can refer to the create request.
     */
    static final String CREATE = "CCAiPatrolHall/CreateBroadcast_V2";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void broadcastsChosenPatrols() throws Exception {
        // The create endpoint answers with a bare string, which the broadcast page later loads.
        server = TestSupport.startServer("{\"" + ZnxtHistoryTest.LIST + "\": " + ZnxtHistoryTest.RECORDS + ","
                + "\"" + CREATE + "\": \"http://127.0.0.1/broadcast/b1\"}");
        ZnxtRecordTest.logIn("3", 0);
        ZnxtActivity home = ZnxtRecordTest.fromWorkbench();
        home.findViewById(R.id.kh_lay).performClick();
        next(home).findViewById(R.id.right_lay).performClick();
        Activity history = next(home);
        ZnxtRecordTest.records(history, 2);

        history.findViewById(R.id.bb_lay).performClick();
        Activity choose = next(history);
        RecyclerView rows = ZnxtRecordTest.records(choose, 2);
        // The chooser makes the second record-list request, and only its aphType is checked,
        // against 4.
        assertEquals("4", server.requests(ZnxtHistoryTest.LIST).get(1).param("aphType"));
        choose.findViewById(R.id.title_right_btn).performClick();
        // Confirming with nothing chosen is refused with a toast, read at once.
        assertEquals("请选择播报内容！", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            rows.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the rows redraw
        }
        assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        choose.findViewById(R.id.title_right_btn).performClick();

        Activity create = next(choose);
        // Both picked records are counted, and the places list shows them in row order.
        assertEquals("2", text(create, R.id.num_txt));
        RecyclerView places = TeacherHome.rows(create, R.id.recyclerview, 2);
        assertEquals("三年级一班", text(places.getChildAt(0), R.id.place_txt));
        assertEquals("操场", text(places.getChildAt(1), R.id.place_txt));
        ((EditText) create.findViewById(R.id.editText)).setText("今日课后巡堂情况良好");
        // count_txt shows the length of the typed text, 10 characters.
        assertEquals("10", text(create, R.id.count_txt));
        create.findViewById(R.id.title_right_btn).performClick();

        // The next screen starts only after the create reply, so the wait is on its start rather
        // than on the request.
        TestSupport.waitFor("broadcast made", () -> shadowOf(create).peekNextStartedActivity() != null);
        SchoolServer.Received made = server.requests(CREATE).get(0);
        assertEquals("今日课后巡堂情况良好", made.param("content"));
        assertTrue(made.param("aiPatrolHallIInfoJson").contains("\"aiPatrolHallId\":\"p2\""));
        assertEquals("u1", made.param("createUserId"));
        Activity broadcast = next(create);
        // desc combines the count 2 with both places joined by the ideographic comma.
        assertEquals("本轮抽查了2个对象，分别是：三年级一班、操场", broadcast.getIntent().getStringExtra("desc"));
        // The web view loads the address that the create request answered with.
        assertEquals("http://127.0.0.1/broadcast/b1", shadowOf((WebView) broadcast.findViewById(R.id.webview)).getLastLoadedUrl());
        broadcast.findViewById(R.id.share_btn).performClick(); // the share service's stand-in shares nothing
    }
}
