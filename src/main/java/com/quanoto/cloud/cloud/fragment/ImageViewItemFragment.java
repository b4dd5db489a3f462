/*
 * Shows one image of a preview pager: a thumbnail is loaded first into a small view, then the full
 * image is loaded with Glide into a custom target and, after a short delay, swapped into a
 * zoomable view. The bean comes in through the fragment arguments set by getInstance and is read
 * back in initViewsAndEvents. Taps and long presses are not acted on here; they are posted to the
 * default EventBus as ImagePreviewClick or ImagePreviewLongClick for a subscriber to handle.
 */
package com.quanoto.cloud.cloud.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quanoto.cloud.R;
import com.quanoto.cloud.album.widget.PhotoViewAttacher;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.utils.CommonUtils;

import de.greenrobot.event.EventBus;

/**
 * 大图显示
 */
public class ImageViewItemFragment extends BaseFragment implements View.OnLongClickListener, View.OnClickListener{

    /**
     * Thumbnail shown while the full image loads; it is hidden once the full image is in place.
     */
    private ImageView smallImageView;
    /**
     * Receives the full image and later gets zoom and tap handling from PhotoViewAttacher.
     */
    private ImageView imageView;
    private View loadingBarView;
    private PreviewDetailBean previewDetailBean;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.item_preview_image;
    }

    /**
     * The bean is stored under the key "previewDetailBean"; initViewsAndEvents reads it back with
     * the same key, so both must stay in step.
     */
    public static ImageViewItemFragment getInstance(PreviewDetailBean previewDetailBean) {
        ImageViewItemFragment imageViewItemFragment = new ImageViewItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("previewDetailBean", previewDetailBean);
        imageViewItemFragment.setArguments(bundle);
        return imageViewItemFragment;
    }

    @Override
    protected void initViewsAndEvents() {
        loadingBarView = findViewById(R.id.loading_bar);
        smallImageView = (ImageView) findViewById(R.id.small_image);
        imageView = (ImageView) findViewById(R.id.image);
        smallImageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
        // Reads back the bean stored by getInstance; the listeners above are set before it because
        // they do not depend on it.
        previewDetailBean= (com.quanoto.cloud.cloud.bean.PreviewDetailBean) getArguments().getSerializable("previewDetailBean");
        smallImageView.setOnLongClickListener(this);
        if (previewDetailBean != null) {
            //文件的本地路径，此时当作网络路径
            if (!TextUtils.isEmpty(previewDetailBean.fileLocalPath)) {
                // When a local path exists, both lists are replaced in place by that single path,
                // so the thumbnail and the full image load the same local file.
                previewDetailBean.thumbnailLoc.clear();
                previewDetailBean.thumbnailLocIms.clear();
                previewDetailBean.thumbnailLoc.add(previewDetailBean.fileLocalPath);
                previewDetailBean.thumbnailLocIms.add(previewDetailBean.fileLocalPath);
            }

            // Falls back to the default placeholder when the list is null, empty or its first
            // entry is empty.
            if (previewDetailBean.thumbnailLoc != null
                    && previewDetailBean.thumbnailLoc.size() > 0
                    && !TextUtils.isEmpty(previewDetailBean.thumbnailLoc.get(0))) {
                Glide.with(getContext())
                        .load(previewDetailBean.thumbnailLoc.get(0))
                        .dontAnimate()
                        .into(smallImageView);
            } else {
                smallImageView.setImageResource(R.mipmap.img_load_default);
            }

            // Only the first entry is loaded; until it arrives the loading bar is shown and the
            // full view stays hidden.
            if (!previewDetailBean.thumbnailLocIms.isEmpty()) {
                loadingBarView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                Glide.with(getContext())
                        .load(previewDetailBean.thumbnailLocIms.get(0))
                        .dontAnimate()
                        .into(new SimpleTarget<GlideDrawable>(){
                            @Override
                            public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                if (resource != null) {
                                    // The swap waits 300 ms on a Handler bound to the calling
                                    // thread's looper; the drawable is captured as final so the
                                    // Runnable can use it.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageView.setImageDrawable(resource);
                                            imageView.setVisibility(View.VISIBLE);
                                            loadingBarView.setVisibility(View.GONE);
                                            if (resource != null) {
                                                smallImageView.setVisibility(View.GONE);
                                                // Zoom is attached only after the drawable is set;
                                                // its long press reuses this fragment's handler, and
                                                // taps inside or outside the photo post the same
                                                // click event.
                                                PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
                                                attacher.setOnLongClickListener(ImageViewItemFragment.this);
                                                attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                                    @Override
                                                    public void onPhotoTap(View view, float x, float y) {
                                                        EventBus.getDefault().post(new ImagePreviewClick());
                                                    }

                                                    @Override
                                                    public void onOutsidePhotoTap() {
                                                        EventBus.getDefault().post(new ImagePreviewClick());
                                                    }
                                                });
                                            } else {
                                                CommonUtils.showToast(R.string.tip_load_big_image_failed);
                                            }
                                        }
                                    }, 300);
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                loadingBarView.setVisibility(View.GONE);
                                CommonUtils.showToast(R.string.tip_load_big_image_failed);
                            }
                        });
            }
        }
    }

    /**
     * Looks up ids inside the fragment's inflated root view.
     */
    private View findViewById(@IdRes int id) {
        return view.findViewById(id);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true so the long press is consumed; the bean travels with the event so the
        // subscriber knows which image was pressed.
        EventBus.getDefault().post(new ImagePreviewLongClick(previewDetailBean));
        return true;
    }

    /**
     * Event posted on a long press, carrying the bean of the pressed image.
     */
    public static class ImagePreviewLongClick {
        public PreviewDetailBean previewDetailBean;

        public ImagePreviewLongClick(PreviewDetailBean previewDetailBean) {
            this.previewDetailBean = previewDetailBean;
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the thumbnail posts the same event as a tap on the zoomed image.
        EventBus.getDefault().post(new ImagePreviewClick());
    }

    public static class ImagePreviewClick {

    }


}
