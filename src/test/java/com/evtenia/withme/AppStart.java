/*
 * Drives the launch under Robolectric and dumps each screen that appears. It builds
 * SplashActivity, then builds the activity named by the splash's next Intent with that same
 * Intent. Between those steps it advances the main looper. Each dump prints the visible view tree
 * with ids and texts, and it writes a PNG only in native graphics mode.
 */
package com.evtenia.withme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evtenia.withme.entrance.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the launcher that does the host's part (README: mvn -B test -Dtest=AppStart). It starts
 * the backend stand-in, lets Android create the Application, launches SplashActivity, waits its 2 s,
 * starts the activity it asked for and prints what the user sees. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestHost.backend();
        System.out.println("backend stand-in at " + TestHost.server.baseUrl());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        // Advancing the paused looper by 2 s runs the splash's tasks due within that time without
        // waiting in real time. getNextStartedActivity then returns the Intent it fired. If it
        // returns null, next.getComponent() throws.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> nextClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the same Intent keeps its extras available to the next activity.
        Activity main = Robolectric.buildActivity(nextClass, next).setup().get();
        // A real-time loop that idles the main looper every 50 ms for 3 s, so work posted from
        // background threads gets to run.
        long until = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < until) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        show(main);
        // Only the most recent dialog is checked, so an earlier dialog still open beneath it is
        // not printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView(), 1);
            png(dialog.getWindow().getDecorView(), nextClass.getSimpleName() + "-dialog");
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root, 1);
        png(root, activity.getClass().getSimpleName());
    }

    /** Prints the visible views, their ids and texts, indented by depth; a closed drawer too. */
    private static void print(View view, int depth) {
        // Views that are not VISIBLE are skipped along with their subtrees. The exception is an
        // INVISIBLE direct child of a DrawerLayout, which is how a closed drawer sits. It is made
        // visible just long enough to print it, then set back.
        if (view.getVisibility() != View.VISIBLE) {
            if (view.getParent() instanceof DrawerLayout && view.getVisibility() == View.INVISIBLE) {
                System.out.println("  ".repeat(depth) + "(drawer, closed)");
                view.setVisibility(View.VISIBLE);
                print(view, depth + 1);
                view.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // getId() > 0 leaves out NO_ID (-1) and the lookup that would follow for it.
        String id = view.getId() > 0 ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither an id nor text are not printed, and their children keep the same
        // depth, so plain wrapper layouts add no indentation.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), id.isEmpty() && text.isEmpty() ? depth : depth + 1);
            }
        }
    }

    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** With -Drobolectric.graphicsMode=NATIVE, writes the screen to target/screens/NAME.png. */
    private static void png(View root, String name) {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        // A root that was never laid out has zero size. Fallback dimensions keep createBitmap from
        // getting zero.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on first use. Its result is ignored because it also
        // returns false when the directory already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("  (screen written to " + file + ")");
        } catch (Exception e) {
            System.out.println("  (no screen: " + e + ")");
        }
    }
}
