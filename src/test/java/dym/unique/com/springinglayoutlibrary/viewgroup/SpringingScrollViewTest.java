package dym.unique.com.springinglayoutlibrary.viewgroup;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Both scroll views, 200 x 200 with content 1000 long, touched along their scroll axis. The
 * vertical and horizontal cases run the same steps, with the axis swapped.
 */
@RunWith(RobolectricTestRunner.class)
public class SpringingScrollViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ViewGroup scrollView;
    private boolean horizontal;

    private void setUp(ViewGroup scrollView, boolean horizontal) {
        this.scrollView = scrollView;
        this.horizontal = horizontal;
        // A scroll view measures its content unbounded on its axis, so only a minimum size holds.
        View content = new View(context);
        content.setMinimumWidth(1000);
        content.setMinimumHeight(1000);
        scrollView.addView(content);
        int exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        scrollView.measure(exactly, exactly);
        // The scroll range is 1000 - 200 = 800, the end checked below.
        scrollView.layout(0, 0, 200, 200);
    }

    /** Touches at the given place on the scroll axis, 100 on the other. */
    private void touch(int action, float along) {
        long now = SystemClock.uptimeMillis();
        // 100 is the middle of the other axis, so every touch lands on the content.
        MotionEvent event = MotionEvent.obtain(now, now, action, horizontal ? along : 100, horizontal ? 100 : along, 0);
        scrollView.dispatchTouchEvent(event);
        event.recycle();
    }

    private float translation() {
        return horizontal ? scrollView.getTranslationX() : scrollView.getTranslationY();
    }

    private int scroll() {
        return horizontal ? scrollView.getScrollX() : scrollView.getScrollY();
    }

    private void pullAtTheStartSpringsAndSlidesBack() {
        touch(ACTION_DOWN, 50);
        touch(ACTION_MOVE, 110);
        // A 60 pull at the start moves the view by half of it, 30, and does not scroll.
        assertEquals(30, translation(), 0);
        assertEquals(0, scroll());
        touch(ACTION_UP, 110);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, translation(), 0);
    }

    @Test
    public void verticalScrollSpringsWhenPulledDownAtTheTop() {
        setUp(new SpringingScrollView(context), false);
        pullAtTheStartSpringsAndSlidesBack();
    }

    @Test
    public void horizontalScrollSpringsWhenPulledRightAtTheLeft() {
        setUp(new SpringingHorizontalScrollView(context), true);
        pullAtTheStartSpringsAndSlidesBack();
    }

    /** Scrolls into the middle, where a pull only scrolls, then to each edge, where it springs. */
    private void onlyTheEdgesSpring() {
        touch(ACTION_DOWN, 150);
        touch(ACTION_MOVE, 50);
        int middle = scroll();
        // In the middle a pull back of 50 only scrolls, and the view does not move.
        touch(ACTION_MOVE, 100);
        assertEquals(middle - 50, scroll());
        assertEquals(0, translation(), 0);
        // Past the start edge, anchored where the edge was reached.
        touch(ACTION_MOVE, 190);
        touch(ACTION_MOVE, 198);
        assertEquals(0, scroll());
        // 4 is half of the 8 moved past 190, where the start edge was reached.
        assertEquals(4, translation(), 0);
        touch(ACTION_CANCEL, 198);

        // Each 199-long stroke scrolls toward the end; the scroll is clamped at 800, whatever the
        // extra.
        for (int stroke = 0; stroke < 5; stroke++) {
            touch(ACTION_DOWN, 199);
            touch(ACTION_MOVE, 0);
            touch(ACTION_CANCEL, 0);
        }
        assertEquals(800, scroll());
        touch(ACTION_DOWN, 100);
        touch(ACTION_MOVE, 60);
        // At the end a 40 pull back moves the view by -20 while the scroll stays at 800.
        assertEquals(-20, translation(), 0);
        assertEquals(800, scroll());
    }

    @Test
    public void verticalScrollSpringsOnlyAtItsEdges() {
        setUp(new SpringingScrollView(context), false);
        onlyTheEdgesSpring();
    }

    @Test
    public void horizontalScrollSpringsOnlyAtItsEdges() {
        setUp(new SpringingHorizontalScrollView(context), true);
        onlyTheEdgesSpring();
    }
}
