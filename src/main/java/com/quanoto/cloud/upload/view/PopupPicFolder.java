/*
 * A full-width drop-down popup that lists album folders in a RecyclerView and reports the position
 * of the tapped row to an ItemClickListener. Showing it as a drop-down also dims the host
 * activity's window through backgroundAlpha.
 */
package com.quanoto.cloud.upload.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.entity.AlbumFolder;
import com.quanoto.cloud.album.impl.OnCompatItemClickListener;
import com.quanoto.cloud.upload.adapter.PicFolderAdapter;

import java.util.List;

public class PopupPicFolder extends PopupWindow {
    private Context mContext;

    public PopupPicFolder(Context context, List<AlbumFolder> datas,final ItemClickListener listener) {
        super(context);
        mContext = context;
        View pwContent = View.inflate(context, R.layout.pw_pic_folder, null);
        setContentView(pwContent);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // Giving the popup a non-null background drawable, here an empty bitmap drawable, is what
        // lets touches outside it dismiss the popup on older platform versions.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        RecyclerView recy = (RecyclerView) pwContent.findViewById(R.id.rv_content_list);
        recy.setLayoutManager(new LinearLayoutManager(context));
        recy.setAdapter(new PicFolderAdapter(datas, new OnCompatItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the position is passed on, so the caller maps it back to the datas list it
                // supplied.
                listener.itemClickListener(position);
            }
        }));
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Sets the window alpha to 0.5 on every drop-down show. The window stays at that alpha
        // until backgroundAlpha is called again with another value.
        backgroundAlpha(0.5f);
    }

    public interface ItemClickListener {
        void itemClickListener(int position);
    }

    /**
     * mContext must be an Activity, because it is cast to reach the window. bgAlpha sets the
     * window's alpha, from 0 to 1, and FLAG_DIM_BEHIND is added along with it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
}
