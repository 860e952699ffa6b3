/*
 * Draws fading circular ripples centred on each touch point over a host view, and can limit which
 * touches start one by testing the point against the host's child views. setOnTouchEvent records a
 * ripple on each press and marks it released on lift, while rippleRunnable changes every pending
 * ripple's size and alpha on a timer and redraws the host. setOnDrawCanvas then paints whatever
 * the holders list contains at that moment. The touch handler, the timer and the drawing share the
 * holders list, and they all run on the thread whose looper the Handler was created on.
 */
package dym.unique.com.springinglayoutlibrary.handler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 按下时会出现波纹的布局
 * 以触点为波纹的中心
 */
public class SpringTouchRippleHandler extends SpringingBaseHandler {
    /**
     * Sets the opacity of each new ripple and also the size of each fade step, so changing it also
     * changes how fast ripples fade.
     */
    private int rippleDefaultAlpha = 160;       //波纹默认(最大)透明度
    private Paint ripplePaint = null;           //波纹画笔
    private List<RippleParamsHolder> holders = new ArrayList<>();      //需要处理的波纹列表

    /**
     * Each value is the rough number of timer ticks a released ripple needs to fade: each tick
     * removes ceil(rippleDefaultAlpha / speed) from its alpha.
     */
    public static final int RIPPLE_DISAPPEAR_SPEED_FAST = 10;
    public static final int RIPPLE_DISAPPEAR_SPEED_NORMAL = 20; //默认
    public static final int RIPPLE_DISAPPEAR_SPEED_SLOW = 40;
    private int rippleDisappearSpeed = RIPPLE_DISAPPEAR_SPEED_NORMAL;

    private boolean isScreenChildren = false;   //是否屏蔽子View上的触点
    private boolean isOnlyOnChildren = false;   //是否只允许子View触发
    private View[] includeViews = null;         //参与子View判断的View
    /**
     * Remembers that the last press was rejected, so the matching lift or cancel is ignored as
     * well and does not mark an earlier ripple as released.
     */
    private boolean isDownFalse = false;        //是否是在无效区域

    /**
     * new Handler() binds to the constructing thread's looper, so the runnable and the touch and
     * draw calls all use holders on that one thread.
     */
    private Handler handler = new Handler();    //用于循环按键扩展和消失
    private static final int HANDLER_PLAY_DELAYED = 10;

    public SpringTouchRippleHandler(Context context, View view) {
        super(context, view);
        ripplePaint = new Paint();
        ripplePaint.setColor(Color.parseColor("#555555"));
        ripplePaint.setAlpha(rippleDefaultAlpha);
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setDither(true);
        ripplePaint.setAntiAlias(true);
    }

