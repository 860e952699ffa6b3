/*
 * Checks the jump and rotate notification handlers with a View subclass that logs every
 * translationY and rotationY write and counts runs from the gaps between writes. Each test starts
 * a handler, idles the main looper for a fixed span, then checks the run count and the values.
 * After stop it idles again and expects the count to stay the same. The one Notified view is
 * shared by every handler in a test, so counts add up across handlers.
 */
package dym.unique.com.springinglayoutlibrary.handler;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The notification handlers. Each jump or turn lasts 600 or 800 ms with 400 ms between them, so
 * a pause of over 300 ms in the animated values starts a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Notified view = new Notified();

    /** Keeps the translationY and rotationY values it is given, and when. */
    private class Notified extends View {
        final List<Float> values = new ArrayList<>();
        int runs;
        long last;

        Notified() {
            super(context);
        }

        private void record(float value) {
            long now = SystemClock.uptimeMillis();
            // A run is counted on the very first value and on any value more than 300 ms after the
            // one before it; writes at 0, 16 and 700 ms give two runs.
            runs += values.isEmpty() || now - last > 300 ? 1 : 0;
            last = now;
            values.add(value);
        }

        @Override
        public void setTranslationY(float translationY) {
            record(translationY);
            // The super call keeps the real property in step, so the getters report the last value
            // written.
            super.setTranslationY(translationY);
        }

        @Override
        public void setRotationY(float rotationY) {
            record(rotationY);
            super.setRotationY(rotationY);
        }
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void jumpRisesFullThenHalfHeightUntilStopped() {
        SpringingNotificationJumpHandler jump = new SpringingNotificationJumpHandler(context, view).setJumpHeight(40);
        jump.start();
        // At 600 ms a jump plus 400 ms between jumps, the tenth jump starts at 9000 ms, so 9500 ms
        // sees ten runs and not the eleventh.
        idle(9500);
        assertEquals(10, view.runs);
        // Of the first jump, the lowest value of each half: the full height, then half of it.
        int half = view.values.size() / view.runs / 2;
        // Splitting the record evenly by runs assumes each jump writes the same number of frames.
        List<Float> first = view.values.subList(0, view.values.size() / view.runs);
        // A tolerance of 2 allows for frames that fall just short of the peak.
        assertEquals(-40, Collections.min(first.subList(0, half)), 2);
        assertEquals(-20, Collections.min(first.subList(half, first.size())), 2);
        jump.stop();
        // Ten more seconds after stop: any further run would raise the count, and the view must
        // rest at a translation of 0.
        idle(10000);
        assertEquals(10, view.runs);
        assertEquals(0, view.getTranslationY(), 0);
    }

    @Test
    public void rotateTurnsHalfRoundUntilStopped() {
        SpringingNotificationRotateHandler rotate = new SpringingNotificationRotateHandler(context, view);
        rotate.start();
        // At 800 ms a turn plus 400 ms between turns, the tenth turn starts at 10800 ms and the
        // eleventh would start at 12000 ms, so 11500 ms sees ten.
        idle(11500);
        assertEquals(10, view.runs);
        assertEquals(0, view.values.get(0), 0);
        assertEquals(180, view.getRotationY(), 0);
        rotate.stop();
        idle(10000);
        assertEquals(10, view.runs);
    }

    @Test
    public void aCountOfNRunsNTimesAndZeroRunsOnce() {
        // Counts add up on the shared view: 3 runs, then 1 for a count of 0, then 2, then 1,
        // giving totals of 3, 4, 6 and 7.
        new SpringingNotificationJumpHandler(context, view).start(3);
        // Ten seconds is longer than three jumps take, so each handler finishes before the next
        // one starts.
        idle(10000);
        assertEquals(3, view.runs);
        new SpringingNotificationJumpHandler(context, view).start(0);
        idle(10000);
        assertEquals(4, view.runs);
        new SpringingNotificationRotateHandler(context, view).start(2);
        idle(10000);
        assertEquals(6, view.runs);
        new SpringingNotificationRotateHandler(context, view).start(0);
        idle(10000);
        assertEquals(7, view.runs);
    }
}
