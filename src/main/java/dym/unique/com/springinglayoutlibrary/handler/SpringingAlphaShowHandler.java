/*
 * Fades a host view, or each of its direct children one after another, from alpha 0 to 1 with a
 * decelerating curve. Each fade makes the view VISIBLE when its animator reports its start, then
 * raises alpha from 0. So a view hidden by the alpha hide handler, which leaves alpha at 0,
 * appears smoothly rather than flashing. The duration and interpolator are read when each fade
 * starts.
 */
package dym.unique.com.springinglayoutlibrary.handler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class SpringingAlphaShowHandler extends SpringingBaseHandler {
    private int duration = 300;
    private TimeInterpolator interpolator = null;

    public SpringingAlphaShowHandler(Context context, View view) {
        super(context, view);
        init();
    }

    private void init() {
        interpolator = new DecelerateInterpolator();
    }

    private void showView(final View view, int startDelay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.setInterpolator(interpolator);
        // Visibility is set in the start callback rather than at once, and alpha starts at 0, so
        // the view never shows at full opacity before the fade.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator.start();
    }

    public SpringingAlphaShowHandler show() {
        return show(0);
    }

    public SpringingAlphaShowHandler show(int delay) {
        showView(view, delay);
        return this;
    }

    public SpringingAlphaShowHandler showChildrenSequence(int intervalDuration) {
        return showChildrenSequence(0, intervalDuration);
    }

    public SpringingAlphaShowHandler showChildrenSequence(int delay, int intervalDuration) {
        if (!(view instanceof ViewGroup)) {
            return this;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            // Child i starts after delay + i * intervalDuration. With interval 100, the fourth
            // child begins 300 ms after the first.
            showView(viewGroup.getChildAt(i), delay + i * intervalDuration);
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
