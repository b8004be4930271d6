/*
 * Publishes a dynamic from the class tab against a local SchoolServer that starts with canned
 * answers per route. Each publish runs write, then pick, then publishAndReturn. The home's list
 * route counts as a progress marker: each reload adds one request. The server field and the
 * service-binding property are shared with the @After method, which resets both.
 */
package com.brinevan.ccschool.ui.teacher.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import school.server.SchoolServer;

/**
 * Publishing from the class tab: pictures go up with the dynamic to the chosen classes; a video goes
 * to the upload service, whose progress the class tab shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class PublishDynamicTest {

    /**
     * The route key is cut out of DYNAMICS: it drops the first character and ends before the first
     * quote-colon, so a value shaped like 'A/B':[...] gives A/B.
     */
    private static final String ROUTE = ClassDynamicsTest.DYNAMICS.substring(1, ClassDynamicsTest.DYNAMICS.indexOf("':"));

    private SchoolServer server;

    @After
    public void stop() {
        // The property is set inside the test only; clearing it keeps later tests in the same JVM
        // from binding real services.
        System.clearProperty("robolectric.bindRealServices");
        TestSupport.stopServer(server);
    }

    private static ArrayList<LocalMedia> media(int count, String suffix) throws Exception {
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The suffix sets the file's extension (.jpg or .mp4). Each file holds the same four
            // bytes.
            File file = File.createTempFile("media", suffix);
            Files.write(file.toPath(), new byte[] {1, 2, 3, 4});
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            list.add(media);
        }
        return list;
    }

    /** Opens the publish screen from the class tab and writes the text. */
    private static PublishDynamicActivity write(MainBottomTeacherTabActivity home, String text) {
        home.findViewById(R.id.add_new_dynamic_img).performClick();
        // ClassTab.next asserts that the tap started the publish screen, and builds that screen
        // from the recorded intent.
        PublishDynamicActivity publish = ClassTab.next(home, PublishDynamicActivity.class);
        ((EditText) publish.findViewById(R.id.dynamic_content_edit)).setText(text);
        return publish;
    }

    /** Adds media through the picker the photo/video dialog opens. */
    private static void pick(PublishDynamicActivity publish, int option, ArrayList<LocalMedia> media) {
        publish.findViewById(R.id.add_img_lay).performClick();
        // The dialog that holds the option view is found first, and then that same view is
        // clicked.
        ClassTab.dialogWith(option).findViewById(option).performClick();
        // The option starts the picker for a result. Its intent is popped here, so it is not left
        // for a later ClassTab.started call on this screen.
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        // PictureSelector.putIntentResult packs the list the way the picker would return it, and
        // RESULT_OK makes the publish screen take it as chosen media.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
    }

    /** Publishes and hands the screen's result back to the class tab. */
    private static void publishAndReturn(MainBottomTeacherTabActivity home, PublishDynamicActivity publish, String route,
                                         SchoolServer server) {
        publish.findViewById(R.id.title_right_btn).performClick();
        // Any value returned here is dropped; the picture case reads the same route's request
        // again after the screen has closed.
        TestSupport.request(server, route);
        TestSupport.waitFor("published", publish::isFinishing);
        // Robolectric does not pass results between activities on its own. Giving the publish
        // screen's own intent lets the home match the result to the request it started.
        shadowOf(home).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
    }

    @Test
    public void publishPicturesAndVideo() throws Exception {
        // The class tab binds the upload service, and this property makes the bind reach a real
        // service instance in Robolectric.
        System.setProperty("robolectric.bindRealServices", "true");
        // Besides the dynamics list, the server answers only the video key route, with an apiKey
        // and a userId.
        server = TestSupport.startServer("{" + ClassDynamicsTest.DYNAMICS + ","
                + "'Group/GetVedioAppKey/{studentId}':{apiKey:'k1', userId:'cc1'}}");
        MainBottomTeacherTabActivity home = ClassTab.home(R.id.class_lay);
        // The tab loads the list once on opening; the next requests to ROUTE mark reloads.
        TestSupport.waitFor("dynamics", () -> server.requests(ROUTE).size() == 1);

        // pictures to both classes, comments not public; no text is refused
        PublishDynamicActivity publish = write(home, "  ");
        publish.findViewById(R.id.title_right_btn).performClick();
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.dynamic_content_edit)).setText("春游照片");
        RecyclerView classes = publish.findViewById(R.id.recyclerview_bottom);
        // Tapping position 1 adds the second class. Together with the first class this gives
        // "C1,C2" in toClassIds.
        classes.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The toggle changes the label, and isPublic is sent as "0".
        publish.findViewById(R.id.gk_txt).performClick();
        assertEquals("评论不公开", ((TextView) publish.findViewById(R.id.gk_txt)).getText().toString());
        pick(publish, R.id.send_photo_img, media(2, ".jpg"));
        publishAndReturn(home, publish, "ClassDynamic/PublishDynamics", server);
        SchoolServer.Received sent = TestSupport.request(server, "ClassDynamic/PublishDynamics");
        assertEquals("春游照片", sent.param("contentTxt"));
        assertEquals("0", sent.param("isPublic"));
        assertEquals("C1,C2", sent.param("toClassIds"));
        // Two picture files mean two multipart parts that contain IMG.
        assertEquals(2, sent.parts.stream().filter(p -> p.contains("IMG")).count());
        // The result handed to the home makes it reload the list, which is the second request.
        TestSupport.waitFor("list reloaded", () -> server.requests(ROUTE).size() == 2);

        // one video: the class tab hands it to the upload service; the video cloud is not reached
        publish = write(home, "运动会视频");
        // the picker ignores an opening within 800 ms of real time after the last one
        Thread.sleep(900);
        pick(publish, R.id.send_video_img, media(1, ".mp4"));
        // A video publish is waited for on the video key route, not on PublishDynamics.
        publishAndReturn(home, publish, "Group/GetVedioAppKey/{studentId}", server);
        TextView progress = home.findViewById(R.id.upload_progress_txt);
        // The upload's end shows as a third list request. The progress text is read only after
        // that.
        TestSupport.waitFor("upload finished", () -> server.requests(ROUTE).size() == 3);
        assertEquals("1/1", progress.getText().toString());
        progress.performClick();
        UploadVideoProgressActivity uploads = ClassTab.next(home, UploadVideoProgressActivity.class);
        // The upload screen lists the video's text next to its failed state, because the video
        // cloud is never reached.
        assertTrue(TestSupport.texts(uploads.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("运动会视频", "上传失败")));
    }
}
