/*
 * Checks the four show and hide handlers by running each over a FrameLayout that holds two
 * recording Child views, then idling the main looper for two seconds. Each Child keeps the first
 * alpha and translation values written to it, and the uptime of its last visibility change.
 * hideChildren hides both children and stamps the call time. assertChildrenEnd compares each
 * child's final state with the expected values, and its change time with 100 + 50 i ms after that
 * stamp. The last test runs the handlers on a single child, which takes the paths for views that
 * are not groups.
 */
package dym.unique.com.springinglayoutlibrary.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The show and hide handlers on a group of two children, each started 100 ms after the call and
 * 50 ms apart, and on single views.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowHideHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout group = new FrameLayout(context);
    private final Child[] children = {new Child(), new Child()};
    /**
     * Uptime when the handler was called; every change time is measured from it.
     */
    private long called;

    /** Keeps the first value each animated property gets, and when its visibility last changed. */
    private class Child extends View {
        Float firstAlpha, firstTranslationX, firstTranslationY;
        long visibilityChanged;

        Child() {
            super(context);
            // This works because group is initialised before children in the field order, so
            // children[0] and children[1] become the group's first and second child.
            group.addView(this);
        }

        @Override
        public void setAlpha(float alpha) {
            // Only the first write is kept, so it shows the value each animation starts from.
            firstAlpha = firstAlpha == null ? alpha : firstAlpha;
            super.setAlpha(alpha);
        }

        @Override
        public void setTranslationX(float translationX) {
            firstTranslationX = firstTranslationX == null ? translationX : firstTranslationX;
            super.setTranslationX(translationX);
        }

        @Override
        public void setTranslationY(float translationY) {
            firstTranslationY = firstTranslationY == null ? translationY : firstTranslationY;
            super.setTranslationY(translationY);
        }

        @Override
        public void setVisibility(int visibility) {
            // Stamped on every call, so a later change made by a handler overwrites the stamp from
            // hideChildren.
            visibilityChanged = SystemClock.uptimeMillis();
            super.setVisibility(visibility);
        }
    }

    private void hideChildren() {
        for (Child child : children) {
            child.setVisibility(View.INVISIBLE);
        }
        // Stamped after the hides, so only changes made by the handlers count as late or early.
        called = SystemClock.uptimeMillis();
    }

    private static void idle() {
        // Two seconds covers the latest start, 150 ms, plus the 300 ms a hide animation runs
        // before its visibility changes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Child i ended with this visibility, alpha and translation, changed 100 + 50 i ms after the
     * call (and the animation, when it changes at the end), give or take the first frames.
     */
    private void assertChildrenEnd(int visibility, float alpha, float translationX, float translationY, long afterAnimation) {
        for (int i = 0; i < children.length; i++) {
            Child child = children[i];
            assertEquals(visibility, child.getVisibility());
            assertEquals(alpha, child.getAlpha(), 0);
            assertEquals(translationX, child.getTranslationX(), 0);
            assertEquals(translationY, child.getTranslationY(), 0);
            // A hide of child 1 that changes 460 ms after the call gives 460 - 100 - 50 - 300 =
            // 10, which falls inside the 0 to 40 window.
            long changedAfter = child.visibilityChanged - called - 100 - 50 * i - afterAnimation;
            assertTrue("child " + i + " changed " + changedAfter + " ms late", changedAfter >= 0 && changedAfter <= 40);
        }
    }

    @Test
    public void alphaShowMakesEachChildVisibleInTurnAndFadesItFromZero() {
        hideChildren();
        new SpringingAlphaShowHandler(context, group).showChildrenSequence(100, 50);
        idle();
        assertChildrenEnd(View.VISIBLE, 1, 0, 0, 0);
        // Child 1's first alpha write is 0, so its fade starts from fully transparent.
        assertEquals(0, children[1].firstAlpha, 0);
    }

    @Test
    public void alphaHideFadesEachChildInTurnAndThenHidesIt() {
        // The children start out visible here, so only the call time is stamped.
        called = SystemClock.uptimeMillis();
        new SpringingAlphaHideHandler(context, group).hideChildrenSequence(View.GONE, 100, 50);
        idle();
        // GONE is applied 300 ms after each child starts, once its alpha has reached 0.
        assertChildrenEnd(View.GONE, 0, 0, 0, 300);
        // A first alpha of 1 shows that the fade starts from opaque.
        assertEquals(1, children[1].firstAlpha, 0);
    }

    @Test
    public void translationShowMakesEachChildVisibleInTurnAndSlidesItFromTheOffset() {
        hideChildren();
        // setDistance(40, -20) sets the x and y offsets the slide starts from, as the first
        // translation values show.
        new SpringingTranslationShowHandler(context, group).setDistance(40, -20).showChildrenSequence(100, 50);
        idle();
        assertChildrenEnd(View.VISIBLE, 1, 0, 0, 0);
        assertEquals(40, children[1].firstTranslationX, 0);
        assertEquals(-20, children[1].firstTranslationY, 0);
    }

    @Test
    public void translationHideSlidesEachChildInTurnByTheOffsetAndThenHidesIt() {
        called = SystemClock.uptimeMillis();
        new SpringingTranslationHideHandler(context, group).setDistance(40, -20).hideChildrenSequence(View.INVISIBLE, 100, 50);
        idle();
        // The hide leaves the offset on each child, with alpha still 1, and INVISIBLE is applied
        // 300 ms after each start.
        assertChildrenEnd(View.INVISIBLE, 1, 40, -20, 300);
    }

    @Test
    public void singleViewCallsActOnTheViewAloneAndHidesIgnoreVisible() {
        Child view = children[0];
        // VISIBLE hides nothing, and a view that is not a group has no children to run.
        new SpringingAlphaHideHandler(context, view).hide(View.VISIBLE).hideChildrenSequence(View.GONE, 10);
        // Neither call writes alpha or translation to the view, as the null first values show.
        new SpringingTranslationHideHandler(context, view).hide(View.VISIBLE).hideChildrenSequence(View.GONE, 10);
        idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(null, view.firstAlpha);
        assertEquals(null, view.firstTranslationY);

        // This hide does run and leaves the view INVISIBLE for the show calls that follow.
        new SpringingAlphaHideHandler(context, view).hide(View.INVISIBLE);
        idle();
        new SpringingAlphaShowHandler(context, view).showChildrenSequence(10);
        new SpringingTranslationShowHandler(context, view).showChildrenSequence(10);
        idle();
        // showChildrenSequence on a plain view leaves the view itself hidden.
        assertEquals(View.INVISIBLE, view.getVisibility());
        // Child 1 was never hidden in this test, so hiding child 0 did not reach its sibling.
        assertEquals(View.VISIBLE, children[1].getVisibility());
        new SpringingTranslationShowHandler(context, view).show();
        idle();
        // show acts on the view itself, unlike showChildrenSequence.
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
