/*
 * Makes a view follow a finger by setting its translationX and translationY on each move, then
 * animates both back to zero when the touch ends or is cancelled. The down event records an anchor
 * point. Each move measures finger travel from that anchor, gates it by per-direction flags and a
 * minimum distance, divides it by a stiffness factor, and pushes the result to the view and an
 * optional listener. Up or cancel hands the last offsets to moveViewBack and resets the anchor,
 * offsets and dragging flag. The direction flags come from a bit mask given to setDirection, and
 * the setters return this for chaining.
 */
package dym.unique.com.springinglayoutlibrary.handler;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 拖动处理派生类
 * <p>
 * 继承自SpringingBaseHandler。<br/>
 * 整个View跟随手指移动，当手指抬起时，恢复到原始位置（带动画）。<br/>
 * 此类的模拟拖动采用的是设置View的translationX和translationY属性。<br/>
 * 手指上下左右四个方向，可通过setDirection()方法设置是否允许在对应方向滑动，默认是四个方向都允许。<br/>
 * 手指轻轻移动一点就会拖动，可通过setMinDistance()方法设置上下左右四个方向的最短移动距离，默认是0。<br/>
 * 拖动View回原始位置的动画，可通过setBackDuration()设置动画时长，默认是280。<br/>
 * 拖动View回原始位置的动画的插值器，可通过setBackInterpolator()设置插值器，默认是减速插值器。<br/>
 * 拖动的硬度由stiffnessFactor参数决定，默认是2，即View移动手指移动距离的一半。值越大，View拖动得越慢。<br/>
 */

public class SpringingTouchDragHandler extends SpringingBaseHandler {

    //////////////////////////////////////////////////定时长选项卡开始////////////////////////////////////////////////
    public static final int DURATION_SHORT = 120;
    /**
     * Preset for setBackDuration, in milliseconds, and the value backDuration starts with;
     * DURATION_SHORT above and DURATION_LONG below are the other presets.
     */
    public static final int DURATION_NORMAL = 280;
    public static final int DURATION_LONG = 500;
    //////////////////////////////////////////////////定时长选项卡结束////////////////////////////////////////////////

    //////////////////////////////////////////////////定方向选项卡开始////////////////////////////////////////////////
    public static final int DIRECTOR_NONE = 0;
    /**
     * Each direction flag is a distinct bit (1, 2, 4, 8), so flags can be OR-ed for setDirection,
     * which reads bit 0 as left, bit 1 as top, bit 2 as right and bit 3 as bottom; DIRECTOR_NONE
     * above turns every direction off.
     */
    public static final int DIRECTOR_LEFT = 1;
    public static final int DIRECTOR_TOP = 2;
    public static final int DIRECTOR_RIGHT = 4;
    public static final int DIRECTOR_BOTTOM = 8;
    //////////////////////////////////////////////////定方向选项卡结束////////////////////////////////////////////////

    private int downX = -1;
    /**
     * -1 marks a missing anchor, and the next move event then takes its own position as the
     * anchor. This covers a gesture whose down event was missed, or one in progress when
     * setDirection changed the mask.
     */
    private int downY = -1;

    /**
     * Offsets from the last move event, already divided by stiffnessFactor; they equal the view's
     * current translation and are the start values for the return animation.
     */
    private float distanceX = 0;
    private float distanceY = 0;

    /**
     * Dead zone in pixels per axis: the finger must pass this distance from the anchor before that
     * axis moves, and the offset then grows from zero rather than jumping by the dead zone.
     */
    private int minDistanceX = 0;
    private int minDistanceY = 0;

    /**
     * All four direction bits are set, which matches the four flags below all starting true.
     */
    private int currentDirection = DIRECTOR_LEFT | DIRECTOR_TOP | DIRECTOR_RIGHT | DIRECTOR_BOTTOM;
    /**
     * Per-direction switches read by the move step; setDirection keeps them in step with
     * currentDirection.
     */
    private boolean isCanLeftScroll = true;
    private boolean isCanTopScroll = true;
    private boolean isCanRightScroll = true;
    private boolean isCanBottomScroll = true;

    /**
     * Duration in milliseconds and interpolator of the return animation; the constructor replaces
     * the null interpolator with a DecelerateInterpolator.
     */
    private int backDuration = DURATION_NORMAL;
    private TimeInterpolator backInterpolator = null;

