/*
 * Enlarges a view while it is pressed and shrinks it back when the press ends or is cancelled, by
 * animating scaleX and scaleY together. The down event runs from 1 to the configured scale with
 * the down duration and interpolator. Up or cancel runs from that scale back to 1 with the up
 * settings. The scale and the four animation settings are plain fields read when each event
 * arrives, so a change affects only the next animation. Setters return this for chaining.
 */
package dym.unique.com.springinglayoutlibrary.handler;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * 触摸缩放处理派生类
 * <p>
 * 继承自SpringingBaseHandler。<br/>
 * 当手指点中View时，View会放大一点。当手指抬起或触摸被取消时，缩小到原始大小。<br/>
 * 放大的比例由setScale()方法设置。<br/>
 * 放大比例的动画插值器由setDownInterpolator()方法设置。<br/>
 * 放大比例的动画时长由setDownDuration()方法设置。<br/>
 * 缩小比例的动画插值器由setUpInterpolator()方法设置。<br/>
 * 缩小比例的动画时长由setUpDuration()方法设置。<br/>
 */

public class SpringingTouchScaleHandler extends SpringingBaseHandler {

    ////////////////////////////////////////////////////缩放比例选项卡开始/////////////////////////////////////////////////////////////////////
    public static final float SCALE_SMALL = 1.15f;
    /**
     * Presets for setScale; SCALE_NORMAL is the default.
     */
    public static final float SCALE_NORMAL = 1.2f;
    public static final float SCALE_LARGY = 1.25f;
    ////////////////////////////////////////////////////缩放比例选项卡结束/////////////////////////////////////////////////////////////////////

    private float scale = SCALE_NORMAL;//点中View时View的缩放比例

    /**
     * The constructor creates a DecelerateInterpolator for the press and an OvershootInterpolator
     * for the release, which carries the scale slightly below 1 before it settles at 1.
     */
    private TimeInterpolator downInterpolator = null;//放大插值器
    /**
     * Both durations are in milliseconds.
     */
    private int downDuration = 200;//放大时的动画时长

    private TimeInterpolator upInterpolator = null;//缩小插值器
    private int upDuration = 200;//缩小时的动画时长

    public SpringingTouchScaleHandler(Context context, View view) {
        super(context, view);

        downInterpolator = new DecelerateInterpolator();
        upInterpolator = new OvershootInterpolator();
    }

    /**
     * 根据Touch事件，缩放View
     *
     * @param motionEvent 触摸事件
     */
    @Override
    public void setOnTouchEvent(MotionEvent motionEvent) {

        // The action is unmasked, so move events and extra fingers' pointer events leave the scale
        // alone.
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Always starts at 1 rather than the view's current scale, so a press during a
                // running release restarts from normal size.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1, scale);
                animatorX.setInterpolator(downInterpolator);
                animatorX.setDuration(downDuration);

                ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1, scale);
                animatorY.setInterpolator(downInterpolator);
                animatorY.setDuration(downDuration);

                AnimatorSet animatorSet = new AnimatorSet();
                // The set applies its duration and interpolator to both children, keeping X and Y
                // in step.
                animatorSet.setDuration(downDuration);
                animatorSet.setInterpolator(downInterpolator);
                animatorSet.playTogether(animatorX, animatorY);

                animatorSet.start();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Starts from the configured scale even if the press animation has not reached it.
                ObjectAnimator animatorXBack = ObjectAnimator.ofFloat(view, "scaleX", scale, 1);
                animatorXBack.setInterpolator(upInterpolator);
                animatorXBack.setDuration(upDuration);

                ObjectAnimator animatorYBack = ObjectAnimator.ofFloat(view, "scaleY", scale, 1);
                animatorYBack.setInterpolator(upInterpolator);
                animatorYBack.setDuration(upDuration);

                AnimatorSet animatorSetBack = new AnimatorSet();
                animatorSetBack.setDuration(upDuration);
                animatorSetBack.setInterpolator(upInterpolator);
                animatorSetBack.playTogether(animatorXBack, animatorYBack);

                animatorSetBack.start();
                break;
        }
    }

    /**
     * 设置点击触摸点后View的缩放比例
     *
     * @param scale 点击触摸点后View的缩放比例
     * @return 当前实例对象
     */
    public SpringingTouchScaleHandler setScale(float scale) {

        // There is no range check: a value below 1 shrinks the view on press, and exactly 1 gives
        // no visible change.
        this.scale = scale;

        return this;
    }

    /**
     * 设置手指按下时View的缩放动画插值器
     *
     * @param interpolator 手指按下时View的缩放动画插值器
     * @return 当前实例对象
     */
    public SpringingTouchScaleHandler setDownInterpolator(TimeInterpolator interpolator) {

        downInterpolator = interpolator;

        return this;
    }

    /**
     * 设置手指抬起后View的缩放动画插值器
     *
     * @param interpolator 手指抬起后View的缩放动画插值器
     * @return 当前实例对象
     */
    public SpringingTouchScaleHandler setUpInterpolator(TimeInterpolator interpolator) {

        upInterpolator = interpolator;

        return this;
    }

    /**
     * 设置手指按下时View的缩放动画时长，单位【毫秒】
     *
     * @param duration 手指按下时View的缩放动画时长，单位【毫秒】
     * @return 当前实例对象
     */
    public SpringingTouchScaleHandler setDownDuration(int duration) {

        downDuration = duration;

        return this;
    }

    /**
     * 设置手指抬起后View的缩放动画时长，单位【毫秒】
     *
     * @param duration 手指抬起后View的缩放动画时长，单位【毫秒】
     * @return 当前实例对象
     */
    public SpringingTouchScaleHandler setUpDuration(int duration) {

        upDuration = duration;

        return this;
    }
}
