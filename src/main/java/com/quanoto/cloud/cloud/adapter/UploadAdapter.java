/*
 * Shows upload transfers in one RecyclerView built from three lists held by UploadInTask: private
 * uploads, share uploads and finished uploads, each preceded by a title row. Positions run as
 * title 0, then private items, title at privateSize+1, share items, title at
 * privateSize+shareSize+2, then finished items. For example, with 2 private, 1 share and 3
 * finished uploads there are 9 rows, titles sit at 0, 3 and 5, and row 7 is finished index
 * 7-3-2-1=1. Row buttons never change a transfer directly; they post UploadOption events on
 * EventBus, and the adapter redraws itself when UploadOptionBack events come back on the main
 * thread.
 */
package com.quanoto.cloud.cloud.adapter;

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
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.UploadInfo;
import com.quanoto.cloud.cloud.view.SwipeItemLayout;
import com.quanoto.cloud.enumUtils.FileEnum;
import com.quanoto.cloud.upload.UploadInTask;
import com.quanoto.cloud.upload.UploadOption;
import com.quanoto.cloud.upload.UploadOptionBack;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.utils.TimeUtils;
import com.quanoto.cloud.view.RoundProgressBar;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 传输列表上传适配器
 */

public class UploadAdapter extends RecyclerView.Adapter {

    /***
     * item 类型
     *
     */
    private static final int TITLE = 0;
    /**
     * View types returned by getItemViewType and read by onCreateViewHolder and the holder
     * constructor to choose a layout and its views.
     */
    private static final int CONTENT = 1;

    /**
     * A separate set of codes, passed as the type argument of initLoading, that says which list a
     * row index belongs to; SUCCESS sharing the value 1 with CONTENT has no effect because the two
     * sets are never compared.
     */
    private static final int SUCCESS = 1;
    private static final int LOADING_PRIVATE = 2;
    private static final int LOADING_SHARE = 3;

    /**
     * Adapter position of the swiped-open row, or -1 when none is open; onBindViewHolder reopens a
     * recycled row only when its position matches, so the open state survives redraws.
     */
    private int lastOpen = -1;
    /**
     * Layout of the open row, kept so it can be closed with animation when another row starts to
     * open.
     */
    private SwipeItemLayout swipeOpenView;

    /**
     * Action the title button of each upload section performs; initTile recomputes it on every
     * bind and the button's click handler reads it.
     */
    private final int PAUSE_ALL = 1;
    private final int START_ALL = 2;

    private Context context;

    private List<UploadInfo> dataPrivate;
    private List<UploadInfo> dataShare;
    private List<UploadInfo> dataSuccess;

    /**
     * Both start as START_ALL and are overwritten the first time their title row is bound.
     */
    private int shareAllOption = START_ALL;
    private int privateAllOption = START_ALL;

    /**
     * Shown by getItemCount when all three lists are empty and hidden otherwise.
     */
    private View emptyView;

    /**
     * Registering here is what lets onEventMainThread receive UploadOptionBack events for as long
     * as the adapter stays registered.
     */
    public UploadAdapter(Context context, View emptyView) {
        this.context = context;
        this.emptyView = emptyView;
        EventBus.getDefault().register(this);
    }

    /**
     * Every handled option redraws the whole list, so rows never update one by one.
     */
    public void onEventMainThread(UploadOptionBack optionCallback) {
        switch (optionCallback.option) {
            case UploadOptionBack.START:
                notifyDataSetChanged();
                break;
            case UploadOptionBack.LOADING:
                notifyDataSetChanged();
                break;
            // A delete shifts later positions, so a stored open position would now point at a
            // different row.
            case UploadOptionBack.DELETE:
                //收起全部已经打开的swipeLayout
                lastOpen = -1;
                notifyDataSetChanged();
                break;

            case UploadOptionBack.SUCCESS:
                notifyDataSetChanged();
                break;

            case UploadOptionBack.PAUSE:
                notifyDataSetChanged();
                break;

        }
    }

