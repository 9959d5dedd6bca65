/*
 * Opens the main screen under Robolectric at a 360 by 640 dp size and waits for its tab bar to
 * show. It then prints every visible, non-empty text in view-tree order and tries to render the
 * window to a PNG.
 */
package com.renrato.gosell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrato.gosell.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite): starts the backend stand-in on 127.0.0.1, launches the
 * launcher activity under Robolectric against it, prints the texts on the first screen and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Runs before the activity is built, so the activity's first requests reach the local
        // server and Firebase is already initialized.
        TestSupport.setUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tabBar = activity.findViewById(R.id.activity_main_tab_bar);
        // setup() returns before answers from io threads are delivered, so the main looper is run
        // until the tab bar is shown, or the 10 s limit fails the run.
        TestSupport.idleUntil(tabBar::isShown);
        View root = activity.getWindow().getDecorView();
        System.out.println("=== First screen ===");
        printTexts(root);
        try {
            // The bitmap takes the decor view's laid-out size; a zero size throws, and the catch
            // below handles it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path comes from the gosell.screenshot system property and defaults to
            // target/screenshots/main.png.
            File file = new File(System.getProperty("gosell.screenshot", "target/screenshots/main.png"));
            // The mkdirs result is not checked; a failure shows up when the stream is opened and
            // lands in the catch.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No screenshot on this machine: " + e);
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        // Skips empty texts and views with no area on screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println(((TextView) view).getText());
        }
        // Visits children depth-first in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
