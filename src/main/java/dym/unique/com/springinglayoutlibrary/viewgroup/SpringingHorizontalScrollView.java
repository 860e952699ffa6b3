/*
 * Gives a horizontal scroll view an edge spring by pairing it with one drag handler whose allowed
 * direction follows the scroll position. Each overscroll report sets the handler to left, right or
 * none, based on whether X was clamped and where. Touch dispatch then decides whether the scroll
 * view itself sees the event, and always passes the event on to the handler. The platform
 * overscroll effect is turned off so that only the handler reacts at the edges.
 */
package dym.unique.com.springinglayoutlibrary.viewgroup;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import dym.unique.com.springinglayoutlibrary.handler.SpringingTouchDragHandler;

public class SpringingHorizontalScrollView extends HorizontalScrollView {

    /**
     * Created in init with this view as its target; onOverScrolled keeps changing its allowed
     * direction.
     */
    private SpringingTouchDragHandler handler = null;

    public SpringingHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public SpringingHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        //关闭原有的scrollview的默认overscroll效果
        setOverScrollMode(OVER_SCROLL_NEVER);
        handler = new SpringingTouchDragHandler(this.getContext(), this);
        // Left is the starting direction because a new view sits at scrollX 0, the left edge,
        // before any overscroll report arrives.
        handler.setDirection(SpringingTouchDragHandler.DIRECTOR_LEFT);
    }

    /**
     * 根据是否滚到水平方向的尽头(clampedX)以及scrollX的值，设置handler可拖拽的方向
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Clamped with scrollX 0 means the left limit was hit. Clamped with any other value means
        // the right limit, for example scrollX 300 when the content is 300 pixels wider than the
        // view.
        if (clampedX && scrollX == 0) {//滚到左边缘
            handler.setDirection(SpringingTouchDragHandler.DIRECTOR_LEFT);
        } else if (clampedX && scrollX != 0) {//滚到右边缘
            handler.setDirection(SpringingTouchDragHandler.DIRECTOR_RIGHT);
        } else {//这是不可以拖拽的状态
            handler.setDirection(SpringingTouchDragHandler.DIRECTOR_NONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /*
        没有在拖拽时，才交给父类正常分发事件，
        事件总是再交给handler处理
        */
        if (!handler.isDragging()) {
            // While the handler is dragging, the scroll view gets nothing, so it does not scroll
            // under the drag.
            super.dispatchTouchEvent(ev);
        }
        // The handler gets every event, even those withheld from the scroll view, so it can follow
        // a drag through to its release.
        handler.setOnTouchEvent(ev);
        // Returning true keeps the whole gesture routed here.
        return true;
    }

    /**
     * Only forwards to the handler, setting how the view eases back after a drag.
     */
    public void setBackInterpolator(TimeInterpolator timeInterpolator) {
        handler.setBackInterpolator(timeInterpolator);
    }

    public void setBackDuration(int duration) {
        handler.setBackDuration(duration);
    }
}
