/*
 * Exercises the group management screen, opened through its static start with a group id, against
 * the chat tab's address book. It first checks the empty, non-creator state. It then taps the
 * hidden add and head-image controls with performClick, which runs their click listeners even
 * though the views are GONE. The add path follows the candidate list, and the head path feeds a
 * picked picture back through the picker's result. The main looper's clock is then moved past the
 * screen's 30 s limit, so the timeout runs without a real wait.
 */
package com.brinevan.ccschool.ui.teacher.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.chat.team.AddTeamMemberActivity;
import com.brinevan.ccschool.ui.teacher.chat.team.TeamHeadActivity;
import com.brinevan.ccschool.ui.teacher.chat.team.TeamManageActivity;
import com.brinevan.ccschool.ui.teacher.dynamic.ClassTab;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import school.server.SchoolServer;

/**
 * Managing a group chat as its chat screen's title button opens it (TeamManageActivity.start). The
 * IM stand-in knows the group by its id only (no name, creator or members) and answers no request:
 * the screen shows an empty group whose add and head-image controls are hidden from a non-creator;
 * their handlers are run as the creator's taps would run them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ManageGroupTest {

    /**
     * One server per test, shut down in the After method.
     */
    private SchoolServer server;

    @After
    public void stop() {
        TestSupport.stopServer(server);
    }

    @Test
    public void membersAndHeadImage() throws Exception {
        server = TestSupport.startServer("{" + ChatTabTest.ADDRESS_BOOK + "}");
        Activity chats = ClassTab.home(R.id.chat_lay);
        // Takes the chat tab's own address-book request, so the wait further down can count the
        // member screen's request as the second.
        TestSupport.request(server, "General/GetNetEaseAddressListData");
        // "tm1" is a group id the IM side has no details for.
        TeamManageActivity.start(chats, "tm1");
        TeamManageActivity manage = ClassTab.next(chats, TeamManageActivity.class);
        // The count is built from the group's member list, which is empty here, giving "群成员（0）".
        assertEquals("群成员（0）", ((TextView) manage.findViewById(R.id.team_num_txt)).getText().toString());
        assertEquals(View.GONE, manage.findViewById(R.id.add_group_txt).getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.head_icon_lay).getVisibility());

        // members: the candidates come from the school's address book; the group's class is not
        // known, so none is offered, and an empty choice is refused
        manage.findViewById(R.id.add_group_txt).performClick();
        AddTeamMemberActivity add = ClassTab.next(manage, AddTeamMemberActivity.class);
        // The first request with this path came from the chat tab; a count of two means the member
        // screen has sent its own.
        TestSupport.waitFor("address book", () -> server.requests("General/GetNetEaseAddressListData").size() == 2);
        assertEquals("1", TestSupport.request(server, "General/GetNetEaseAddressListData").param("type"));
        // The adapter is set only once the answer is handled, so waiting for it keeps the count
        // check below from hitting a null adapter.
        TestSupport.waitFor("candidates", () -> ((RecyclerView) add.findViewById(R.id.rv)).getAdapter() != null);
        // No class is known for the group, so no candidates are offered.
        assertEquals(0, ((RecyclerView) add.findViewById(R.id.rv)).getAdapter().getItemCount());
        // Confirming with no candidate chosen gives a toast instead of finishing.
        add.findViewById(R.id.title_right_btn).performClick();
        assertEquals("请选择新成员！", ShadowToast.getTextOfLatestToast());

        // head image: a picture from the album goes to the IM server, which does not answer;
        // after 30 s the screen gives up
        manage.findViewById(R.id.head_icon_lay).performClick();
        TeamHeadActivity head = ClassTab.next(manage, TeamHeadActivity.class);
        // The title button shows a dialog fragment through the framework FragmentManager;
        // executing pending transactions makes it show before the latest dialog is read.
        head.findViewById(R.id.title_right_btn).performClick();
        head.getFragmentManager().executePendingTransactions();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestSupport.withText(menu, "本地相册").performClick();
        // Choosing the album option starts the picture picker for a result, and that intent is
        // popped here.
        Intent picker = shadowOf(head).getNextStartedActivityForResult().intent;
        LocalMedia picture = new LocalMedia();
        picture.setPath("/sdcard/DCIM/head.jpg");
        picture.setCutPath("/sdcard/DCIM/head_cut.jpg");
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(picture);
        // putIntentResult packs the chosen list into a result intent that the picture library
        // reads back, as if the picker had returned it.
        shadowOf(head).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
        // The upload is pending, so the screen stays open.
        assertTrue(!head.isFinishing());
        // Moving the looper clock 31 s ahead passes the 30 s limit and runs the timeout at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(head.getString(R.string.team_update_failed), ShadowToast.getTextOfLatestToast());
        // After the failure toast the screen closes itself.
        assertTrue(head.isFinishing());
    }
}
