/*
 * Slides a view, or each child of a view group in turn, away from its resting translation by a set
 * offset, then applies a caller-chosen visibility such as GONE or INVISIBLE. hideView runs
 * separate translationX and translationY animators with the same duration, delay and interpolator,
 * and only the Y animator's end sets the visibility. hide skips View.VISIBLE and targets the
 * handler's own view, while hideChildrenSequence staggers the children's delays. Distance,
 * duration and interpolator are read when each animation is built.
 */
package dym.unique.com.springinglayoutlibrary.handler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

/**
 * 平移方式隐藏处理派生类
 * <p>
 * 继承自SpringingBaseHandler。<br/>
 * 使View从原始位置平移一定的距离，动画结束后将其可见性改为传入的隐藏方式（View.GONE或View.INVISIBLE）。<br/>
 * 调用hide()方法隐藏本身，如果传入的隐藏方式为View.VISIBLE，则无效果。<br/>
 * <br/>
 * View的平移距离由setDistance()方法指定。<br/>
 * <br/>
 * 平移View的动画时长由setDuration()方法指定。<br/>
 * 平移View的动画插值器由setInterpolator()方法指定。<br/>
 * <br/>
 * 如果想依次隐藏ViewGroup下的所有子View，可调用hideChildrenSequence()方法。<br/>
 * intervalDuration 指定相邻两个子View之间的动画延迟间隔。
 */

public class SpringingTranslationHideHandler extends SpringingBaseHandler {

    /**
     * Milliseconds; init replaces the null interpolator with an AccelerateInterpolator.
     */
    private int duration = 300;
    private TimeInterpolator interpolator = null;

    /**
     * Target offsets in pixels; init sets both to 30 dp for the current display, so by default the
     * view moves diagonally toward the lower right.
     */
    private int distanceX = 0;
    private int distanceY = 0;

    public SpringingTranslationHideHandler(Context context, View view) {
        super(context, view);

        init();
    }

    private void init() {

        interpolator = new AccelerateInterpolator();

        int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());

        distanceX = distance;
        distanceY = distance;
    }

    /**
     * 隐藏View
     *
     * @param visibility
     * @param startDelay
     */
    private void hideView(final View view, final int visibility, int startDelay) {

        // The view parameter shadows the field, so children can be animated with the same
        // settings; translation starts at 0, not at the view's current value.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, distanceX);
        translationXAnimator.setDuration(duration);
        translationXAnimator.setStartDelay(startDelay);
        translationXAnimator.setInterpolator(interpolator);
        // Started on its own rather than in an AnimatorSet; the Y animator below carries the
        // listener and shares this duration and delay.
        translationXAnimator.start();

        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, distanceY);
        translationYAnimator.setDuration(duration);
        translationYAnimator.setStartDelay(startDelay);
        translationYAnimator.setInterpolator(interpolator);
        translationYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after the slide; the translation stays at the offset while the view is
                // hidden.
                view.setVisibility(visibility);
            }
        });
        translationYAnimator.start();
    }

    /**
     * 隐藏View
     *
     * @param visibility 隐藏的方式
     * @return 当前实例对象
     */
    public SpringingTranslationHideHandler hide(int visibility) {

        return hide(visibility, 0);
    }

    /**
     * 隐藏View
     *
     * @param visibility 隐藏的方式
     * @param startDelay 隐藏的延迟时间，单位：【毫秒】
     * @return 当前实例对象
     */
    public SpringingTranslationHideHandler hide(int visibility, int startDelay) {

        // Passing View.VISIBLE does nothing at all, not even the slide.
        if (visibility != View.VISIBLE) {

            hideView(view, visibility, startDelay);
        }

        return this;
    }

    /**
     * 按顺序隐藏子View
     *
     * @param visibility  隐藏的方式
     * @param intervalDuration 每个子Item隐藏的时间间隔，单位：【毫秒】
     * @return 当前实例对象
     */
    public SpringingTranslationHideHandler hideChildrenSequence(int visibility, int intervalDuration) {

        return hideChildrenSequence(visibility, 0, intervalDuration);
    }

    /**
     * 按顺序隐藏子View
     *
     * @param visibility  隐藏的方式
     * @param startDelay  隐藏的延迟时间，单位：【毫秒】
     * @param intervalDuration 每个子Item隐藏的时间间隔，单位：【毫秒】
     * @return 当前实例对象
     */
    public SpringingTranslationHideHandler hideChildrenSequence(int visibility, int startDelay, int intervalDuration) {

        // A view that is not a ViewGroup, or one with no children, is left untouched; the VISIBLE
        // check in hide is not applied here.
        if (view instanceof ViewGroup) {

            ViewGroup viewGroup = (ViewGroup) view;
            // Children are taken in index order, so index 0 starts first.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {

                // Child i waits startDelay + intervalDuration * i. Example: 100 + 50 * 2 = 200 ms
                // for the third child.
                hideView(viewGroup.getChildAt(i), visibility, startDelay + intervalDuration * i);
            }
        }

        return this;
    }

    /**
     * 设置隐藏View的时长，单位：【毫秒】
     *
     * @param duration 隐藏View的时长，单位：【毫秒】
     */
    public void setDuration(int duration) {

        // Returns void, unlike the distance setter, so it cannot be chained.
        this.duration = duration;
    }

    /**
     * 设置隐藏View的动画插值器
     *
     * @param interpolator 动画插值器
     */
    public void setInterpolator(TimeInterpolator interpolator) {

        this.interpolator = interpolator;
    }

    /**
     * 设置View要移动的距离，从原始位置移动此距离值，单位像素
     *
     * @param distanceX 水平方向的距离
     * @param distanceY 竖直方向的距离
     * @return 当前实例对象
     */
    public SpringingTranslationHideHandler setDistance(int distanceX, int distanceY) {

        // Negative values slide the view left or up.
        this.distanceX = distanceX;
        this.distanceY = distanceY;

        return this;
    }
}
