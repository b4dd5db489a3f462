package com.quanoto.cloud.upload.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.entity.AlbumImage;
import com.quanoto.cloud.album.task.ImageLocalLoader;

import java.util.ArrayList;

/**
 * Pages of local images shown at screen size, each with a checkbox bound to the image's checked
 * flag, so PicPreviewActivity's OK action sends only the images still checked.
 */
public class PicPreviewAdapter extends PagerAdapter {
    private ArrayList<AlbumImage> data;

    /**
     * The list is kept, not copied; a null list is shown as empty.
     */
    public PicPreviewAdapter(ArrayList<AlbumImage> data) {
        this.data = data == null ? new ArrayList<AlbumImage>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.upload_item_pic_preview, container, false);
        ImageView ivPic = (ImageView) page.findViewById(R.id.iv_pic_preview);
        CheckBox cbPic = (CheckBox) page.findViewById(R.id.cb_pic_preview);
        final AlbumImage image = data.get(position);
        // Width and height 0 decode at the screen size.
        ImageLocalLoader.getInstance().loadImage(ivPic, image.getPath(), 0, 0);
        // The state is set before the listener, so showing a page never changes the flag.
        cbPic.setChecked(image.isChecked());
        cbPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                image.setChecked(isChecked);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