    /**
     * Divisor applied to finger travel; 2 moves the view half as far as the finger, and
     * setStiffnessFactor keeps it above zero.
     */
    private int stiffnessFactor = 2;

    /**
     * Set by the first move that passes a threshold and cleared only on up or cancel, so it stays
     * true if the finger returns inside the dead zone during the same gesture.
     */
    private boolean isDragging = false;

    private OnSpringDraggingListener draggingListener = null;

    ////////////////////////////////////////////////////方法////////////////////////////////////////////////////////

    public SpringingTouchDragHandler(Context context, View view) {
        super(context, view);

        backInterpolator = new DecelerateInterpolator();
    }

    /**
     * 根据Touch事件，拖动View
     *
     * @param motionEvent 触摸事件
     */
    @Override
    public void setOnTouchEvent(MotionEvent motionEvent) {

        // getAction is not masked, so pointer-down and pointer-up events from extra fingers match
        // no case and are ignored.
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Anchor in view-local coordinates, truncated to whole pixels.
                downX = (int) motionEvent.getX();
                downY = (int) motionEvent.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                int moveX = (int) motionEvent.getX();
                int moveY = (int) motionEvent.getY();

                // With no anchor yet, this move becomes the anchor, so this event yields zero
                // offsets.
                if (downX < 0 || downY < 0) {

                    downX = moveX;
                    downY = moveY;
                }

                // Reset on each move so that an axis failing both of its checks ends at zero.
                distanceX = 0;
                distanceY = 0;

                // Finger at a larger X than the anchor, gated by the left flag. Example: anchor
                // 100, finger 160, minDistanceX 20, stiffness 2 gives (160 - 100 - 20) / 2 = 20.
                if (isCanLeftScroll && moveX - downX > minDistanceX) {

                    // Uses the unrounded getX, so the offset keeps sub-pixel precision while the
                    // threshold test uses the truncated moveX.
                    distanceX = (motionEvent.getX() - downX - minDistanceX) / stiffnessFactor;

                    isDragging = true;
                }

                // Finger at a smaller X, gated by the right flag; adding minDistanceX keeps the
                // result negative and starting from zero. Example: anchor 100, finger 40,
                // minDistanceX 20, stiffness 2 gives (40 - 100 + 20) / 2 = -20.
                if (isCanRightScroll && downX - moveX > minDistanceX) {

                    distanceX = (motionEvent.getX() - downX + minDistanceX) / stiffnessFactor;

                    isDragging = true;
                }

                // Same rule on Y for a finger below the anchor, gated by the top flag.
                if (isCanTopScroll && moveY - downY > minDistanceY) {

                    distanceY = (motionEvent.getY() - downY - minDistanceY) / stiffnessFactor;

                    isDragging = true;
                }

                // Finger above the anchor, gated by the bottom flag; the offset comes out
                // negative.
                if (isCanBottomScroll && downY - moveY > minDistanceY) {

                    distanceY = (motionEvent.getY() - downY + minDistanceY) / stiffnessFactor;

                    isDragging = true;
                }

                // Set once after the four checks, so an axis back inside its minDistance returns
                // the view to 0 on that axis, where the listener is told and the release starts.
                view.setTranslationX(distanceX);
                view.setTranslationY(distanceY);

                if (draggingListener != null) {

                    // Receives the offsets just applied to the view, on every move, including
                    // moves that yield zero.
                    draggingListener.OnSpringDragging(distanceX, distanceY);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // The return animation starts from the last computed offsets, which the view's
                // translation matches.
                moveViewBack(distanceX, distanceY, backDuration);

                // Cleared only after moveViewBack has taken them as its start points.
                distanceX = 0;
                distanceY = 0;

                // Dropping the anchor lets the next gesture's down event, or its first move, set a
                // new one.
                downX = -1;
                downY = -1;

                isDragging = false;
                break;
        }
    }

