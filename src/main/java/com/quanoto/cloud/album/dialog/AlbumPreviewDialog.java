/*
 * Pages through a list of local images in a dialog as wide as the screen and as tall as the height
 * passed in. Pages are built on demand by the pager adapter, each decoding its image at that width
 * and height, and the label is refreshed on every page change.
 */
package com.quanoto.cloud.album.dialog;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.entity.AlbumImage;
import com.quanoto.cloud.album.task.ImageLocalLoader;

import java.util.ArrayList;

/**
 * Full-width dialog paging through local images, with a "n/total" label. A tap on an image closes
 * it.
 */
public class AlbumPreviewDialog extends AppCompatDialog {

    private final ArrayList<AlbumImage> mImages;
    private final TextView mTvIndex;

    /**
     * position: image shown first (clamped to the list); contentHeight: dialog height in pixels.
     */
    public AlbumPreviewDialog(Activity activity, ArrayList<AlbumImage> images, int position, int contentHeight) {
        super(activity, R.style.AlbumDialogStyle_Folder);
        setContentView(R.layout.album_dialog_preview);
        // Null becomes an empty list, which gives a pager with no pages and an empty label.
        mImages = images == null ? new ArrayList<AlbumImage>() : images;
        final int width = activity.getResources().getDisplayMetrics().widthPixels;
        // A zero or negative height falls back to the screen height, which then sizes both the
        // window and each image decode.
        final int height = contentHeight > 0 ? contentHeight : activity.getResources().getDisplayMetrics().heightPixels;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);

        mTvIndex = (TextView) findViewById(R.id.tv_album_preview_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_album_preview);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its ImageView, so the view and the key are the same.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // Each page fills the pager; FIT_CENTER keeps the whole image visible inside it.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLocalLoader.getInstance().loadImage(imageView, mImages.get(position).getPath(), width, height);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view the pager no longer keeps.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the start into the list, e.g. 3 images with position 5 gives min(5, 2) = 2; an
        // empty list gives max(0, -1) = 0.
        int start = Math.max(0, Math.min(position, mImages.size() - 1));
        // false jumps straight to the start page without a scroll animation.
        viewPager.setCurrentItem(start, false);
        // Called directly, since the jump to the start page is not relied on to fire
        // onPageSelected.
        showIndex(start);
    }

    private void showIndex(int position) {
        // The label is 1-based, e.g. position 0 of 3 images reads "1/3"; with no images it is
        // blank.
        mTvIndex.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
    }
}