    @Override
    public void setOnTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX(), y = (int) event.getY();
                // The press is rejected when only children may trigger and the point hits none, or
                // when children are excluded and the point hits one. The outer check skips the
                // child hit test when neither mode is on.
                if ((isScreenChildren || isOnlyOnChildren) && (isOnlyOnChildren && !isClickOnChildren(x, y) || isScreenChildren && isClickOnChildren(x, y))) {
                    isDownFalse = true;
                    return;
                } else {
                    isDownFalse = false;
                }
                // Each press adds a new holder, so ripples from earlier presses can keep fading
                // while the new one grows.
                RippleParamsHolder holder = new RippleParamsHolder();
                holder.rippleCenterX = x;
                holder.rippleCenterY = y;
                holder.rippleRadius = 0;
                holder.rippleAlpha = rippleDefaultAlpha;
                holder.isTouching = true;
                holders.add(holder);
                // Removing before posting leaves only one timer loop pending; two loops would
                // advance every ripple twice per tick.
                handler.removeCallbacks(rippleRunnable);
                handler.post(rippleRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDownFalse) {
                    return;
                }
                // The newest holder belongs to the press that this lift ends, because each
                // accepted press appends exactly one holder.
                holders.get(holders.size() - 1).isTouching = false;
                handler.removeCallbacks(rippleRunnable);
                handler.post(rippleRunnable);
                break;
        }
    }

    @Override
    public void setOnDrawCanvas(Canvas canvas) {
        for (RippleParamsHolder holder : holders) {
            // A ripple that has not grown yet, or has fully faded, is not painted.
            if (holder.rippleRadius == 0 || holder.rippleAlpha == 0) {
                continue;
            }
            ripplePaint.setAlpha(holder.rippleAlpha);
            canvas.drawCircle(holder.rippleCenterX, holder.rippleCenterY, holder.rippleRadius, ripplePaint);
        }
    }

    /**
     * Runs once per tick and reposts itself every 10 ms while some ripple still needs to change.
     */
    private Runnable rippleRunnable = new Runnable() {
        @Override
        public void run() {
            List<RippleParamsHolder> deleteHolders = new ArrayList<>();
            boolean isNeedContinue = false;     //是否需要继续绘制

            for (RippleParamsHolder holder : holders) {
                if (holder.isTouching) {
                    //按下时
                    isNeedContinue = true;
                    // A ripple whose finger is still down grows 4 px per tick at full alpha and
                    // keeps the loop running.
                    holder.rippleRadius += 4;
                    view.invalidate();
                    continue;
                }
                holder.rippleRadius += 8;
                // With alpha 160 and NORMAL speed (20), each step is ceil(8.0) = 8, so alpha
                // reaches 0 after 20 released ticks, and the radius has grown by 160 px by then.
                holder.rippleAlpha -= Math.ceil((float) rippleDefaultAlpha / rippleDisappearSpeed);
                // On the 21st tick alpha becomes -8. The holder is queued for removal and reset,
                // so a leftover reference to it no longer draws.
                if (holder.rippleAlpha < 0) {
                    isNeedContinue = false;
                    deleteHolders.add(holder);
                    holder.rippleAlpha = rippleDefaultAlpha;
                    holder.rippleRadius = 0;
                    view.invalidate();
                    continue;
                }
                isNeedContinue = true;
                view.invalidate();
            }
            // Removal waits until the for-each loop is done, because removing from an ArrayList
            // while iterating over it throws ConcurrentModificationException.
            for (RippleParamsHolder holder : deleteHolders) {
                holders.remove(holder);
            }

            // When no ripple is left to change, nothing is posted, and the next press or lift
            // starts the loop again.
            if (isNeedContinue) {
                handler.postDelayed(rippleRunnable, HANDLER_PLAY_DELAYED);
            }
        }
    };

    /**
     * 是否是点击在了子View上面
     * 最底层拥有IncludeViews
     */
    private boolean isClickOnChildren(int x, int y) {
        // The cast holds because this method runs only when a child mode flag is set, and the
        // setters set a flag only for a ViewGroup host.
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            ViewParamsHolder holder = new ViewParamsHolder();
            holder.view = viewGroup.getChildAt(i);
            holder = getIncludeViewsHave(holder, x, y);
            if (holder == null) {
                continue;
            }
            // The bounds are inclusive and are in the host's coordinates, because the offsets add
            // up the left and top of each group between the host and the matched view.
            if (x >= holder.view.getLeft() + holder.offsetX
                    && x <= holder.view.getRight() + holder.offsetX
                    && y >= holder.view.getTop() + holder.offsetY
                    && y <= holder.view.getBottom() + holder.offsetY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the holder for a view that counts as a child hit, or the first shown descendant found
     * depth first that holds the touch point, with its offsets, or null when none count.
     */
    private ViewParamsHolder getIncludeViewsHave(ViewParamsHolder holder, int x, int y) {
        // With no include views, any shown direct child counts as a hit, tested by its own bounds.
        if (includeViews == null || includeViews.length <= 0) {
            if (holder.view.isShown()) {
                return holder;
            }
            return null;
        }
        // A match on an include view stops the search at that level, even if the touch misses it;
        // the caller then tests its bounds.
        for (View includeView : includeViews) {
            if (includeView == holder.view) {
                return holder;
            }
        }
        if (holder.view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) holder.view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                ViewParamsHolder childHolder = new ViewParamsHolder();
                childHolder.view = viewGroup.getChildAt(i);
                // Adds the group's position to its own offset. For example, a group at left 20
                // inside a host child at left 30 gives its children offsetX 50, so x is tested
                // against child.getLeft() + 50.
                childHolder.offsetX = viewGroup.getLeft() + holder.offsetX;
                childHolder.offsetY = viewGroup.getTop() + holder.offsetY;
                childHolder = getIncludeViewsHave(childHolder, x, y);
                // A descendant that the touch misses is passed over, so a later include view in
                // the same group can still be hit.
                if (childHolder == null || !childHolder.view.isShown()
                        || x < childHolder.view.getLeft() + childHolder.offsetX || x > childHolder.view.getRight() + childHolder.offsetX
                        || y < childHolder.view.getTop() + childHolder.offsetY || y > childHolder.view.getBottom() + childHolder.offsetY) {
                    continue;
                }
                return childHolder;
            }
        }
        return null;
    }

    //波纹的参数容器
    private class RippleParamsHolder {
        public int rippleCenterX = 0;
        public int rippleCenterY = 0;
        public int rippleRadius = 0;
        public int rippleAlpha = rippleDefaultAlpha;
        public boolean isTouching = false;
    }

    //View的参数容器
    private class ViewParamsHolder {
        public View view = null;
        public int offsetX = 0;
        public int offsetY = 0;
    }

    public SpringTouchRippleHandler setRippleColor(int rippleColor) {
        ripplePaint.setColor(rippleColor);
        return this;
    }

    public SpringTouchRippleHandler setRippleDefaultAlpha(int rippleDefaultAlpha) {
        this.rippleDefaultAlpha = rippleDefaultAlpha;
        ripplePaint.setAlpha(rippleDefaultAlpha);
        return this;
    }

    /**
     * 是否屏蔽子View上的触点
     * @param includeViews 参与子View判断的View
     */
    public SpringTouchRippleHandler setScreenChildren(boolean isScreenChildren, View... includeViews) {
        // Both modes need a ViewGroup host. The flag stays false for a plain View, and turning
        // this mode on clears the other one.
        this.isScreenChildren = isScreenChildren && view instanceof ViewGroup;
        isOnlyOnChildren = false;
        this.includeViews = includeViews;
        return this;
    }

    /**
     * 是否只允许子View触发
     * @param includeViews 参与子View判断的View
     */
    public SpringTouchRippleHandler setOnlyOnChildren(boolean isOnlyOnChildren, View... includeViews) {
        // Only children may trigger here. This turns the excluding mode off and replaces the
        // include views that either setter stored.
        this.isOnlyOnChildren = isOnlyOnChildren && view instanceof ViewGroup;
        isScreenChildren = false;
        this.includeViews = includeViews;
        return this;
    }

    public SpringTouchRippleHandler setRippleDisappearSpeed(int rippleDisappearSpeed) {
        this.rippleDisappearSpeed = rippleDisappearSpeed;
        return this;
    }
}
