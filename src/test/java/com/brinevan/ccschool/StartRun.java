/*
 * Runs in one order: clear the screen folder, start the server on its data, open the launcher
 * activity, then alternate settle and follow. settle runs the main looper until a condition holds,
 * and follow opens every activity the current one starts. The field current always holds the
 * screen being driven; each show call draws it, alone or with a dialog on top, to a numbered PNG
 * and logs its texts. Screens are matched by simple class name, so a renamed activity makes the
 * run skip that step and end wherever it then is.
 */
package com.brinevan.ccschool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.brinevan.ccschool.ui.util.droid.MyDroid;

import school.server.SchoolServer;

/**
 * The program's start, run as a user would: the school server's stand-in on its sample data, the
 * app from the manifest's launcher with its Application, the splash, the privacy dialog (agree),
 * the welcome pages, the login (phone, identity, password) and the home it leads to. Each screen
 * it reaches is printed (activity and visible texts) and saved as target/screens/NN-Name.png.
 * Run: mvn -q test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", application = MyDroid.class)
public class StartRun {

    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "123456";

    /**
     * Relative to the working directory.
     */
    private final File dir = new File("target/screens");
    private PrintStream log;
    /**
     * Goes up once per saved screen and gives the NN in the file names, starting at 01.
     */
    private int count;
    /**
     * Replaced by open; dialogs are drawn over this activity.
     */
    private Activity current;
    private Dialog shownDialog;

    @Test
    public void run() throws IOException {
        // Earlier screenshots are deleted so the numbering from 01 never mixes with files from an
        // older run.
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        // autoflush is on, so lines already logged stay in screens.txt if the run fails midway.
        log = new PrintStream(new FileOutputStream(new File(dir, "screens.txt")), true, "UTF-8");
        // The server is stopped in finally, even if a screen fails to open.
        SchoolServer server = TestSupport.startServer("stubs/school/server/sample-data.json");
        try {
            Application app = RuntimeEnvironment.getApplication();
            say("Application: " + app.getClass().getName());
            // The user allows every permission the app asks for.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            say("Launcher: " + launch.getComponent().getClassName());
            open(launch);
            show(current);
            // The splash fades in for 3 s; on a first start the privacy dialog follows.
            settle(4000, () -> dialog() != null || started());
            // The dialog appears only on a first start; otherwise the splash goes straight on to
            // an activity start, which follow then opens.
            if (dialog() != null) {
                show(dialog());
                click(dialog().findViewById(R.id.ok_btn));
            }
            // Permissions, then the version check on the server, then welcome, login or home.
            follow();
            if (current.getClass().getSimpleName().equals("WelcomeActivity")) {
                ViewPager pager = current.findViewById(R.id.viewpager);
                // Page 0 was already saved when follow opened the activity, so the loop starts at
                // 1 and saves one screen per page.
                for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page);
                    // A condition that never holds makes settle run for the whole 300 ms before
                    // the page is saved.
                    settle(300, () -> false);
                    show(current);
                }
                // The start button ends the welcome pages; follow opens whatever it starts.
                click(current.findViewById(R.id.begin_user));
                follow();
            }
            if (current.getClass().getSimpleName().equals("LoginActivity")) {
                ((EditText) current.findViewById(R.id.tel_edit)).setText(PHONE);
                // Several identities open the choice menu; the user takes the first.
                settle(5000, () -> dialog() != null
                        || ((TextView) current.findViewById(R.id.select_identity_txt)).length() > 0);
                // Saved once the identity is known, with the phone filled in.
                show(current);
                if (dialog() != null) {
                    show(dialog());
                    // Each child of the menu list is one identity row, and clicking the first
                    // child picks it.
                    ViewGroup rows = dialog().findViewById(R.id.lv_menu);
                    click(rows.getChildAt(0));
                }
                ((EditText) current.findViewById(R.id.password_edit)).setText(PASSWORD);
                show(current);
                // login_btn sends the login; follow then opens each activity started after the
                // reply.
                click(current.findViewById(R.id.login_btn));
                follow();
            }
            // The home loads its first page from the server.
            settle(3000, () -> false);
            show(current);
            say("Route ended at " + current.getClass().getName() + "; " + count + " screens in " + dir.getPath());
        } finally {
            TestSupport.stopServer(server);
            log.close();
        }
    }

    /** Opens each activity the current one starts, until one starts none. */
    private void follow() {
        // settle returns whether a start is queued, and getNextStartedActivity removes it from the
        // queue, so started() stays false until the new activity starts another. A screen that
        // starts nothing within 10 s ends the loop.
        while (settle(10000, this::started)) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            open(next);
            show(current);
        }
    }

    private void open(Intent intent) {
        try {
            // setup() takes the activity through create, start and resume with the started intent.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException | RuntimeException e) {
            // Logged with the number the screen would have had, then rethrown so the test fails at
            // the screen that broke.
            say("[" + (count + 1) + "] " + intent.getComponent().getShortClassName() + " failed to open: " + e);
            throw new IllegalStateException(e);
        }
    }

    private boolean started() {
        // peek leaves the intent queued for follow to take.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    private Dialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; only one that is still showing counts.
        return latest != null && latest.isShowing() ? latest : null;
    }

    private void click(View view) {
        view.performClick();
        // Half a second after each click lets its handler and any posted work run.
        settle(500, () -> false);
    }

    /** Runs the main looper (clock and replies from the server) until the condition holds or the time is up. */
    private boolean settle(long millis, BooleanSupplier condition) {
        // end is wall-clock time, while each pass moves the looper clock 100 ms and sleeps 20 ms
        // of real time, so looper time runs ahead: a 4000 ms wait allows at most 200 passes, up to
        // 20 s of looper time.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep gives network threads time to post the server's replies onto the
                // main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends early.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // A final idle runs whatever is due at the current looper time, and the condition is read
        // once more as the result.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    private void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        save(activity.getClass().getSimpleName(), root, null);
    }

    private void show(Dialog dialog) {
        save(current.getClass().getSimpleName() + "+" + dialog.getClass().getSimpleName(),
                current.getWindow().getDecorView(), dialog);
    }

    private void save(String name, View root, Dialog dialog) {
        List<String> texts = new ArrayList<>();
        // With a dialog the texts come from the dialog's window, not the activity below, though
        // the image still shows both.
        collect(dialog != null ? dialog.getWindow().getDecorView() : root, texts);
        count++;
        // A name such as "LoginActivity+Dialog" with count 3 becomes 03-LoginActivity-Dialog.png.
        String file = String.format("%02d-%s.png", count, name.replace('+', '-'));
        say(String.format("[%d] %s", count, name));
        say("    texts: " + (texts.isEmpty() ? "(none)" : String.join(" | ", texts)));
        say("    screenshot: " + new File(dir, file).getPath());
        // At least 1×1, because Bitmap.createBitmap rejects a zero width or height, as a view not
        // yet laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled white first, so transparent windows appear on white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // The activity is dimmed before the dialog is drawn on top.
            canvas.drawColor(0x80000000);
            int gravity = dialog.getWindow().getAttributes().gravity;
            float x = (bitmap.getWidth() - top.getWidth()) / 2f;
            // The dialog is always centred horizontally; vertically a bottom gravity puts it at
            // the bottom edge and anything else centres it. With a bitmap 720 px wide and a dialog
            // 600 px wide, x is 60.
            float y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    ? bitmap.getHeight() - top.getHeight() : (bitmap.getHeight() - top.getHeight()) / 2f;
            canvas.translate(x, y);
            top.draw(canvas);
        }
        // A failed write is logged and the run goes on to the next screen.
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            say("    (screenshot failed: " + e + ")");
        }
    }

    private void collect(View view, List<String> texts) {
        // INVISIBLE and GONE views are skipped with all their children, so hidden texts never
        // reach the log.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                // Newlines are replaced so each screen's texts stay on one log line; an empty
                // field shows its hint in brackets instead.
                texts.add(text.getText().toString().replace('\n', ' '));
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private void say(String line) {
        // Every line goes both to the console and to screens.txt.
        System.out.println(line);
        log.println(line);
    }
}
