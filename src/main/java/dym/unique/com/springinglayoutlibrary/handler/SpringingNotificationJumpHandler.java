/*
 * Bounces a host view up and back twice per cycle, then repeats the cycle after a pause, either
 * forever or a set number of times. Each cycle posts jumpRunnable, which starts one translationY
 * animator and, if more cycles remain, posts itself again after the animation time plus the gap.
 * start resets the counters and any pending post before scheduling the first run, and stop removes
 * the pending post.
 */
package dym.unique.com.springinglayoutlibrary.handler;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class SpringingNotificationJumpHandler extends SpringingBaseHandler {
    /**
     * The constructor sets it to 12 dp in pixels, so the default height follows screen density.
     */
    private int jumpHeight = 0;                 //跳跃高度
    private int jumpDuration = 600;             //跳跃时间
    private int intervalDuration = 400;         //循环间隙时间
    private boolean isStart = false;            //是否正在跳跃

    public static final int REPEAT_COUNT_INFINITE = -1;
    private int repeatCount = REPEAT_COUNT_INFINITE;
    private int currentRepeatCount = 0;

    /**
     * The Handler posts to the looper of the thread that creates this object, and each cycle's
     * animator starts there.
     */
    private Handler handler = new Handler();

    public SpringingNotificationJumpHandler(Context context, View view) {
        super(context, view);
        jumpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
    }

    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            // Keyframes 0, -h, 0, -h/2, 0 give one full bounce and then a half bounce. At 12 dp on
            // a density-2 screen, h is 24 px and the second bounce rises 12 px, using integer
            // division.
            ObjectAnimator jumpAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, -jumpHeight
                    , 0, -jumpHeight / 2, 0);
            jumpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            jumpAnimator.setDuration(jumpDuration);
            jumpAnimator.start();
            if (repeatCount == REPEAT_COUNT_INFINITE) {
                // The next cycle starts one animation length plus the gap after this one, which is
                // 1000 ms with the defaults.
                handler.postDelayed(jumpRunnable, jumpDuration + intervalDuration);
                return;
            }
            // The counter rises only after a cycle has started, so start(3) plays at 0, 1000 and
            // 2000 ms and then stops, while start(0) still plays once.
            currentRepeatCount += 1;
            if (currentRepeatCount < repeatCount) {
                handler.postDelayed(jumpRunnable, jumpDuration + intervalDuration);
                return;
            }
        }
    };

    /**
     * 开始跳跃
     */
    public SpringingNotificationJumpHandler start() {
        // Stopping first removes a pending cycle, so a restart does not leave two loops running
        // side by side.
        if (isStart()) {
            stop();
        }
        isStart = true;
        currentRepeatCount = 0;
        repeatCount = REPEAT_COUNT_INFINITE;
        handler.post(jumpRunnable);
        return this;
    }

    /**
     * 开始跳跃
     * @param repeatCount 重复次数
     */
    public SpringingNotificationJumpHandler start(int repeatCount) {
        if (isStart()) {
            stop();
        }
        isStart = true;
        currentRepeatCount = 0;
        this.repeatCount = repeatCount;
        handler.post(jumpRunnable);
        return  this;
    }

    /**
     * 停止跳跃
     */
    public SpringingNotificationJumpHandler stop() {
        isStart = false;
        currentRepeatCount = 0;
        repeatCount = REPEAT_COUNT_INFINITE;
        // Only the pending post is removed, so a bounce that is already animating finishes on its
        // own.
        handler.removeCallbacks(jumpRunnable);
        return this;
    }

    /**
     * 设置跳跃高度
     * @param jumpHeight 跳跃高度(px)
     */
    public SpringingNotificationJumpHandler setJumpHeight(int jumpHeight) {
        this.jumpHeight = jumpHeight;
        return this;
    }

    /**
     * 设置跳跃动画时长
     * @param jumpDuration 单次动画时长(ms)
     */
    public SpringingNotificationJumpHandler setJumpDuration(int jumpDuration) {
        this.jumpDuration = jumpDuration;
        return this;
    }

    /**
     * 设置循环动画间隙
     * @param intervalDuration 间隙时长(ms)
     */
    public SpringingNotificationJumpHandler setIntervalDuration(int intervalDuration) {
        this.intervalDuration = intervalDuration;
        return this;
    }

    private boolean isStart() {
        return isStart;
    }
}
