/*
 * Launcher run rather than an assertion test. start asks the package manager for the launch
 * intent, drives that activity through setup and waits for its images. It then draws the decor
 * view into an ARGB_8888 bitmap and saves it as PNG. waitForImages and collect are helpers the
 * other tests also call to wait out BitmapLoadTask loads, relying on the tag convention that a
 * non-null tag marks a pending load.
 */
package com.renravex.batlegowallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric plays the device. Launches the activity that the manifest names as
 * launcher, lets the thumbnail loads finish, writes the window to target/screen.png and prints the
 * title and how many thumbnails show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loading the class by name makes the run follow whatever the manifest declares;
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        List<ImageView> images = waitForImages(activity.getWindow().getDecorView());

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative, so a target folder must exist under the working directory or
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int shown = 0;
        for (ImageView image : images) {
            // Counts only views with the thumbnail id whose load has finished; other image views
            // in the window are ignored.
            shown += image.getId() == R.id.thumbnail && image.getDrawable() != null ? 1 : 0;
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Thumbnails shown: " + shown);
        System.out.println("Screen: target/screen.png");
    }

    /** Idles the main looper until no image view waits on a load (tag set), for 10 s at most. */
    static List<ImageView> waitForImages(View root) {
        long end = SystemClock.uptimeMillis() + 10000;
        List<ImageView> images;
        boolean waiting;
        do {
            // Idling runs queued main-thread work, including the AsyncTask onPostExecute callbacks
            // that set drawables and clear tags.
            shadowOf(Looper.getMainLooper()).idle();
            images = new ArrayList<>();
            collect(root, images);
            waiting = false;
            for (ImageView image : images) {
                waiting |= image.getTag() != null;
            }
        } while (waiting && SystemClock.uptimeMillis() < end && sleep());
        // After a timeout or an interrupt the list is still returned, possibly with views still
        // tagged, and the callers' assertions then catch that.
        return images;
    }

    /**
     * Returns false on interrupt so the wait loop stops; the loop calls it only while still
     * waiting and before the deadline.
     */
    private static boolean sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            return false;
        }
        return true;
    }

    private static void collect(View view, List<ImageView> images) {
        if (view instanceof ImageView) {
            images.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), images);
            }
        }
    }
}
