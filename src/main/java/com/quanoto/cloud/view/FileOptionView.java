/*
 * Renders a row of file action buttons (save, download, share, delete, more) and exposes each one
 * so callers can attach click handlers. A dark-style flag read from XML swaps the icons, text
 * colours and background. optionShow maps the cloud type, whether the logged-in username equals
 * the creator, the file type and whether the entry is a directory onto a visibility pattern, while
 * isShare applies a fixed pattern showing save and download only.
 */
package com.quanoto.cloud.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;

public class FileOptionView extends LinearLayout {

    /**
     * Set only in the two-argument constructor, before initView; the other constructors leave it
     * false and get the light style.
     */
    private boolean isBlack;
    private TextView tvSave;
    private TextView tvDownload;
    private TextView tvShare;
    private TextView tvDelete;
    private TextView tvMore;

    public FileOptionView(Context context) {
        super(context);
        initView(context);
    }

    public FileOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.FileOptionView);
        // Index 0 is the first attribute of the FileOptionView styleable and defaults to false
        // when absent.
        isBlack = t.getBoolean(0, false);
        t.recycle();

        initView(context);
    }

    public FileOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_file_option, this, true);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvDownload = (TextView) findViewById(R.id.tv_download);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvMore = (TextView) findViewById(R.id.tv_more);


        // The light background is applied first and overwritten below when isBlack is set.
        setBackgroundColor(context.getResources().getColor(R.color.file_option_dcdcdc));
        if (isBlack) {
            tvSave.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.common_cloud_white_yunyu, 0, 0);
            tvDownload.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.common_white_download, 0, 0);
            tvShare.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.common_white_share, 0, 0);
            tvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_upload_selected, 0, 0);
            tvMore.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_cloud_option_more_white, 0, 0);

            tvSave.setTextColor(context.getResources().getColor(R.color.albumWhiteGray));
            tvDownload.setTextColor(context.getResources().getColor(R.color.albumWhiteGray));
            tvShare.setTextColor(context.getResources().getColor(R.color.albumWhiteGray));
            tvDelete.setTextColor(context.getResources().getColor(R.color.albumWhiteGray));
            tvMore.setTextColor(context.getResources().getColor(R.color.albumWhiteGray));

            setBackgroundColor(context.getResources().getColor(R.color.gray_deep));
        }
    }

    public TextView getSaveView() {
        return tvSave;
    }

    public TextView getDownloadView() {
        return tvDownload;
    }

    public TextView getShareView() {
        return tvShare;
    }

    public TextView getDeleteView() {
        return tvDelete;
    }

    public TextView getMoreView() {
        return tvMore;
    }

    public void isShare() {
        tvSave.setVisibility(View.VISIBLE);
        tvMore.setVisibility(View.GONE);
        tvShare.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
        tvDownload.setVisibility(View.VISIBLE);
    }

    public void optionShow(int cloudType, String creator, String fileType, boolean isDir) {
        // cloudType 2 labels the button for saving to private storage, and any other value labels
        // it for saving to shared storage.
        tvSave.setText(cloudType == 2 ? R.string.cloud_file_option_save_private :
                R.string.cloud_file_option_save_share);

        // Must keep the order used by every boolean array below: save, more, share, delete,
        // download.
        View[] views = new View[]{tvSave, tvMore, tvShare, tvDelete, tvDownload};
        boolean[] visibility;

        // No directory branch shows download, and every directory branch shows save and share.
        if (isDir) {
            if (cloudType == 1) {
                visibility = new boolean[]{true, true, true, true, false};
            } else if (AppContext.getInstance().getUsername().equals(creator)) {
                visibility = new boolean[]{true, true, true, true, false};
            } else if ("share".equals(fileType)) {
                visibility = new boolean[]{true, true, true, true, false};
            } else {
                // Folders owned by another user outside cloud type 1 and not of type "share" keep
                // only save and share.
                visibility = new boolean[]{true, false, true, false, false};
            }
        } else {
            if (cloudType == 1) {
                // Files in cloud type 1, owned by the current user or of type "share" show save,
                // more, delete and download, but not share.
                visibility = new boolean[]{true, true, false, true, true};
            } else if (AppContext.getInstance().getUsername().equals(creator)) {
                visibility = new boolean[]{true, true, false, true, true};
            } else if ("share".equals(fileType)) {
                visibility = new boolean[]{true, true, false, true, true};
            } else {
                // Example: cloudType 3, another user's file, fileType "doc", not a directory gives
                // save, share and download visible, with more and delete gone.
                visibility = new boolean[]{true, false, true, false, true};
            }
        }

        int index = 0;

        for (View view : views) {
            // index advances once per view, pairing views[i] with visibility[i].
            view.setVisibility(visibility[index++] ? View.VISIBLE : View.GONE);
        }
    }
}
