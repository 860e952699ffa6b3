/*
 * Gives a vertical scroll view a spring at its top and bottom edges through one drag handler. Each
 * overscroll report sets the handler's allowed direction to top, bottom or none, based on whether
 * Y was clamped and where. While the handler is dragging, touch events bypass the scroll view. The
 * handler receives every event either way. The platform overscroll effect is disabled so that it
 * does not compete with the handler.
 */
package dym.unique.com.springinglayoutlibrary.viewgroup;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import dym.unique.com.springinglayoutlibrary.handler.SpringingTouchDragHandler;

/**
 * 实现了上下滑动到边缘时的回弹，在onOverScrolled()中设置可拖拽的方向
 */
public class SpringingScrollView extends ScrollView {
    /**
     * Built in init with this view as its target; its direction is rewritten on every overscroll
     * report.
     */
    private SpringingTouchDragHandler handler = null;

    public SpringingScrollView(Context context) {
        super(context);
        init();
    }

    public SpringingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Turns off the built-in edge effect, so that only the handler reacts at the ends.
        setOverScrollMode(OVER_SCROLL_NEVER);
        handler = new SpringingTouchDragHandler(this.getContext(), this);
        // Top is the starting direction because a new view sits at scrollY 0, the top edge, before
        // any overscroll report arrives.
        handler.setDirection(SpringingTouchDragHandler.DIRECTOR_TOP);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Clamped at scrollY 0 means the top limit was reached. Clamped at any other value means
        // the bottom limit, for example scrollY 500 when the content is 500 pixels taller than the
        // view.
        if (clampedY && scrollY == 0) {//滚到顶部边缘
            handler.setDirection(SpringingTouchDragHandler.DIRECTOR_TOP);
        } else if (clampedY && scrollY != 0) {//滚到底部边缘
            handler.setDirection(SpringingTouchDragHandler.DIRECTOR_BOTTOM);
        } else {
            handler.setDirection(SpringingTouchDragHandler.DIRECTOR_NONE);//不可拖拽
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!handler.isDragging())//没有在拖拽时，交给父类正常分发事件
            super.dispatchTouchEvent(ev);
        // The handler gets the event even when the scroll view was skipped, so it can follow a
        // drag until release.
        handler.setOnTouchEvent(ev);
        // Returning true keeps every later event of the gesture routed to this view.
        return true;
    }

    /**
     * Only forwards to the handler, setting the easing of the return after a drag.
     */
    public void setBackInterpolator(TimeInterpolator timeInterpolator) {
        handler.setBackInterpolator(timeInterpolator);
    }

    public void setBackDuration(int duration) {
        handler.setBackDuration(duration);
    }
}