    /**
     * 改变View允许拖动的方向，由DIRECTOR_*按位组合
     *
     * @param direction 允许拖动的方向
     * @return 当前实例对象
     */
    public SpringingTouchDragHandler setDirection(int direction) {

        // With the same mask nothing changes, and the current anchor is kept.
        if (currentDirection != direction) {

            currentDirection = direction;
            // Each flag tests one bit by shift and remainder. Example: DIRECTOR_LEFT |
            // DIRECTOR_BOTTOM = 9 gives 9 % 2 = 1 (left on), 4 % 2 = 0 (top off), 2 % 2 = 0 (right
            // off), 1 % 2 = 1 (bottom on).
            isCanLeftScroll = currentDirection % 2 == 1;
            isCanTopScroll = (currentDirection >> 1) % 2 == 1;
            isCanRightScroll = (currentDirection >> 2) % 2 == 1;
            isCanBottomScroll = (currentDirection >> 3) % 2 == 1;

            // Forces the next move event to re-anchor, so offsets under the new mask are measured
            // from that event.
            downX = -1;
            downY = -1;
        }

        return this;
    }

    /**
     * The four getters report the flags derived by setDirection.
     */
    public boolean isCanLeftScroll() {
        return isCanLeftScroll;
    }

    public boolean isCanTopScroll() {
        return isCanTopScroll;
    }

    public boolean isCanRightScroll() {
        return isCanRightScroll;
    }

    public boolean isCanBottomScroll() {
        return isCanBottomScroll;
    }

    /**
     * 设置View抬起后，返回到原始位置的动画的时长，单位毫秒
     *
     * @param duration 动画的时长，单位毫秒
     * @return 当前实例对象
     */
    public SpringingTouchDragHandler setBackDuration(int duration) {

        backDuration = duration;

        return this;
    }

    /**
     * 设置View抬起后，返回到原始位置的动画的插值器
     *
     * @param interpolator 插值器
     * @return 当前实例对象
     */
    public SpringingTouchDragHandler setBackInterpolator(TimeInterpolator interpolator) {

        backInterpolator = interpolator;

        return this;
    }

    /**
     * 设置View拖动的左右上下四个方向的最小值，当移动少于此值时，将不执行移动，单位像素
     *
     * @param minDistanceX 水平最小拖动距离
     * @param minDistanceY 竖直最小拖动距离
     * @return 当前实例对象
     */

    public SpringingTouchDragHandler setMinDistance(int minDistanceX, int minDistanceY) {

        // Values are in pixels and are compared against truncated finger travel with a strict
        // greater-than, so travel equal to the minimum does not move the view.
        this.minDistanceX = minDistanceX;
        this.minDistanceY = minDistanceY;

        return this;
    }

    /**
     * 设置拖动时的硬度系数，值越大，View拖动得越慢
     *
     * @param stiffnessFactor 拖动时的硬度系数
     * @return 当前实例对象
     */

    public SpringingTouchDragHandler setStiffnessFactor(int stiffnessFactor) {

        // Zero or negative values are ignored, which keeps the move step's division defined and
        // the drag direction matching the finger.
        if (stiffnessFactor > 0) {

            this.stiffnessFactor = stiffnessFactor;
        }

        return this;
    }

    /**
     * 设置View正在拖动时的回调
     *
     * @param draggingListener 拖动回调
     * @return 当前实例对象
     */

    public SpringingTouchDragHandler setOnSpringDraggingListener(OnSpringDraggingListener draggingListener) {

        this.draggingListener = draggingListener;

        return this;
    }

    /**
     * 当View正在被拖动时，调用此方法
     *
     * @param x 被拖动的水平偏移距离
     * @param y 被拖动的竖直偏移距离
     */
    public interface OnSpringDraggingListener {

        /**
         * Called from the move step with the translation just set, in pixels.
         */
        void OnSpringDragging(float x, float y);
    }

    /**
     * 手指抬起后将View移动回原始位置
     *
     * @param fromX    开始X坐标
     * @param fromY    开始Y坐标
     * @param duration 移动所需要的时间，单位毫秒
     */
    private void moveViewBack(float fromX, float fromY, int duration) {

        // Runs from the given offsets to zero on each axis.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(view, "translationX", fromX, 0);
        xAnimator.setDuration(duration);
        xAnimator.setInterpolator(backInterpolator);

        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(view, "translationY", fromY, 0);
        yAnimator.setDuration(duration);
        yAnimator.setInterpolator(backInterpolator);

        AnimatorSet animatorSet = new AnimatorSet();
        // The set applies its duration and interpolator to both child animators, matching the
        // values already set on each, so both axes arrive together.
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(backInterpolator);
        animatorSet.playTogether(xAnimator, yAnimator);

        animatorSet.start();
    }

    /**
     * True from the first move that passes a threshold until the next up or cancel.
     */
    public boolean isDragging() {
        return isDragging;
    }
}
