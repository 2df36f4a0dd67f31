package com.iflytek.mea.vbgvideo.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Vertical slide animators (the view's y moves from one position to another).
 */
public class ViewAnimator {

    private static final long DURATION = 300;

    public static Animator createShowAnimator(View view, int fromY, int toY) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", fromY, toY);
        animator.setDuration(DURATION);
        return animator;
    }

    /** Slides the view and hides it (GONE) at the end. */
    public static Animator createHideAnimator(final View view, int fromY, int toY) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", fromY, toY);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        return animator;
    }
}
