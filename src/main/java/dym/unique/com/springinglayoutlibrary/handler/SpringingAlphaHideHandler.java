/*
 * Fades a host view, or each of its direct children one after another, from alpha 1 to 0. Each
 * fade uses its own ObjectAnimator, and that animator sets the requested visibility on the view
 * once it ends. The duration and interpolator are read when the fade starts, so changing them
 * affects only later calls. The view's alpha stays at 0 after hiding, so a later fade in has to
 * start from 0 again.
 */
package dym.unique.com.springinglayoutlibrary.handler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

public class SpringingAlphaHideHandler extends SpringingBaseHandler {
    private int duration = 300;
    private TimeInterpolator interpolator = null;

    public SpringingAlphaHideHandler(Context context, View view) {
        super(context, view);
        init();
    }

    private void init() {
        interpolator = new AccelerateInterpolator();
    }

    private void hideView(final View view, final int visibility, int startDelay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.setInterpolator(interpolator);
        // Visibility changes only at the end, so the view still takes part in layout and stays
        // visible while it fades.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(visibility);
            }
        });
        objectAnimator.start();
    }

    /**
     * 渐灭隐藏View
     * @param visibility 隐藏型(INVISIBLE/GONE)
     */
    public SpringingAlphaHideHandler hide(int visibility) {
        return hide(visibility, 0);
    }

    public SpringingAlphaHideHandler hide(int visibility, int delay) {
        // A VISIBLE target would not hide anything, so the call does nothing.
        if (visibility == View.VISIBLE) {
            return this;
        }
        hideView(view, visibility, delay);
        return this;
    }

    /**
     * 依次隐藏子View(无延迟)
     * @param visibility 隐藏型 INVISIBLE/GONE
     * @param intervalDuration 间隙时间
     */
    public SpringingAlphaHideHandler hideChildrenSequence(int visibility, int intervalDuration) {
        return hideChildrenSequence(visibility, 0, intervalDuration);
    }

    /**
     * 依次隐藏子View(所有View会在开始前进行delay)
     * @param visibility 隐藏型 INVISIBLE/GONE
     * @param delay 起始延迟
     * @param intervalDuration 间隙时间
     */
    public SpringingAlphaHideHandler hideChildrenSequence(int visibility, int delay, int intervalDuration) {
        // A host that is not a ViewGroup has no children, so the call does nothing.
        if (!(view instanceof ViewGroup)) {
            return this;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            // Child i starts after delay + i * intervalDuration. For example, with delay 100 and
            // interval 50, the third child starts at 200 ms and ends at 500 ms with the default
            // 300 ms duration.
            hideView(viewGroup.getChildAt(i), visibility, delay + i * intervalDuration);
        }
        return this;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }
}
