/*
 * Checks the ripple, drag, point and scale touch handlers. Each is registered on a
 * SpringingFrameLayout shown in an activity window, sent synthetic MotionEvents through the
 * layout, and given idle time on the main looper between steps. Results are read back as the
 * child's translation and scale, as listener callbacks, or as circles caught by drawing the layout
 * onto a Canvas that records drawCircle. Each test gets its own layout and views, and layOut runs
 * before each test to place them.
 */
package dym.unique.com.springinglayoutlibrary.handler;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dym.unique.com.springinglayoutlibrary.viewgroup.SpringingFrameLayout;

/**
 * The touch handlers, registered on a springing layout and touched through it. The layout has
 * a 100 x 100 child at its top left and a 100 x 100 group at (100, 100) holding a 50 x 50 inner
 * view at the group's top left.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SpringingFrameLayout layout = new SpringingFrameLayout(context);
    private final View child = new View(context);
    private final FrameLayout group = new FrameLayout(context);
    private final View inner = new View(context);

    @Before
    public void layOut() {
        layout.addView(child, new FrameLayout.LayoutParams(100, 100));
        FrameLayout.LayoutParams groupParams = new FrameLayout.LayoutParams(100, 100);
        groupParams.leftMargin = 100;
        groupParams.topMargin = 100;
        layout.addView(group, groupParams);
        group.addView(inner, new FrameLayout.LayoutParams(50, 50));
        // In a window, so that the children are shown.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(layout);
        // Idling for zero time runs the pending layout, so the child and the group have their
        // positions before the first touch.
        idle(0);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Coordinates are in the layout's own space, since the event goes straight to the layout.
        layout.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private void register(SpringingBaseHandler handler) {
        layout.getSpringingHandlerController().addSpringingHandler(handler);
    }

    /** Draws the layout and returns each circle drawn: x, y, radius, alpha, colour. */
    private List<float[]> drawnCircles() {
        List<float[]> circles = new ArrayList<>();
        layout.draw(new Canvas() {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                // The colour is masked to RGB, and alpha is kept apart from it, read through
                // getAlpha.
                circles.add(new float[]{x, y, radius, paint.getAlpha(), paint.getColor() & 0xffffff});
            }
        });
        return circles;
    }

    @Test
    public void rippleGrowsWhileHeldThenGrowsFadesAndIsGone() {
        register(new SpringTouchRippleHandler(context, layout).setRippleColor(Color.RED)
                .setRippleDefaultAlpha(200)
                .setRippleDisappearSpeed(SpringTouchRippleHandler.RIPPLE_DISAPPEAR_SPEED_FAST));
        // (150, 60) lies right of the child and above the group, on bare layout.
        touch(ACTION_DOWN, 150, 60);
        idle(50);
        float[] held = drawnCircles().get(0);
        // The radius is left out here, since the next check only needs it to grow.
        assertArrayEquals(new float[]{150, 60, 200, 0xff0000}, new float[]{held[0], held[1], held[3], held[4]}, 0);
        idle(50);
        float[] later = drawnCircles().get(0);
        // While the press is held the radius grows but the alpha stays at its default of 200.
        assertTrue(later[2] > held[2] && later[3] == 200);

        touch(ACTION_UP, 150, 60);
        idle(30);
        float[] fading = drawnCircles().get(0);
        // After release the ripple keeps growing while its alpha falls below 200.
        assertTrue(fading[2] > later[2] && fading[3] < 200);
        // Fast: 200 / 10 = 20 alpha a tick, gone after 11 ticks of 10 ms; normal would need 21.
        idle(100);
        // 130 ms after release is more than the 110 ms the fast speed needs.
        assertTrue(drawnCircles().isEmpty());
    }

    /** Presses and releases at (x, y); true when a ripple showed while pressed. */
    private boolean ripples(int x, int y) {
        touch(ACTION_DOWN, x, y);
        // 20 ms gives a ripple time to appear, and the circles are read before the release.
        idle(20);
        boolean shown = !drawnCircles().isEmpty();
        touch(ACTION_UP, x, y);
        // A full second lets any ripple finish, so the next call starts with none on screen.
        idle(1000);
        return shown;
    }

    @Test
    public void rippleChildFiltersDropTheirTouchesAndTheirReleases() {
        SpringTouchRippleHandler ripple = new SpringTouchRippleHandler(context, layout);
        register(ripple);
        // A dropped press on an empty list: its release must not touch any ripple.
        ripple.setScreenChildren(true);
        // With screening on, a press on the child at (50, 50) shows nothing, while (150, 20) on
        // bare layout ripples.
        assertFalse(ripples(50, 50));
        assertTrue(ripples(150, 20));

        ripple.setOnlyOnChildren(true);
        // Only-on-children reverses that: bare layout is dropped and the child ripples.
        assertFalse(ripples(150, 20));
        assertTrue(ripples(50, 50));

        // With an include view, nested in the group, only that view counts as a child.
        ripple.setScreenChildren(true, inner);
        // (50, 50) is the top-level child, which is not the include view, and ripples; (120, 120)
        // is inside inner and is screened; (180, 180) is in the group but outside inner and
        // ripples.
        assertTrue(ripples(50, 50));
        assertFalse(ripples(120, 120));
        assertTrue(ripples(180, 180));
        ripple.setOnlyOnChildren(true, inner);
        // Only-on with inner flips that: inner ripples, and the rest of the group does not.
        assertTrue(ripples(120, 120));
        assertFalse(ripples(180, 180));

        // Two include views in the same group: a touch on the second one counts too.
        View second = new View(context);
        FrameLayout.LayoutParams secondParams = new FrameLayout.LayoutParams(50, 50);
        secondParams.leftMargin = 50;
        secondParams.topMargin = 50;
        // With the group at (100, 100) and margins of 50, second covers (150, 150) to (200, 200),
        // so (180, 180) lands on it.
        group.addView(second, secondParams);
        // Lays out the new view before it is touched.
        idle(0);
        ripple.setOnlyOnChildren(true, inner, second);
        assertTrue(ripples(180, 180));
    }

    @Test
    public void dragFollowsTheFingerAtHalfTheDistanceAndSpringsBack() {
        List<float[]> offsets = new ArrayList<>();
        register(new SpringingTouchDragHandler(context, child)
                .setOnSpringDraggingListener((x, y) -> offsets.add(new float[]{x, y})));
        touch(ACTION_DOWN, 50, 50);
        touch(ACTION_MOVE, 90, 70);
        // A move of (40, 20) from the press gives a translation of (20, 10), half the distance,
        // and the listener gets the same offset.
        assertArrayEquals(new float[]{20, 10}, new float[]{child.getTranslationX(), child.getTranslationY()}, 0);
        assertArrayEquals(new float[]{20, 10}, offsets.get(0), 0);
        touch(ACTION_UP, 90, 70);
        // A second after release the child has sprung back to (0, 0).
        idle(1000);
        assertArrayEquals(new float[]{0, 0}, new float[]{child.getTranslationX(), child.getTranslationY()}, 0);
    }

    @Test
    public void dragKeepsToItsDirectionsMinDistanceAndStiffness() {
        List<float[]> offsets = new ArrayList<>();
        SpringingTouchDragHandler drag = new SpringingTouchDragHandler(context, child)
                .setDirection(SpringingTouchDragHandler.DIRECTOR_LEFT | SpringingTouchDragHandler.DIRECTOR_RIGHT)
                .setMinDistance(10, 10).setStiffnessFactor(0)
                .setOnSpringDraggingListener((x, y) -> offsets.add(new float[]{x, y}));
        register(drag);
        touch(ACTION_DOWN, 50, 50);
        touch(ACTION_MOVE, 55, 90);
        // A move of (5, 40) gives no offset: y is not an allowed direction, and 5 is under the
        // minimum of 10 on x.
        assertArrayEquals(new float[]{0, 0}, offsets.get(0), 0);
        assertFalse(drag.isDragging());
        touch(ACTION_MOVE, 90, 90);
        // For a finger 40 right of the press the test expects 15, below the 20 that half the
        // distance would give, with y held at 0.
        assertArrayEquals(new float[]{15, 0}, offsets.get(1), 0);
        touch(ACTION_MOVE, 10, 10);
        // 40 left of the press mirrors that to -15.
        assertArrayEquals(new float[]{-15, 0}, new float[]{child.getTranslationX(), child.getTranslationY()}, 0);
        assertTrue(drag.isDragging());
        touch(ACTION_CANCEL, 10, 10);
        // Cancel ends the drag as a release would, and the child springs back to 0.
        idle(1000);
        assertFalse(drag.isDragging());
        assertEquals(0, child.getTranslationX(), 0);

        // A press on the top row is an anchor like any other.
        drag.setDirection(SpringingTouchDragHandler.DIRECTOR_TOP).setMinDistance(0, 0);
        touch(ACTION_DOWN, 50, 0);
        touch(ACTION_MOVE, 50, 40);
        // With a minimum of 0, a move of 40 down gives 20, half the distance, as in the first drag
        // test.
        assertEquals(20, child.getTranslationY(), 0);
    }

    @Test
    public void pressMovesTheViewAtTheAngleAndReleaseOrCancelReturnsIt() {
        register(new SpringingTouchPointHandler(context, child)
                .setAngle(SpringingTouchPointHandler.ANGLE_UP).setDistance(30));
        touch(ACTION_DOWN, 50, 50);
        idle(500);
        // ANGLE_UP with a distance of 30 moves the child straight up by 30 while the press is
        // held.
        assertArrayEquals(new float[]{0, -30}, new float[]{child.getTranslationX(), child.getTranslationY()}, 0);
        touch(ACTION_UP, 50, 50);
        idle(500);
        assertArrayEquals(new float[]{0, 0}, new float[]{child.getTranslationX(), child.getTranslationY()}, 0);
        touch(ACTION_DOWN, 50, 50);
        idle(500);
        // Cancel brings the child back just as release does.
        touch(ACTION_CANCEL, 50, 50);
        idle(500);
        assertEquals(0, child.getTranslationY(), 0);
    }

    @Test
    public void pressScalesTheViewAndReleaseOrCancelReturnsItToOne() {
        register(new SpringingTouchScaleHandler(context, child).setScale(1.5f));
        touch(ACTION_DOWN, 50, 50);
        idle(500);
        // While pressed, both axes reach the set scale of 1.5.
        assertArrayEquals(new float[]{1.5f, 1.5f}, new float[]{child.getScaleX(), child.getScaleY()}, 0);
        touch(ACTION_UP, 50, 50);
        idle(500);
        assertArrayEquals(new float[]{1, 1}, new float[]{child.getScaleX(), child.getScaleY()}, 0);
        touch(ACTION_DOWN, 50, 50);
        idle(500);
        touch(ACTION_CANCEL, 50, 50);
        idle(500);
        // A cancel returns the scale to 1, as a release does.
        assertEquals(1, child.getScaleX(), 0);
    }
}
