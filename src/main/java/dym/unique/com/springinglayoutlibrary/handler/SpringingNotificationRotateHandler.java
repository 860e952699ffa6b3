/*
 * Flips a host view half a turn around its vertical axis, then repeats after a pause, either
 * forever or a set number of times. Each cycle posts rotateRunnable, which starts one rotationY
 * animator and, if more cycles remain, posts itself again after the animation time plus the gap.
 * start resets the repeat counters before scheduling the first run. stop only removes the pending
 * post, because the next start resets the counters anyway.
 */
package dym.unique.com.springinglayoutlibrary.handler;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class SpringingNotificationRotateHandler extends SpringingBaseHandler {
    private int rotateDuration = 800;             //单次动画时长
    private int intervalDuration = 400;         //循环间隙时间
    /**
     * The overshoot interpolator swings past 180 degrees before it settles, which gives each flip
     * its springy end.
     */
    private TimeInterpolator interpolator = new OvershootInterpolator();
    private boolean isStart = false;            //是否正在旋转

    public static final int REPEAT_COUNT_INFINITE = -1;
    private int repeatCount = REPEAT_COUNT_INFINITE;
    private int currentRepeatCount = 0;

    private Handler handler = new Handler();

    public SpringingNotificationRotateHandler(Context context, View view) {
        super(context, view);
    }

    private Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            // Every cycle animates from 0 again, so the view jumps back to 0 degrees at the start
            // of each flip instead of continuing round.
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotationY", 0, 180);
            rotateAnimator.setDuration(rotateDuration);
            rotateAnimator.setInterpolator(interpolator);
            rotateAnimator.start();
            if (repeatCount == REPEAT_COUNT_INFINITE) {
                // The next flip starts rotateDuration + intervalDuration after this one, which is
                // 1200 ms with the defaults.
                handler.postDelayed(rotateRunnable, rotateDuration + intervalDuration);
                return;
            }
            // The count rises after each flip has started, so start(2) plays two flips, and any
            // positive count below one still plays one.
            currentRepeatCount += 1;
            if (currentRepeatCount < repeatCount) {
                handler.postDelayed(rotateRunnable, rotateDuration + intervalDuration);
                return;
            }
        }
    };

    /**
     * 开始旋转
     */
    public SpringingNotificationRotateHandler start() {
        // A running loop is stopped first, so only one post is pending at a time.
        if (isStart()) {
            stop();
        }
        isStart = true;
        currentRepeatCount = 0;
        repeatCount = REPEAT_COUNT_INFINITE;
        handler.post(rotateRunnable);
        return this;
    }

    /**
     * 开始旋转
     * @param repeatCount 重复次数
     */
    public SpringingNotificationRotateHandler start(int repeatCount) {
        if (isStart()) {
            stop();
        }
        isStart = true;
        currentRepeatCount = 0;
        this.repeatCount = repeatCount;
        handler.post(rotateRunnable);
        return  this;
    }

    /**
     * 停止旋转
     */
    public SpringingNotificationRotateHandler stop() {
        isStart = false;
        // An animator already running is not cancelled and finishes its flip.
        handler.removeCallbacks(rotateRunnable);
        return this;
    }

    private boolean isStart() {
        return isStart;
    }

    /**
     * 设置旋转动画时长
     * @param rotateDuration 单次动画时长(ms)
     */
    public SpringingNotificationRotateHandler setRotateDuration(int rotateDuration) {
        this.rotateDuration = rotateDuration;
        return this;
    }

    /**
     * 设置循环动画间隙
     * @param intervalDuration 间隙时长(ms)
     */
    public SpringingNotificationRotateHandler setIntervalDuration(int intervalDuration) {
        this.intervalDuration = intervalDuration;
        return this;
    }

    /**
     * 设置插值器
     */
    public SpringingNotificationRotateHandler setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }
}
