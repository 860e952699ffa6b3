/*
 * Slides a view, or each child of a view group in turn, from an offset back to its resting
 * translation, and makes it visible as the motion starts. showView runs separate translationX and
 * translationY animators from distanceX and distanceY to zero with the same duration, delay and
 * interpolator. The Y animator's start listener sets View.VISIBLE. show targets the handler's own
 * view, while showChildrenSequence staggers the children's delays. The default 30 dp offset and
 * 300 ms duration match the hide handler, but the motion decelerates instead of accelerating.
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
import android.view.animation.DecelerateInterpolator;

/**
 * 平移方式显示处理派生类
 * <p>
 * 继承自SpringingBaseHandler。<br/>
 * 使View从偏移一定距离的位置平移回原始位置，动画开始时将其可见性改为View.VISIBLE。<br/>
 * 调用show()方法显示本身。<br/>
 * <br/>
 * View的平移距离由setDistance()方法指定。<br/>
 * <br/>
 * 平移View的动画时长由setDuration()方法指定。<br/>
 * 平移View的动画插值器由setInterpolator()方法指定。<br/>
 * <br/>
 * 如果想依次显示ViewGroup下的所有子View，可调用showChildrenSequence()方法。<br/>
 * intervalDuration 指定相邻两个子View之间的动画延迟间隔。
 */

public class SpringingTranslationShowHandler extends SpringingBaseHandler {

    /**
     * Milliseconds; init replaces the null interpolator with a DecelerateInterpolator.
     */
    private int duration = 300;
    private TimeInterpolator interpolator = null;

    /**
     * Start offsets in pixels; init sets both to 30 dp, so by default the view arrives from the
     * lower right.
     */
    private int distanceX = 0;
    private int distanceY = 0;

    public SpringingTranslationShowHandler(Context context, View view) {
        super(context, view);

        init();
    }

    private void init() {

        interpolator = new DecelerateInterpolator();

        int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());

        distanceX = distance;
        distanceY = distance;
    }

    /**
     * 显示View
     *
     * @param startDelay
     */
    private void showView(final View view, int startDelay) {

        // The view parameter shadows the field, letting children reuse these settings; the start
        // is the fixed offset, not the current translation.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view, "translationX", distanceX, 0);
        translationXAnimator.setDuration(duration);
        translationXAnimator.setStartDelay(startDelay);
        translationXAnimator.setInterpolator(interpolator);
        // Started separately; only the Y animator carries the visibility listener.
        translationXAnimator.start();

        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", distanceY, 0);
        translationYAnimator.setDuration(duration);
        translationYAnimator.setStartDelay(startDelay);
        translationYAnimator.setInterpolator(interpolator);
        translationYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Sets VISIBLE whether the view was GONE or INVISIBLE before.
                view.setVisibility(View.VISIBLE);
            }
        });
        translationYAnimator.start();
    }

    /**
     * 显示View
     *
     * @return 当前实例对象
     */
    public SpringingTranslationShowHandler show() {

        return show(0);
    }

    /**
     * 显示View
     *
     * @param startDelay 显示的延迟时间
     * @return 当前实例对象
     */
    public SpringingTranslationShowHandler show(int startDelay) {

        // There is no visibility guard here, so a view that is already visible still slides in
        // from the offset.
        showView(view, startDelay);

        return this;
    }

    /**
     * 按顺序显示子View
     *
     * @param intervalDuration 每个子Item显示的时间间隔，单位：【毫秒】
     * @return 当前实例对象
     */
    public SpringingTranslationShowHandler showChildrenSequence(int intervalDuration) {

        return showChildrenSequence(0, intervalDuration);
    }

    /**
     * 按顺序显示子View
     *
     * @param startDelay  显示的延迟时间，单位：【毫秒】
     * @param intervalDuration 每个子Item显示的时间间隔，单位：【毫秒】
     * @return 当前实例对象
     */
    public SpringingTranslationShowHandler showChildrenSequence(int startDelay, int intervalDuration) {

        // Views that are not a ViewGroup, and groups with no children, get no animation.
        if (view instanceof ViewGroup) {

            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {

                // Child i waits startDelay + intervalDuration * i. Example: 0 + 80 * 3 = 240 ms for
                // the fourth child.
                showView(viewGroup.getChildAt(i), startDelay + intervalDuration * i);
            }
        }

        return this;
    }

    /**
     * 设置显示View的时长，单位：【毫秒】
     *
     * @param duration 显示View的时长，单位：【毫秒】
     */
    public void setDuration(int duration) {

        // Returns void, so this setter cannot be chained with the distance setter.
        this.duration = duration;
    }

    /**
     * 设置显示View的动画插值器
     *
     * @param interpolator 动画插值器
     */
    public void setInterpolator(TimeInterpolator interpolator) {

        this.interpolator = interpolator;
    }

    /**
     * 设置View开始时的偏移距离，从此距离值移动回原始位置，单位像素
     *
     * @param distanceX 水平方向的距离
     * @param distanceY 竖直方向的距离
     * @return 当前实例对象
     */
    public SpringingTranslationShowHandler setDistance(int distanceX, int distanceY) {

        // Negative values make the view arrive from the left or from above.
        this.distanceX = distanceX;
        this.distanceY = distanceY;

        return this;
    }
}