    /**
     * Inflating with a null parent drops the root layout params from the XML, which is why
     * full-width params are set by hand before the holder is built.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == CONTENT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_transfer, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_transfer_title, null);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);

        // The view type tells the holder which set of child views to look up.
        return new UploadViewHolder(view, viewType);
    }

    /**
     * Converts the adapter position into an index within one list by subtracting the title rows
     * before it, using the same offsets as getItemViewType.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UploadViewHolder viewHolder = (UploadViewHolder) holder;
        if (getItemViewType(position) == CONTENT) {
            // Below privateSize+1 the row is private, index position-1, because title 0 comes
            // first.
            if (position < dataPrivate.size() + 1) {
                initLoading(position - 1, viewHolder, LOADING_PRIVATE);
            } else if (position < dataShare.size() + dataPrivate.size() + 2) {
                initLoading(position - dataPrivate.size() - 2, viewHolder, LOADING_SHARE);
            } else {
                initLoading(position - dataPrivate.size() - dataShare.size() - 3, viewHolder, SUCCESS);
            }

            // Holders are recycled, so the swipe state must be set on every bind or a reused view
            // would keep another row's open state.
            if (lastOpen == position) {
                viewHolder.swipeLayout.open();
            } else {
                viewHolder.swipeLayout.close();
            }
        } else if (getItemViewType(position) == TITLE) {
            initTile(position, viewHolder);
        }
    }

    /**
     * 初始化传输中布局
     *
     * @param position
     * @param viewHolder
     */
    private void initLoading(int position, final UploadViewHolder viewHolder, int type) {
        if (type == LOADING_PRIVATE) {

            viewHolder.ivFileType.setImageResource(R.drawable.ic_file_secret);
            initLoadingView(dataPrivate.get(position), viewHolder);
        } else if (type == LOADING_SHARE) {
            initLoadingView(dataShare.get(position), viewHolder);
            viewHolder.ivFileType.setImageResource(FileEnum.getType(FileUtils
                    .getFileTypeByPath(dataShare.get(position).fileName), false).imgRec);
        } else if (type == SUCCESS) {
            //设置文件图标
            if (dataSuccess.get(position).type == 1) {
                viewHolder.ivFileType.setImageResource(R.drawable.ic_file_secret);
            } else {
                viewHolder.ivFileType.setImageResource(FileEnum.getType(FileUtils
                        .getFileTypeByPath(dataSuccess.get(position).fileName), false).imgRec);
            }
            //显示文件大小
            viewHolder.tvDescription2.setVisibility(View.GONE);
            viewHolder.tvDescription3.setVisibility(View.VISIBLE);
            //显示文件名称
            viewHolder.tvFileName.setText(dataSuccess.get(position).getFileName());
            viewHolder.tvDescription.setText(TimeUtils.dataFormat(dataSuccess.get(
                    position).time));
            viewHolder.relOption.setVisibility(View.GONE);
            //设置文件大小
            viewHolder.tvDescription3.setText(Formatter.formatFileSize(context, dataSuccess
                    .get(position).fileSize));
        }
    }

