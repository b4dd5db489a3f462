/*
 * Binds trash-can rows that show a file icon, name, size and a countdown label, in one of two
 * modes switched by setChooseMode. In choose mode, tapping a row's check area adds the bean to or
 * removes it from the shared bottom view that holds the selection. Otherwise tapping a row toggles
 * its delete/restore panel, and the panel's buttons report to onDelOrRestoreClick. The adapter
 * remembers the last tapped row's views and position so that opening another row, entering choose
 * mode or calling setOpenPoitionClose closes it.
 */
package com.quanoto.cloud.mine.adapter;

import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.base.BaseRecycleViewHolder;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.mine.bean.TrashCanItemBean;
import com.quanoto.cloud.utils.TimeUtils;
import com.quanoto.cloud.view.TrashCanDel_RestoreView;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;

public class TrashCanAdapter extends XRecycleView.XRecycleViewAdapter<TrashCanItemBean> {
    /**
     * Position of the last tapped row, or -1 when none is recorded.
     */
    int openPoition = -1;
    boolean isChooseMode = false;
    /**
     * Views of the last tapped row, kept so closeBefore can close that row even after other rows
     * bind.
     */
    TrashCanDel_RestoreView before_trv_item;
    ImageView before_img_Spanner;
    TrashCanDel_RestoreView bottomTRV;

    public TrashCanAdapter(int layoutId, TrashCanDel_RestoreView bottomTRV) {
        super(layoutId);
        this.bottomTRV = bottomTRV;
    }

    public void setChooseMode(boolean chooseMode) {
        isChooseMode = chooseMode;
    }

    @Override
    public void setViewData(BaseRecycleViewHolder holder, TrashCanItemBean bean, int position) {
        CloudFileUtils.setFileIcon((ImageView) holder.getView(R.id.img_fileType),
                bean.isDir, bean.fileType, bean.fileExt, CloudFileUtils.getThumbnailsPath(bean.thumbnailLoc));
        final TrashCanDel_RestoreView trv_item = (TrashCanDel_RestoreView) holder.getView(R.id.trv_item);
        final ImageView img_Choose = (ImageView) holder.getView(R.id.img_Choose);
        final FrameLayout fl_choose = (FrameLayout) holder.getView(R.id.fl_choose);
        final ImageView img_Spanner = (ImageView) holder.getView(R.id.img_Spanner);
        holder.setText(R.id.tv_fileName, bean.fileName);
        // Recycled views keep their old visibility and listeners, so each bind resets both for the
        // current mode.
        fl_choose.setVisibility(isChooseMode ? View.VISIBLE : View.GONE);
        img_Spanner.setVisibility(isChooseMode ? View.GONE : View.VISIBLE);
        holder.setText(R.id.tv_file_size, Formatter.formatFileSize(AppContext.getInstance(), bean.fileSize));
        int hasDay = TimeUtils.getDay(bean.deadline);
        TextView tv_hasDay = (TextView) holder.getView(R.id.tv_hasDay);
        // A deadline under 86,400,000 (one day in milliseconds) takes the hour unit; for example a
        // deadline of 3,600,000 shows hours, not days.
        tv_hasDay.setText(hasDay + (bean.deadline < 24 * 60 * 60 * 1000 ? "小时" : "天") + "后删除");
        // Red when hasDay is 1 or the deadline is under a day; any other value gets the gray
        // color.
        if (hasDay == 1 || bean.deadline < 24 * 60 * 60 * 1000) {
            tv_hasDay.setTextColor(0xffff4646);
        } else {
            tv_hasDay.setTextColor(0xff999999);
        }
        if (isChooseMode) {
            trv_item.setOnClickListener_(null);
            // The check icon mirrors whether the bottom view already holds this bean, so the
            // selection survives scrolling.
            img_Choose.setImageResource(bottomTRV.isContainsBean(bean) ? R.drawable.icon_selected_hdpi : R.drawable.icon_select_hdpi);
            // Entering choose mode closes any panel left open from normal mode.
            closeBefore();
            holder.getConvertView().setOnClickListener(null);
            fl_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bottomTRV.isContainsBean(bean)) {
                        bottomTRV.removeBean(bean);
                        img_Choose.setImageResource(R.drawable.icon_select_hdpi);
                    } else {
                        bottomTRV.addItems(bean);
                        img_Choose.setImageResource(R.drawable.icon_selected_hdpi);
                    }
                }
            });
        } else {
            trv_item.setOnClickListener_(new TrashCanDel_RestoreView.OnClickListener_() {
                @Override
                public void onClearAll() {
                }

                @Override
                public void onDel() {
                    if (onDelOrRestoreClick != null) {
                        onDelOrRestoreClick.ondelOrRestore(position, bean, 0);
                    }
                }

                @Override
                public void onReStore() {
                    if (onDelOrRestoreClick != null) {
                        onDelOrRestoreClick.ondelOrRestore(position, bean, 1);
                    }
                }
            });
            fl_choose.setOnClickListener(null);
            img_Spanner.setImageResource(R.drawable.ic_operate_closehdpi);
            // The panel stays open only if this position is the one last tapped and the recycled
            // panel is still open; otherwise it is hidden, so an open panel never shows on another
            // row.
            if (openPoition == position && trv_item.isOpen()) {
                trv_item.setOpen();
                img_Spanner.setImageResource(R.drawable.ic_operate_open_hdpi);
            } else {
                trv_item.setGone();
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the previously tapped row if it is another one, then toggles this one
                    // and records it as the last tapped row.
                    if (before_trv_item != trv_item) closeBefore();
                    if (trv_item.isOpen()) {
                        trv_item.setClose();
                        img_Spanner.setImageResource(R.drawable.ic_operate_closehdpi);
                    } else {
                        trv_item.setOpen();
                        img_Spanner.setImageResource(R.drawable.ic_operate_open_hdpi);
                    }
                    openPoition = position;
                    before_trv_item = trv_item;
                    before_img_Spanner = img_Spanner;
                }
            });
        }
    }

    public interface onDelOrRestoreClick {
        //type=1 恢复 type=0删除
        void ondelOrRestore(int position, TrashCanItemBean bean, int type);
    }

    onDelOrRestoreClick onDelOrRestoreClick;

    public void setOnDelOrRestoreClick(onDelOrRestoreClick onDelOrRestoreClick) {
        this.onDelOrRestoreClick = onDelOrRestoreClick;
    }

    /**
     * Forgets the recorded row and closes its panel and arrow icon.
     */
    public void setOpenPoitionClose() {
        openPoition = -1;
        closeBefore();
    }

    public void closeBefore() {
        // Both views are null until the first row tap, so each is checked.
        if (before_trv_item != null)
            before_trv_item.setClose();
        if (before_img_Spanner != null)
            before_img_Spanner.setImageResource(R.drawable.ic_operate_closehdpi);
    }
}
