package com.quanoto.cloud.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Shows a loaded thumbnail as the ImageView's background with an icon (e.g. a video or audio
 * badge) drawn on top. Being a ViewTarget, a newer Glide load into the same view (a recycled
 * list row) cancels this one. Until the bitmap arrives, and if it fails, the view keeps whatever
 * the caller set.
 */
public class GlideTarget extends ViewTarget<ImageView, Bitmap> {

    private final int iconRes;

    /**
     * @param iconRes drawable shown over the thumbnail once it has loaded
     */
    public GlideTarget(ImageView view, int iconRes) {
        super(view);
        this.iconRes = iconRes;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        ImageView view = getView();
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), resource));
        view.setImageResource(iconRes);
    }
}
