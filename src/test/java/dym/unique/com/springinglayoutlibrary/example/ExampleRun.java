/*
 * Drives the example activity through one press on its first item, idling the main looper between
 * steps so the timed animations advance. It prints the item's scale while pressed and after
 * release, and each circle the list draws while pressed. The only shared state is the activity,
 * whose list and pressable fields are read directly.
 */
package dym.unique.com.springinglayoutlibrary.example;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Runs the example under Robolectric as its host: starts it, presses the first item and releases
 * it, and prints what the user would see. Not a test: surefire runs it only when asked, with
 * mvn -B -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // A second of idling lets the work posted during onCreate run before the press.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View item = activity.pressable;
        // Centre of the item in the list's own coordinates, since getLeft and getTop are relative
        // to the list; an item 0 to 1000 wide gives x = 500.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;

        touch(activity.list, MotionEvent.ACTION_DOWN, x, y);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        System.out.println("Pressed:  the first item is scaled to " + item.getScaleX());
        // This Canvas prints each circle instead of drawing it, so the ripple can be read without
        // a bitmap.
        activity.list.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Masking with 0xffffff drops the alpha byte, so only the RGB part is printed;
                // alpha is read from the paint on its own.
                System.out.println("Pressed:  the list draws a ripple at (" + cx + ", " + cy + "), radius "
                        + radius + ", colour #" + Integer.toHexString(paint.getColor() & 0xffffff)
                        + ", alpha " + paint.getAlpha());
            }
        });

        touch(activity.list, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("Released: the first item is scaled to " + item.getScaleX());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time and event time are both now, with meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycle hands the event back to the MotionEvent pool once it has been dispatched.
        event.recycle();
    }
}
