/*
 * Shifts a view by a fixed offset while it is pressed and animates it back when the press ends or
 * is cancelled. The offset is a distance along an angle. calculateXYDistance turns it into
 * whole-pixel x and y parts whenever setAngle or setDistance changes either input. The down event
 * animates translation from zero to those parts, and up or cancel animates from them back to zero,
 * each through moveView with its own duration and interpolator. Setters return this for chaining.
 */
package dym.unique.com.springinglayoutlibrary.handler;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 移动触摸点处理派生类
 * <p>
 * 继承自SpringingBaseHandler。<br/>
 * 当手指点中View时，View会朝某个角度移动一定的距离，当手指抬起或触摸被取消时，恢复到原始位置。<br/>
 * 移动角度由setAngle()方法决定。<br/>
 * 移动距离由setDistance()方法决定。<br/>
 * 点击View时，移动到指定点的动画时长由setGoDuration()方法决定。<br/>
 * 松开手指或者触摸被取消时，回到原始点的动画时长由setBackDuration()方法决定。<br/>
 * 点击后View移动到指定点的动画插值器由setGoInterpolator()方法决定。<br/>
 * 松开手指或者触摸被取消之后，回到原始点的动画插值器由setBackInterpolator()方法决定。<br/>
 */

public class SpringingTouchPointHandler extends SpringingBaseHandler {

    ////////////////////////////////////////////////////常用角度选项卡开始///////////////////////////////////////////////////////////////////
    public static final int ANGLE_RIGHT = 0;
    /**
     * Angles are in degrees, measured from the positive X axis; 90 points down because screen Y
     * grows downward.
     */
    public static final int ANGLE_DOWN = 90;
    public static final int ANGLE_LEFT = 180;
    public static final int ANGLE_UP = 270;
    ////////////////////////////////////////////////////常用角度选项卡结束///////////////////////////////////////////////////////////////////

    private int angle = ANGLE_RIGHT; //移动的角度
    /**
     * In pixels; init sets it to 16 dp converted for the current display, while setDistance takes
     * raw pixels.
     */
    private int distance = 0;//移动的距离

    /**
     * Cached x and y parts of the offset, written only by init and calculateXYDistance; the touch
     * handler reads these and never the angle.
     */
    private int xDistance = 0;
    private int yDistance = 0;

    /**
     * Durations are in milliseconds; init creates both interpolators as DecelerateInterpolator.
     */
    private int goDuration = 150;//移动到指定点所花的时间
    private TimeInterpolator goInterpolator = null;//移动到指定点的动画方式

    private int backDuration = 150;//结束触摸后，返回原处所花的时间
    private TimeInterpolator backInterpolator = null;//结束触摸后，返回原处的动画方式

    public SpringingTouchPointHandler(Context context, View view) {
        super(context, view);
        init();
    }

    private void init() {

        distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

        goInterpolator = new DecelerateInterpolator();
        backInterpolator = new DecelerateInterpolator();

        // These match the default angle of 0, whose offset lies wholly on X, so no trigonometry
        // runs until a setter is called.
        xDistance = distance;
        yDistance = 0;
    }


    /**
     * 根据Touch事件，移动View
     *
     * @param motionEvent 触摸事件
     */
    @Override
    public void setOnTouchEvent(MotionEvent motionEvent) {

        // The action is unmasked, so move events and extra fingers' pointer events start no
        // animation.
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Starts at zero and ends at the offset, whatever translation the view already
                // has.
                moveView(0, xDistance, 0, yDistance, goDuration, goInterpolator);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Returns from the full offset, not from where an unfinished press animation left
                // the view.
                moveView(xDistance, 0, yDistance, 0, backDuration, backInterpolator);
                break;
        }
    }

    /**
     * 移动View
     *
     * @param fromX
     * @param toX
     * @param fromY
     * @param toY
     * @param duration
     * @param interpolator
     */
    private void moveView(int fromX, int toX, int fromY, int toY, int duration, TimeInterpolator interpolator) {

        // Both axes always animate, even when one part is zero.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        xAnimator.setDuration(duration);
        xAnimator.setInterpolator(interpolator);

        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        yAnimator.setDuration(duration);
        yAnimator.setInterpolator(interpolator);

        AnimatorSet animatorSet = new AnimatorSet();
        // The set applies its duration and interpolator to both children, so the axes stay in
        // step.
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        animatorSet.playTogether(xAnimator, yAnimator);

        animatorSet.start();
    }

    /**
     * 计算移动的角度的偏移距离
     */
    private void calculateXYDistance() {

        // Converts degrees to radians, then the cast truncates toward zero. Example: distance 40
        // at 45 degrees gives 40 * 0.7071 = 28.28, so x and y are both 28; at 90 degrees the
        // cosine term is a tiny positive number that truncates to 0, leaving y = 40.
        xDistance = (int) (distance * Math.cos(angle / 180.0 * Math.PI));
        yDistance = (int) (distance * Math.sin(angle / 180.0 * Math.PI));
    }

    /**
     * 设置移动点击后移动的角度，角度范围【0-360】
     *
     * @param angle 移动点击后移动的角度，角度范围【0-360】
     * @return 当前实例对象
     */
    public SpringingTouchPointHandler setAngle(int angle) {

        // Any int works, because sine and cosine repeat every 360 degrees; the parts are
        // recomputed at once.
        this.angle = angle;
        calculateXYDistance();

        return this;
    }

    /**
     * 设置移动点击后移动的距离值
     *
     * @param distance 移动点击后移动的距离值
     * @return 当前实例对象
     */
    public SpringingTouchPointHandler setDistance(int distance) {

        // A negative distance points the offset opposite to the angle.
        this.distance = distance;
        calculateXYDistance();

        return this;
    }

    /**
     * 设置View到达指定点的动画时长，单位【毫秒】
     *
     * @param goDuration 到达指定点的动画时长，单位【毫秒】
     * @return 当前实例对象
     */
    public SpringingTouchPointHandler setGoDuration(int goDuration) {

        this.goDuration = goDuration;

        return this;
    }

    /**
     * 设置到达指定点的动画插值器
     *
     * @param interpolator 动画插值器
     * @return 当前实例对象
     */
    public SpringingTouchPointHandler setGoInterpolator(TimeInterpolator interpolator) {

        this.goInterpolator = interpolator;

        return this;
    }

    /**
     * 设置触摸结束或触摸被取消时，要返回到原始点的动画时长，单位【毫秒】
     *
     * @param backDuration 返回原始点的动画时长，单位【毫秒】
     * @return 当前实例对象
     */
    public SpringingTouchPointHandler setBackDuration(int backDuration) {

        this.backDuration = backDuration;

        return this;
    }

    /**
     * 设置返回原始点的动画插值器
     *
     * @param interpolator 动画插值器
     * @return 当前实例对象
     */
    public SpringingTouchPointHandler setBackInterpolator(TimeInterpolator interpolator) {

        this.backInterpolator = interpolator;

        return this;
    }
}
