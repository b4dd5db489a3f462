/*
 * Static helpers that start view animations. Each helper clears any running animation before
 * starting its own. open, close and rotate play animations loaded from resources, rotate180 builds
 * a rotation in code, and openProperty animates a view's layout height.
 */
package com.quanoto.cloud.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.quanoto.cloud.R;

public class AnimationUtil {
    public static void open(View view, Context context) {
        Animation scale_open = AnimationUtils.loadAnimation(context, R.anim.scale_open);
        // Clearing first stops any current animation, so that the new scale starts cleanly instead
        // of stacking on the old one.
        view.clearAnimation();
        scale_open.setFillAfter(true); // True:图片停在动画结束位置
        view.startAnimation(scale_open);
    }

    public static void close(View view, Context context) {
        Animation scale_close = AnimationUtils.loadAnimation(context, R.anim.scale_close);
        view.clearAnimation();
        scale_close.setFillAfter(true); // True:图片停在动画结束位置
        view.startAnimation(scale_close);
    }

    public static void rotate(View view, Context context) {
        Animation scale_rote = AnimationUtils.loadAnimation(context, R.anim.scale_rote);
        view.clearAnimation();
        scale_rote.setRepeatMode(Animation.INFINITE);
        view.startAnimation(scale_rote);
    }

    public static void rotate180(View view) {
        // Turns the view from 0 to 90 degrees about its centre over 200 ms. Repeat count 1 plays
        // the turn twice, and without fill-after the view snaps back to its original angle
        // afterwards.
        RotateAnimation ra = new RotateAnimation(0.0f, 90.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        view.clearAnimation();
        ra.setDuration(200);
        ra.setRepeatCount(1);
        view.startAnimation(ra);
    }

    /**
     * Animates the layout height from `from` to `to` pixels over duration ms. For example, from 0
     * to 300 grows the view to 300 px. Equal values return before any animator is created.
     */
    public static void openProperty(final View view, int from, int to, long duration) {
        if (from == to) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer values = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Reassigning the layout params on every frame requests a new layout pass. The
                // view must already have layout params, or this line dereferences null.
                layoutParams.height = values;
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

}
