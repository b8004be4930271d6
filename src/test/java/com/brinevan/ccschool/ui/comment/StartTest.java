/*
 * Drives SplashActivity under Robolectric against a local SchoolServer and checks which screen it
 * starts next. The cases are a first start (privacy dialog, permission request, an offered update
 * downloaded and handed to the installer), later starts with or without a stored auto-login user,
 * a view link, and a teacher who postpones an optional update. State reaches the app only through
 * KeyValueStore flags and the user saved in MyDroid, and these are set before the splash is
 * opened. Each check takes one intent off ShadowApplication's queue of started activities, so
 * checks must run in the order the app starts screens. tearDown stops the per-test server and,
 * when one was created, the file server.
 */
package com.brinevan.ccschool.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.comment.UpdateInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import school.server.SchoolServer;

/** Opening the app: splash, privacy dialog, permissions, version check, then update, home, welcome or login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The five runtime permissions the splash asks for. Tests grant all of them to stand for a
     * user who allowed, and the first-start test checks that the request covers exactly this many.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Fake school API, started afresh by every test with its own routes.
     */
    private SchoolServer server;
    /**
     * Serves the new version's file; only the update-download test creates it.
     */
    private MockWebServer files;

    @After
    public void tearDown() throws IOException {
        TestSupport.stopServer(server);
        // Null in every test except the update download, since only that one needs a file server.
        if (files != null) {
            files.shutdown();
        }
    }

    private SplashActivity openSplash() {
        // setup() runs create, start and resume, but work the splash posts with a delay waits
        // until the looper clock is moved.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3100 ms moves the main looper's clock past the timed step so the splash's next action
        // (dialog or screen start) runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100)); // the fade-in
        return splash;
    }

    private String nextScreen() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The next screen may only be started after a server reply, so this polls until a start is
        // queued. getNextStartedActivity then removes it, so a second call sees the following
        // start, not the same one.
        TestSupport.waitFor("next screen", () -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity().getComponent().getClassName();
    }

    /** A later start: permissions allowed, privacy agreed, auto-login on for this stored user. */
    private static KeyValueStore storedAutoLogin(String user) {
        // Granting every permission up front keeps the splash from stopping at the permission
        // request. The user JSON is parsed into UserInfo and saved through MyDroid so auto-login
        // has credentials, and the store is returned so a test can change flags later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        KeyValueStore store = new KeyValueStore();
        store.putBoolean("isVisiable", true);
        store.putBoolean("isAutoLogin", true);
        MyDroid.getInstance().saveUserInfo(new Gson().fromJson(user, UserInfo.class));
        return store;
    }

    @Test
    public void firstStartAsksPrivacyAndPermissionsThenOffersNewerVersion() throws Exception {
        // Starts with no routes; the version route is added once the file server's URL is known.
        server = TestSupport.startServer("{}");
        // The new version's file comes slowly enough for the downloader to report its progress.
        files = new MockWebServer();
        files.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets 8192 zero bytes at 1024 bytes per 50 ms, so a body takes
                // about 8 × 50 = 400 ms.
                return new MockResponse().setBody(new Buffer().write(new byte[8192])).throttleBody(1024, 50, TimeUnit.MILLISECONDS);
            }
        });
        // Offers version 99 as optional (forceUpdate 0), with the file path /ccschool.apk on the
        // file server. That name returns as the installer URI's last segment.
        server.answer("General/GetVersionInfo/{clientType}", "{\"versionCode\": 99, \"forceUpdate\": 0,"
                + " \"downloadUrl\": \"" + files.url("/ccschool.apk") + "\"}");
        // A false "isVisiable" is what brings up the privacy dialog.
        new KeyValueStore().putBoolean("isVisiable", false); // a first start
        SplashActivity splash = openSplash();

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView policy = privacy.findViewById(R.id.privacy_policy_txt);
        // Takes the first ClickableSpan in the policy text. The assert below checks the exact
        // characters it covers, so only the bracketed title is the link.
        ClickableSpan link = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class)[0];
        assertEquals("《隐私政策及用户协议》", policy.getText().subSequence(
                ((Spanned) policy.getText()).getSpanStart(link), ((Spanned) policy.getText()).getSpanEnd(link)).toString());
        // Calling onClick stands for a tap on the link. The dialog stays open and is used to agree
        // next.
        link.onClick(policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextScreen());

        // Agreeing starts the permission step, not the version check: no version request is
        // recorded yet.
        privacy.findViewById(R.id.ok_btn).performClick(); // agree
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests("General/GetVersionInfo/{clientType}").isEmpty());
        // All five permissions are asked for in one request.
        assertEquals(PERMISSIONS.length, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Robolectric records the system permission request as a started activity with this
        // action. Taking it off the queue here keeps it from being read as the next screen later.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", app.getNextStartedActivity().getAction());

        app.grantPermissions(PERMISSIONS); // the user allows
        Fragment asker = splash.getSupportFragmentManager().findFragmentByTag("PermissionsFragment");
        // Robolectric does not deliver the result itself, so it is handed to the fragment the
        // splash tagged. The zero-filled int[] means every entry is PERMISSION_GRANTED, which is
        // 0.
        asker.onRequestPermissionsResult(42, PERMISSIONS, new int[PERMISSIONS.length]);

        // The version check runs only now, and its reply of 99 leads to the update page.
        TestSupport.waitFor("update page", () -> app.peekNextStartedActivity() != null);
        Intent update = app.getNextStartedActivity();
        assertEquals(UpdatePageActivity.class.getName(), update.getComponent().getClassName());
        // The parsed version info travels as the "updateInfo" parcelable extra.
        assertEquals(99, ((UpdateInfo) update.getParcelableExtra("updateInfo")).getVersionCode());

        // Update: the page draws the download's progress, and the downloaded file is handed to the
        // installer through the app's file provider. (Android binds the downloader library's service;
        // Robolectric is handed its binder.)
        app.setComponentNameAndServiceForBindService(new ComponentName(splash, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(null));
        // Built from the very intent the splash sent, so the page sees the same UpdateInfo and
        // download URL.
        UpdatePageActivity page = Robolectric.buildActivity(UpdatePageActivity.class, update).setup().get();
        page.findViewById(R.id.update_btn).performClick();
        // Each poll moves the main looper 50 ms so posted progress callbacks run. Polling ends
        // when the installer intent is queued.
        TestSupport.waitFor("installer", () -> { // the downloader hands its news to the screen with a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return app.peekNextStartedActivity() != null;
        });
        // The downloader reports progress now and then: no last 100 %, and the size may come after
        // the first reports (the bar stays at 0 while it is unknown), so the page's words are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The progress bar must be visible once the download has started.
        assertTrue(page.findViewById(R.id.progress_bar).isShown());
        // Only the "…M/…M" shape is checked because the reported sizes vary between runs.
        assertTrue(((TextView) page.findViewById(R.id.progress_txt)).getText().toString().matches(".+M/.+M"));
        assertEquals("下载完成", ((TextView) page.findViewById(R.id.down_status)).getText().toString());
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file is given as a content URI of the app's file provider under external_cache,
        // named after the URL path's last segment.
        assertEquals("content://com.brinevan.ccschool.installapkdemo/external_cache/ccschool.apk", install.getData().toString());
    }

    @Test
    public void laterStartsLogInTheStoredUserElseShowWelcomeOrLogin() throws Exception {
        // The version reply of 1 offers no update, and the login route answers with a parent
        // (identity type "2").
        server = TestSupport.startServer("{\"General/GetVersionInfo/{clientType}\": {\"versionCode\": 1},"
                + " \"General/UserLogin_V2_1_0\": {\"userId\": \"p200\", \"userName\": \"李明家长\", \"userIdentityType\": \"2\"}}");
        KeyValueStore store = storedAutoLogin("{\"userId\": \"p200\", \"password\": \"secret1\"}");
        // Stored identity type 2 matches the parent the login returns.
        store.putString("identityType", "2");

        openSplash();
        assertNull(ShadowDialog.getLatestDialog()); // privacy already agreed
        assertEquals(MainBottomTabActivity.class.getName(), nextScreen());
        // Auto-login sends the stored userId and password from MyDroid's saved user.
        SchoolServer.Received login = server.requests("General/UserLogin_V2_1_0").get(0);
        assertEquals("p200", login.param("userId"));
        assertEquals("secret1", login.param("password"));
        // The saved user is replaced by the login reply, so its name now comes from the server.
        assertEquals("李明家长", MyDroid.getInstance().getUserInfo().getUserName());

        // With auto-login still on but no saved user, the splash goes to the login page instead.
        MyDroid.getInstance().setUserInfo(null); // no stored user: login page
        openSplash();
        assertEquals(LoginActivity.class.getName(), nextScreen());

        // Both flags off brings back the privacy dialog and, after agreeing, the welcome pages.
        // Permissions stay granted, so no permission request comes between them.
        store.putBoolean("isVisiable", false); // welcome pages not seen yet
        store.putBoolean("isAutoLogin", false);
        openSplash();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertEquals(WelcomeActivity.class.getName(), nextScreen());
    }

    @Test
    public void aLinkWithNoStoredUserOpensTheLoginPage() throws Exception {
        server = TestSupport.startServer("{\"General/GetVersionInfo/{clientType}\": {\"versionCode\": 1}}");
        // Permissions granted and privacy agreed, but no user is saved in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        new KeyValueStore().putBoolean("isVisiable", true);
        // Opened with a VIEW intent, which openSplash cannot pass, so the looper is moved here by
        // hand.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void aTeacherWhoPutsOffAnOptionalUpdateReachesTheTeacherHome() throws Exception {
        // Version 99 is optional, and login answers with identity type "3".
        server = TestSupport.startServer("{\"General/GetVersionInfo/{clientType}\": {\"versionCode\": 99, \"forceUpdate\": 0},"
                + " \"General/UserLogin_V2_1_0\": {\"userId\": \"t3\", \"userName\": \"王老师\", \"userIdentityType\": \"3\"}}");
        // No identityType is stored here; the saved user JSON carries userIdentityType "3"
        // instead.
        storedAutoLogin("{\"userId\": \"t3\", \"userIdentityType\": \"3\", \"password\": \"secret1\"}");

        openSplash();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestSupport.waitFor("update page", () -> app.peekNextStartedActivity() != null);
        Intent update = app.getNextStartedActivity();
        assertEquals(UpdatePageActivity.class.getName(), update.getComponent().getClassName());
        UpdatePageActivity page = Robolectric.buildActivity(UpdatePageActivity.class, update).setup().get();
        page.findViewById(R.id.cancle_btn).performClick(); // 以后再说
        // Postponing leads to the teacher home because the login reply had identity type "3".
        assertEquals(MainBottomTeacherTabActivity.class.getName(), nextScreen());
        // The update page also finishes itself.
        assertTrue(page.isFinishing());
    }
}