    /**
     * Draws an in-progress row from uploadState: -1 waiting, 2 uploading, 3 paused; any other
     * value leaves the views as the previous bind left them. The option button is re-enabled here
     * because a click disables it until the next redraw.
     */
    private void initLoadingView(final UploadInfo info, final UploadViewHolder viewHolder) {
        viewHolder.tvFileName.setText(info.getFileName());
        viewHolder.ivOption.setEnabled(true);
        switch (info.uploadState) {
            case -1:
                viewHolder.tvDescription2.setVisibility(View.GONE);
                viewHolder.tvDescription3.setVisibility(View.GONE);
                viewHolder.tvDescription.setText("等待中...");
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.ivOption.setImageResource(R.mipmap.ic_transfer_option);
                viewHolder.relOption.setVisibility(View.VISIBLE);
                break;
            // While uploading, the text shows done/total, the speed text and ring progress are
            // visible, and the option button shows pause.
            case 2:
                viewHolder.tvDescription.setText(Formatter.formatFileSize(context, info.completeSize) + "/" +
                        Formatter.formatFileSize(context, info.fileSize));
                viewHolder.ivOption.setImageResource(R.mipmap.cloud_load_pause);
                viewHolder.relOption.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.tvDescription2.setVisibility(View.VISIBLE);
                viewHolder.tvDescription3.setVisibility(View.GONE);

                /**
                 * 计算当前网速
                 */
                String speed = viewHolder.tvDescription2.getText().toString().replace("kB/s", "KB/s"); // Android 8+ writes "kB"
                // The speed shown last time is read back from the view and turned into bytes per
                // second. Parsing depends on the " MB/s", " KB/s" or " B/s" suffix written below,
                // and an empty or unreadable view counts as 0.
                double speedDb = 0;
                // An empty text, as after the waiting or paused states hide and leave it, gives a
                // previous speed of 0.
                if (!TextUtils.isEmpty(speed)) {
                    try {
                        if (speed.endsWith("MB/s")) {
                            speedDb = Double.parseDouble(speed.replace(" MB/s", "")) * 1024 * 1024;
                        } else if (speed.endsWith("KB/s")) {
                            speedDb = Double.parseDouble(speed.replace(" KB/s", "")) * 1024;
                        } else {
                            speedDb = Double.parseDouble(speed.replace(" B/s", ""));
                        }
                    } catch (NumberFormatException e) {
                        speedDb = 0;
                    }
                }
                //新增大小与上次网速加权平均
                double s = (info.completeSize - info.lastCompleteSize) * 0.9 + 0.1 * speedDb;
                //计算时间 ms => s
                double t = (System.currentTimeMillis() - info.lastTime) / 1000.0;
                // Storing the current size and time makes the next bind measure speed from this
                // point.
                info.lastCompleteSize = info.completeSize;
                info.lastTime = System.currentTimeMillis();
                // Example: 200000 new bytes and 100 KB/s shown before gives s = 180000 + 0.1 ×
                // 102400 = 190240; over t = 0.5 s that is 380480 bytes per second.
                long speedL = (long) (s / t);
                //显示网速
                viewHolder.tvDescription2.setText(Formatter.formatFileSize(context, speedL) + "/s");
                // Percent uses long integer division, so 512 of 2048 bytes gives 25; a zero file
                // size shows 0 instead of dividing.
                viewHolder.progressBar.setProgress(info.fileSize == 0 ? 0 : (int) (info.completeSize * 100 / info.fileSize));
                break;
            // Paused rows show done/total with the option icon and hide progress and speed.
            case 3:
                viewHolder.tvDescription.setText(Formatter.formatFileSize(context, info.completeSize) + "/" +
                        Formatter.formatFileSize(context, info.fileSize));
                viewHolder.ivOption.setImageResource(R.mipmap.ic_transfer_option);
                viewHolder.relOption.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.tvDescription2.setVisibility(View.GONE);
                viewHolder.tvDescription3.setVisibility(View.GONE);
                break;
        }
        //选项点击事件
        viewHolder.ivOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UploadOption option = new UploadOption();
                switch (info.uploadState) {
                    case 2:
                        option.option = UploadOption.PAUSE;
                        info.uploadState = 3;
                        option.info = info;
                        EventBus.getDefault().post(option);
                        view.setEnabled(false);
                        break;
                    case 3:
                        option.option = UploadOption.RESTART;
                        info.uploadState = -1;
                        option.info = info;
                        EventBus.getDefault().post(option);
                        view.setEnabled(false);
                        break;
                }
            }
        });
    }

    /**
     * Refreshes all three list references from UploadInTask on every call, so the other methods
     * index the lists as of the last count. The +3 counts the three title rows, which stay even
     * when every list is empty.
     */
    @Override
    public int getItemCount() {
        dataPrivate = UploadInTask.instance().uploadPrivateList;
        dataSuccess = UploadInTask.instance().uploadListSuccess;
        dataShare = UploadInTask.instance().uploadShareList;
        if (dataPrivate.size() == 0 && dataSuccess.size() == 0 && dataShare.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        return dataPrivate.size() + dataSuccess.size() + dataShare.size() + 3;
    }

    /**
     * Title rows are exactly position 0, privateSize+1 and privateSize+shareSize+2; everything
     * else is a content row.
     */
    @Override
    public int getItemViewType(int position) {
        return (position != 0 && position != dataPrivate.size() + 1 && position != dataPrivate
                .size() + dataShare.size() + 2) ? CONTENT : TITLE;
    }

    /**
     * 初始化标题布局
     *
     * @param position
     * @param viewHolder
     */
    private void initTile(final int position, UploadViewHolder viewHolder) {
        viewHolder.tvAllOption.setEnabled(true);
        if (position == 0) {
            viewHolder.tvTitle.setText(context.getString(R.string.cloud_private_upload_num,
                    dataPrivate.size()));
            viewHolder.tvAllOption.setText("全部开始");
            privateAllOption = START_ALL;
            for (UploadInfo uploadInfo : dataPrivate) {
                if (uploadInfo.uploadState == 2) {
                    //全部暂停
                    viewHolder.tvAllOption.setText("全部暂停");
                    privateAllOption = PAUSE_ALL;
                    break;
                }
            }
        } else if (position == dataPrivate.size() + 1) {
            viewHolder.tvTitle.setText(context.getString(R.string.cloud_share_upload_num,
                    dataShare.size()));
            viewHolder.tvAllOption.setText("全部开始");
            shareAllOption = START_ALL;
            for (UploadInfo uploadInfo : dataShare) {
                if (uploadInfo.uploadState == 2) {
                    //全部暂停
                    viewHolder.tvAllOption.setText("全部暂停");
                    shareAllOption = PAUSE_ALL;
                    break;
                }
            }
        } else if (position == dataPrivate.size() + dataShare.size() + 2) {
            viewHolder.tvTitle.setText(context.getString(R.string.cloud_upload_success_num,
                    dataSuccess.size()));
            viewHolder.tvAllOption.setText("清空记录");
        }

    }

    /**
     * 自定义 Holder
     */
    private class UploadViewHolder extends RecyclerView.ViewHolder {

        //item项
        public TextView tvFileName;
        public ImageView ivOption;
        public ImageView ivFileType;
        public TextView tvProgress;
        public TextView tvSpeed;
        public TextView tvDescription;
        public TextView tvDescription2;
        public TextView tvDescription3;
        public RelativeLayout relOption;
        public TextView tvDelete;
        public RoundProgressBar progressBar;
        public SwipeItemLayout swipeLayout;
        //标题项
        public TextView tvTitle;
        public TextView tvAllOption;

        public UploadViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == CONTENT) {
                tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
                ivOption = (ImageView) itemView.findViewById(R.id.iv_option);
                ivFileType = (ImageView) itemView.findViewById(R.id.iv_file_type);
                tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
                tvSpeed = (TextView) itemView.findViewById(R.id.tv_speed);
                tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
                tvDescription2 = (TextView) itemView.findViewById(R.id.tv_description2);
                tvDescription3 = (TextView) itemView.findViewById(R.id.tv_description3);
                relOption = (RelativeLayout) itemView.findViewById(R.id.rel_option);
                tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
                progressBar = (RoundProgressBar) itemView.findViewById(R.id.progressBar);
                swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.swipeLayout);
                //监听
                swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
                    @Override
                    public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                        // The position is read when the event fires, so it matches the row's
                        // current place in the list.
                        lastOpen = getAdapterPosition();
                        swipeOpenView = swipeLayout;
                    }

                    @Override
                    public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                        // Only the recorded row clears the record, so closing a stale row does not
                        // forget another row that is still open.
                        if (lastOpen == getAdapterPosition()) {
                            lastOpen = -1;
                            swipeOpenView = null;
                        }
                    }

                    @Override
                    public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
                        // Closes the previously open row with animation before this one opens,
                        // keeping at most one row open.
                        if (lastOpen != -1) {
                            swipeOpenView.closeWithAnim();
                            lastOpen = -1;
                        }
                    }
                });
            /*
             * 点击删除
             */
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UploadInfo info;
                        if (getAdapterPosition() < dataPrivate.size() + 1) {
                            info = dataPrivate.get(getAdapterPosition() - 1);

                        } else if (getAdapterPosition() < dataPrivate.size() + dataShare.size() + 2) {
                            info = dataShare.get(getAdapterPosition() - 2 - dataPrivate.size());
                        } else {
                            info = dataSuccess.get(getAdapterPosition() - 3 - dataPrivate.size
                                    () - dataShare.size());
                        }
                        info.uploadState = 0;
                        UploadOption uploadOption = new UploadOption();
                        uploadOption.option = UploadOption.DELETE;
                        uploadOption.info = info;
                        //清空状态
                        lastOpen = -1;
                        swipeOpenView = null;
                        EventBus.getDefault().post(uploadOption);

                    }
                });
            } else if (viewType == TITLE) {
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvAllOption = (TextView) itemView.findViewById(R.id.tv_all_option);
                //监听
                tvAllOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button stays disabled until the next bind or until the dialog
                        // closes, and until the next bind when the success list is empty.
                        tvAllOption.setEnabled(false);
                        //清空记录
                        if (getAdapterPosition() == dataPrivate.size() + dataShare.size() + 2) {
                            if (dataSuccess.size() != 0) {
                                AlertDialog dialog = new AlertDialog.Builder(context)
                                        .setMessage(R.string.transfer_dialog_clear_upload)
                                        .setNegativeButton(R.string.common_cancel, null)
                                        .setPositiveButton(R.string.transfer_dialog_clear_sure,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int
                                                                                which) {
                                                        //删除成功的
                                                        AppContext.getInstance().daoSession
                                                                .getUploadInfoDao().deleteInTx
                                                                (UploadInTask.instance()
                                                                        .uploadListSuccess);
                                                        UploadInTask.instance()
                                                                .uploadListSuccess.clear();
                                                        notifyDataSetChanged();
                                                    }
                                                })
                                        .create();
                                // Cancelling, confirming or dismissing the dialog all re-enable
                                // the button.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        tvAllOption.setEnabled(true);
                                    }
                                });
                                dialog.show();
                            }
                        } else {//全部开始/暂停
                            // Title 0 belongs to private uploads (cloudType 1) and the other
                            // upload title to share uploads (cloudType 2); the action follows the
                            // option computed at the last bind.
                            if (getAdapterPosition() == 0) {
                                if (privateAllOption == START_ALL) {
                                    UploadOption option = new UploadOption();
                                    option.option = UploadOption.RESTART_ALL;
                                    option.cloudType = 1;
                                    EventBus.getDefault().post(option);
                                } else {
                                    UploadOption option = new UploadOption();
                                    option.option = UploadOption.PAUSE_ALL;
                                    option.cloudType = 1;
                                    EventBus.getDefault().post(option);
                                }
                            } else {
                                if (shareAllOption == START_ALL) {
                                    UploadOption option = new UploadOption();
                                    option.option = UploadOption.RESTART_ALL;
                                    option.cloudType = 2;
                                    EventBus.getDefault().post(option);
                                } else {
                                    UploadOption option = new UploadOption();
                                    option.option = UploadOption.PAUSE_ALL;
                                    option.cloudType = 2;
                                    EventBus.getDefault().post(option);
                                }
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
        // UploadFragment unregisters the adapter when it is destroyed; this is the fallback.
        EventBus.getDefault().unregister(this);
    }
}
