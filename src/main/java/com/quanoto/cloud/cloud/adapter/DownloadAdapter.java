/*
 * Shows downloads in one RecyclerView with three sections: the private download queue, the shared
 * download queue and finished downloads, each led by a title row. getItemCount reloads the three
 * lists from the DownloadInTask singleton, and getItemViewType, binding and every click handler do
 * their position arithmetic against those fields, so a count must be taken before any binding.
 * Buttons do not change downloads themselves; they post DownloadOption events on EventBus, and the
 * adapter redraws when DownloadOptionBack events arrive. lastOpen and swipeOpenView track the
 * swiped-open row so that opening one row closes the one opened before.
 */
package com.quanoto.cloud.cloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.DownloadInfo;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.cloud.view.SwipeItemLayout;
import com.quanoto.cloud.config.Constants;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.download.DownloadOption;
import com.quanoto.cloud.download.DownloadOptionBack;
import com.quanoto.cloud.enumUtils.FileEnum;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.utils.TimeUtils;
import com.quanoto.cloud.view.RoundProgressBar;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter{
    /**
     * Private download queue, shown at positions 1 to data.size(); the reference is replaced on
     * every getItemCount call.
     */
    private List<DownloadInfo> data;
    /**
     * Finished downloads, shown last; rows whose type is 1 get the same icon as private queue
     * rows.
     */
    private List<DownloadInfo> dataSuccess;
    /**
     * Shared download queue, shown between the second and third title rows.
     */
    private List<DownloadInfo> dataShare;

    /**
     * Header button modes: START_ALL unless some item of that section was downloading (state 2) at
     * the last bind of its title row.
     */
    private final int PAUSE_ALL = 1;
    private final int START_ALL = 2;
    /**
     * Written by initTile and read by the header click handler to choose between posting
     * RESTART_ALL and PAUSE_ALL.
     */
    private int shareAllOption = START_ALL;
    private int privateAllOption = START_ALL;

    /**
     * The only values getItemViewType returns.
     */
    private static final int TITLE = 0;
    private static final int CONTENT = 1;
    /**
     * Section codes for initLoading, not view types; SUCCESS shares the value 1 with CONTENT, but
     * initLoading only compares it with 2 and 3, so the sections stay distinct.
     */
    private static final int LOADING_PRIVATE = 2;
    private static final int LOADING_SHARE = 3;
    private static final int SUCCESS = 1;

    /**
     * Swipe layout of the row recorded in lastOpen, kept so that another row starting to open can
     * close it with animation.
     */
    private SwipeItemLayout swipeOpenView;
    /**
     * Adapter position of the swiped-open row, or -1 when none is open.
     */
    private int lastOpen = -1;
    private Context context;
    private View emptyView;
    /**
     * Registering here is what makes onEventMainThread receive DownloadOptionBack posts for as
     * long as this adapter exists.
     */
    public DownloadAdapter(Context context, View emptyView) {
        this.context = context;
        this.emptyView = emptyView;
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread; every known option redraws the whole list because
     * any section's counts and states may have changed.
     */
    public void onEventMainThread(final DownloadOptionBack optionCallback){
        switch (optionCallback.option){
            case DownloadOptionBack.START:
                notifyDataSetChanged();
                break;
            case DownloadOptionBack.DELETE:
                // A deletion shifts every later position, so the recorded open position would
                // point at a different row.
                lastOpen = -1;
                notifyDataSetChanged();
                break;
            case DownloadOptionBack.SUCCESS:
                notifyDataSetChanged();
                break;
            case DownloadOptionBack.PAUSE:
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(viewType == CONTENT){
            // Inflated without a parent, so layout params are set explicitly below: full width,
            // height wrapping the content.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_transfer,null);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_transfer_title,null);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new DownloadViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadViewHolder viewHolder = (DownloadViewHolder)holder;

        // Content positions are mapped to a list index by subtracting the title rows before it.
        // With 2 private, 1 shared and 3 finished items: positions 1 and 2 give private indexes 0
        // and 1, position 4 gives shared index 4-2-2=0, and position 7 gives finished index
        // 7-3-2-1=1.
        if(getItemViewType(position) == CONTENT){
            if(position < data.size() + 1){
                initLoading(position - 1 ,viewHolder,LOADING_PRIVATE);
            }else if(position < dataShare.size() + data.size() + 2){
                initLoading(position - 2 - data.size(),viewHolder,LOADING_SHARE);
            }else{
                initLoading(position - 3 - data.size() - dataShare.size(),viewHolder,SUCCESS);
            }

            // Holders are recycled, so the open or closed swipe state is set again on each bind
            // from lastOpen rather than left from the row the holder showed before.
            if(position == lastOpen){
                swipeOpenView = viewHolder.swipeLayout;
                viewHolder.swipeLayout.open();
            }else{
                viewHolder.swipeLayout.close();
            }
        }else if(getItemViewType(position) == TITLE){
            initTile(position,viewHolder);
        }
    }

    /**
     * position is already an index into the list that type selects, not an adapter position.
     */
    private void initLoading(int position, DownloadViewHolder viewHolder ,int type){
        if(type == LOADING_PRIVATE){
            viewHolder.ivFileType.setImageResource(R.drawable.ic_file_secret);
            initLoadingView(data.get(position),viewHolder);
        }else if(type == LOADING_SHARE){
            initLoadingView(dataShare.get(position),viewHolder);
            viewHolder.ivFileType.setImageResource(FileEnum.getType(FileUtils.getFileTypeByPath(dataShare.get(position).fileName),false).imgRec);
        }else if(type == SUCCESS){
            // Finished rows from the private queue get the private icon; the rest get an icon
            // chosen from the file type of their name.
            if(dataSuccess.get(position).type == 1){
                viewHolder.ivFileType.setImageResource(R.drawable.ic_file_secret);
            }else{
                viewHolder.ivFileType.setImageResource(FileEnum.getType(FileUtils.getFileTypeByPath(dataSuccess.get(position).fileName),false).imgRec);
            }
            // Finished rows hide the option button area and show the finish time in tvDescription
            // and the file size in tvDescription3.
            viewHolder.tvDescription2.setVisibility(View.GONE);
            viewHolder.tvDescription3.setVisibility(View.VISIBLE);
            viewHolder.tvFileName.setText(dataSuccess.get(position).getFileName());
            viewHolder.tvDescription.setText(TimeUtils.dataFormat(dataSuccess.get(position).time));
            viewHolder.relOption.setVisibility(View.GONE);
            viewHolder.tvDescription3.setText(Formatter.formatFileSize(context,dataSuccess.get(position).fileSize));
        }
    }

    /**
     * Fills a queued row from info.getDownState(). For a downloading item it also writes
     * lastCompleteSize and lastTime back into info, so each bind measures the interval since the
     * previous bind of that item. Rebinding enables ivOption again after a click has disabled it.
     */
    private void initLoadingView(final DownloadInfo info, DownloadViewHolder viewHolder){
        viewHolder.relOption.setVisibility(View.VISIBLE);
        viewHolder.tvFileName.setText(info.getFileName());
        viewHolder.ivOption.setEnabled(true);

        // Only states -1, 2 and 3 set the texts; any other state leaves the description views as
        // the recycled holder had them.
        switch (info.getDownState()) {
            case -1:
                // waiting
                viewHolder.tvDescription.setText("等待中...");
                viewHolder.ivOption.setImageResource(R.mipmap.ic_transfer_option);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.tvDescription2.setVisibility(View.GONE);
                viewHolder.tvDescription3.setVisibility(View.GONE);
                break;
            case 2:
                // downloading
                viewHolder.tvDescription.setText(Formatter.formatFileSize(context,info.completeSize) + "/" + Formatter.formatFileSize(context,info.fileSize));

                // The previous speed is read back from the text this row displayed last time. The
                // text must end in "PB/s", "TB/s", "GB/s", "MB/s" or "KB/s", or else parse as a
                // plain number once " B/s" is removed. Units are scaled by 1024, and unreadable
                // text counts as 0.
                String speedStringa = viewHolder.tvDescription2.getText().toString().replace("kB/s", "KB/s"); // Android 8+ writes "kB"
                double lastSpeeda = 0;
                if (!TextUtils.isEmpty(speedStringa)) {
                    try {
                        if (speedStringa.endsWith("PB/s")) {
                            lastSpeeda = Double.parseDouble(speedStringa.replace(" PB/s", "")) * 1024 * 1024 * 1024 * 1024 * 1024;
                        } else if (speedStringa.endsWith("TB/s")) {
                            lastSpeeda = Double.parseDouble(speedStringa.replace(" TB/s", "")) * 1024 * 1024 * 1024 * 1024;
                        } else if (speedStringa.endsWith("GB/s")) {
                            lastSpeeda = Double.parseDouble(speedStringa.replace(" GB/s", "")) * 1024 * 1024 * 1024;
                        } else if (speedStringa.endsWith("MB/s")) {
                            lastSpeeda = Double.parseDouble(speedStringa.replace(" MB/s", "")) * 1024 * 1024;
                        } else if (speedStringa.endsWith("KB/s")) {
                            lastSpeeda = Double.parseDouble(speedStringa.replace(" KB/s", "")) * 1024;
                        } else {
                            lastSpeeda = Double.parseDouble(speedStringa.replace(" B/s", ""));
                        }
                    } catch (NumberFormatException e) {
                        lastSpeeda = 0;
                    }
                }
                // Bytes gained since the last bind are blended with the previously shown rate, 90
                // to 10. Example: 1,000,000 new bytes and a last text of "512 KB/s" (524,288) give
                // 900,000 + 52,428.8 = 952,428.8.
                double speedLoader = (info.completeSize - info.lastCompleteSize) * 0.9 + 0.1 * lastSpeeda;
                // The blended amount is divided by the seconds since lastTime; with 2,000 ms
                // elapsed the example above shows about 476,214 bytes per second, formatted by
                // Formatter.
                viewHolder.tvDescription2.setText(Formatter.formatFileSize(context,(long) (speedLoader/((System.currentTimeMillis() - info.lastTime)/1000.0))) + "/s");

                // Percentage in whole numbers, for example 250 of 1000 bytes gives 25; a fileSize
                // of 0 shows 0 rather than dividing by zero.
                viewHolder.progressBar.setProgress(info.fileSize == 0 ? 0 : (int)(info.completeSize * 100 / info.fileSize));
                viewHolder.ivOption.setImageResource(R.mipmap.cloud_load_pause);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.tvDescription2.setVisibility(View.VISIBLE);
                viewHolder.tvDescription3.setVisibility(View.GONE);

                // Saved only after the rate is shown, so the next bind of this item measures from
                // this moment.
                info.lastCompleteSize = info.completeSize;
                info.lastTime = System.currentTimeMillis();
                break;
            case 3:
                // paused
                viewHolder.tvDescription.setText(Formatter.formatFileSize(context,info.completeSize) + "/" + Formatter.formatFileSize(context,info.fileSize));
                viewHolder.ivOption.setImageResource(R.mipmap.ic_transfer_option);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.tvDescription2.setVisibility(View.GONE);
                viewHolder.tvDescription3.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The state in info is flipped at once so the next bind already shows paused or waiting;
        // the button stays disabled until that bind, so a second tap cannot post the same request
        // twice. Taps in other states do nothing.
        viewHolder.ivOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadOption option = new DownloadOption();
                switch (info.getDownState()) {
                    case 2:
                        option.option = DownloadOption.PAUSE;
                        info.downState = 3;
                        option.info = info;
                        EventBus.getDefault().post(option);
                        view.setEnabled(false);
                        break;
                    case 3:
                        option.option = DownloadOption.RESTART;
                        info.downState = -1;
                        option.info = info;
                        EventBus.getDefault().post(option);
                        view.setEnabled(false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The lists are refetched on every count so that binding reflects the current contents of
        // DownloadInTask.
        data = DownloadInTask.instance().downloadList;
        dataSuccess = DownloadInTask.instance().downloadListSuccess;
        dataShare = DownloadInTask.instance().downloadShareList;

        // The empty view is shown only when all three lists are empty, while the three title rows
        // are still counted.
        if(data.size() == 0 && dataSuccess.size() == 0 && dataShare.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        // The 3 covers the title rows, which stay even when their section has no items.
        return data.size() + dataSuccess.size() + dataShare.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows sit at 0, after the private items, and after the shared items; every other
        // position is a content row.
        return position == 0
                || position == data.size() + 1
                || position == data.size() + dataShare.size() + 2
                ? TITLE : CONTENT;
    }

    /**
     * Sets the section title with its item count, and for the two queues resets the header mode to
     * START_ALL before scanning the items. The button is enabled again here after a click disabled
     * it.
     */
    private void initTile(int position, DownloadViewHolder viewHolder){
        viewHolder.tvAllOption.setEnabled(true);
        if(position == 0){
            viewHolder.tvTitle.setText(context.getString(R.string.cloud_private_download_num,data.size()));
            viewHolder.tvAllOption.setText("全部开始");
            privateAllOption = START_ALL;

            // The first downloading item switches the label and the mode to pause and ends the
            // scan.
            for(DownloadInfo uploadInfo : data){
                if(uploadInfo.downState == 2){
                    viewHolder.tvAllOption.setText("全部暂停");
                    privateAllOption = PAUSE_ALL;
                    return ;
                }
            }
        }else if(position == data.size() + 1){
            viewHolder.tvTitle.setText(context.getString(R.string.cloud_share_download_num,dataShare.size()));
            viewHolder.tvAllOption.setText("全部开始");
            shareAllOption = START_ALL;

            for(DownloadInfo uploadInfo : dataShare){
                if(uploadInfo.downState == 2){
                    viewHolder.tvAllOption.setText("全部暂停");
                    shareAllOption = PAUSE_ALL;
                    return ;
                }
            }
        }else if(position == data.size() + dataShare.size() + 2){
            viewHolder.tvTitle.setText(context.getString(R.string.cloud_download_success_num,dataSuccess.size()));
            // The finished section's button always clears records; it uses no mode field.
            viewHolder.tvAllOption.setText("清空记录");
        }
    }

    /**
     * Holds the views of either row kind; fields for the other kind stay null, so title holders
     * only have tvTitle and tvAllOption set.
     */
    private class DownloadViewHolder extends RecyclerView.ViewHolder {
        public RoundProgressBar progressBar;
        public TextView tvFileName;
        public ImageView ivOption;
        public ImageView ivFileType;
        public TextView tvProgress;
        public TextView tvSpeed;
        public TextView tvDescription;
        public TextView tvDescription2;
        public TextView tvDescription3;
        public SwipeItemLayout swipeLayout;
        public TextView tvDelete;
        public RelativeLayout relOption;

        public TextView tvTitle,tvAllOption ;

        public DownloadViewHolder(final View itemView, int viewType) {
            super(itemView);
            if(viewType == CONTENT){
                tvFileName = (TextView)itemView.findViewById(R.id.tv_file_name);
                ivOption = (ImageView)itemView.findViewById(R.id.iv_option);
                ivFileType = (ImageView)itemView.findViewById(R.id.iv_file_type);
                tvProgress = (TextView)itemView.findViewById(R.id.tv_progress);
                tvSpeed = (TextView)itemView.findViewById(R.id.tv_speed);
                tvDescription = (TextView)itemView.findViewById(R.id.tv_description);
                tvDescription2 = (TextView)itemView.findViewById(R.id.tv_description2);
                tvDescription3 = (TextView)itemView.findViewById(R.id.tv_description3);
                relOption = (RelativeLayout)itemView.findViewById(R.id.rel_option);
                tvDelete = (TextView)itemView.findViewById(R.id.tv_delete);
                progressBar = (RoundProgressBar)itemView.findViewById(R.id.progressBar);
                swipeLayout = (SwipeItemLayout)itemView.findViewById(R.id.swipeLayout);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only finished rows, which come after the third title, open a preview;
                        // taps on queued rows do nothing.
                        if(getAdapterPosition() > data.size() + dataShare.size() + 2){
                            //预览已下载的文件
                            PreviewDetailBean previewDetailBean = new PreviewDetailBean();
                            // Index within the finished list: the adapter position minus the items
                            // of both queues and the three titles.
                            DownloadInfo info = dataSuccess.get(getAdapterPosition() - (data.size() + dataShare.size() + 3));
                            previewDetailBean.fileId = info.fileId;
                            previewDetailBean.fileName = info.fileName;
                            previewDetailBean.fileLocalPath = Constants.DOWNLOAD_PATH + info.fileName;
                            previewDetailBean.fileExt = FileUtils.getFileSuffNoDot(info.fileName);
                            previewDetailBean.addThumbnailImageMiddle(CloudFileUtils.getThumbnailsPath(info.thumbnailLoc));
                            previewDetailBean.addThumbnailImageBig(CloudFileUtils.getThumbnailsPath(info.thumbnailLocIms));
                            previewDetailBean.streamLoc = InterfaceMethod.getMediaStream() + info.streamLoc;
                            previewDetailBean.fileSize = info.fileSize;
                            // The cast requires the row to be shown from an Activity context.
                            Album.startPreviewDetailActivity((Activity)itemView.getContext(),6,previewDetailBean);
                        }
                    }
                });

                swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
                    @Override
                    public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                        // Records this row as the open one so binding can keep it open and a later
                        // row can close it.
                        lastOpen = getAdapterPosition();
                        swipeOpenView = swipeLayout;

                        if(touchStopListener != null){
                            touchStopListener.isTouchOpen(true);
                        }
                    }

                    @Override
                    public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                        // Clears the record only if it still names this row, so the close of an
                        // older row, started after a newer row began opening, leaves the newer
                        // record alone.
                        if (lastOpen == getAdapterPosition()) {
                            lastOpen = -1;
                            swipeOpenView = null;
                        }

                        if(touchStopListener != null){
                            touchStopListener.isTouchOpen(false);
                        }
                    }

                    @Override
                    public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
                        // Closes the row opened before, so that opening a row while another is
                        // open closes the older one.
                        if (lastOpen != -1) {
                            swipeOpenView.closeWithAnim();
                            lastOpen = -1;
                        }

                        if(touchStopListener != null){
                            touchStopListener.isTouchOpen(true);
                        }
                    }
                });

                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadInfo info ;
                        // Same section mapping as onBindViewHolder, used to find the item behind
                        // the tapped delete button.
                        if (getAdapterPosition() < data.size() + 1) {
                            info = data.get(getAdapterPosition() - 1);
                        }else if(getAdapterPosition() < data.size() + dataShare.size() + 2){
                            info = dataShare.get(getAdapterPosition() - 2 - data.size());
                        }else{
                            info = dataSuccess.get(getAdapterPosition() - 3 - data.size() - dataShare.size());
                        }
                        // The state is set to 0 before DELETE is posted, and the swipe record is
                        // cleared because the row's position will change.
                        info.downState = 0;
                        DownloadOption downloadOption = new DownloadOption();
                        downloadOption.option = DownloadOption.DELETE;
                        downloadOption.info = info;
                        lastOpen = -1;
                        swipeOpenView = null;
                        EventBus.getDefault().post(downloadOption);
                    }
                });
            }else if(viewType == TITLE){
                tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
                tvAllOption = (TextView)itemView.findViewById(R.id.tv_all_option);

                tvAllOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击全部操作
                        tvAllOption.setEnabled(false);

                        // The click disables the button at once to block repeated taps; it is
                        // enabled again by the dialog's dismissal, by the branch below when there
                        // is nothing to clear, or by the next bind of the title row.
                        if(getAdapterPosition() == data.size() + dataShare.size() + 2) {
                            //清空下载记录
                            if(dataSuccess.size() != 0) {
                                AlertDialog dialog = new AlertDialog.Builder(context)
                                        .setMessage(R.string.transfer_dialog_clear_download)
                                        .setNegativeButton(R.string.common_cancel, null)
                                        .setPositiveButton(R.string.transfer_dialog_clear_sure, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Records are removed from the database in one
                                                // transaction first, then from the in-memory list,
                                                // and the redraw shows the empty section.
                                                AppContext.getInstance().daoSession.
                                                        getDownloadInfoDao().deleteInTx(DownloadInTask.instance().downloadListSuccess);
                                                //downloadListSuccess下载成功的集合
                                                DownloadInTask.instance().downloadListSuccess.clear();
                                                notifyDataSetChanged();
                                            }
                                        })
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                tvAllOption.setEnabled(true);
                                            }
                                        })
                                        .create();
                                dialog.show();
                            }else{
                                tvAllOption.setEnabled(true);
                            }
                        }else if(getAdapterPosition() == 0){
                            // Uses the mode recorded at the title's last bind; cloudType 1 marks
                            // the private section and 2 the shared one.
                            if(privateAllOption == START_ALL){
                                DownloadOption option = new DownloadOption();
                                option.option = DownloadOption.RESTART_ALL;
                                option.cloudType = 1;
                                EventBus.getDefault().post(option);
                            }else{
                                DownloadOption option = new DownloadOption();
                                option.option = DownloadOption.PAUSE_ALL;
                                option.cloudType = 1;
                                EventBus.getDefault().post(option);
                            }
                        }else{
                            if(shareAllOption == START_ALL){
                                DownloadOption option = new DownloadOption();
                                option.option = DownloadOption.RESTART_ALL;
                                option.cloudType = 2;
                                EventBus.getDefault().post(option);
                            }else{
                                DownloadOption option = new DownloadOption();
                                option.option = DownloadOption.PAUSE_ALL;
                                option.cloudType = 2;
                                EventBus.getDefault().post(option);
                            }
                        }
                    }
                });
            }
        }
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Undoes the registration done in the constructor, if DownloadFragment's destroy has not.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Told true when a row opens or starts opening, and false when a row closes.
     */
    OnTouchOpenListener touchStopListener;

    /**
     * Callback for a host that reacts to a row's swipe menu opening or closing.
     */
    public interface OnTouchOpenListener{
        void isTouchOpen(boolean touch);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications, since every call site
     * checks for null.
     */
    public void setOnTouchOpenListener(OnTouchOpenListener touchStopListener){
        this.touchStopListener = touchStopListener;
    }
}
