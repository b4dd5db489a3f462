/*
 * Binds a user's share-circle timeline into a recycler list, one row per ShareCircleBean, choosing
 * between an add-post row, an image or text post row, and a shared-file row. setViewData asks
 * getViewTypeThis which kind each position is, then fills a freshly bound ViewHolder, while
 * fillImageFrame and initImageViews lay out up to four thumbnails. Rows that share a date label
 * are grouped through datePositionMap, which remembers the position that last printed each label
 * and is checked again through dateKeyAt. setUserName must be called before rows are bound, since
 * the add row only appears when it matches the signed-in username.
 */
package com.quanoto.cloud.discovery.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quanoto.cloud.R;
import com.quanoto.cloud.album.util.DisplayUtils;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.base.BaseRecycleViewHolder;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.bean.ShareCircleResource;
import com.quanoto.cloud.enumUtils.FileEnum;
import com.quanoto.cloud.utils.JYDateUtils;
import com.quanoto.cloud.view.EmojiTextView;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.HashMap;
import java.util.List;

public class MyShareCircleAdapter extends XRecycleView.XRecycleViewAdapter<ShareCircleBean> {

    /**
     * Row kinds returned by getViewTypeThis. TYPE_ADD is only given to position 0 of the signed-in
     * user's own list.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_ADD = 1;
    private static final int TYPE_SHARE_FILE = 2;

    /**
     * Shared by every row. setViewData tags each row view with its position so the listener can
     * tell which row was tapped.
     */
    private View.OnClickListener mUserClickListener;
    /**
     * Maps a date label to the position of the row that printed it, so later rows with the same
     * label can hide theirs. Entries are overwritten, never removed.
     */
    private HashMap<String, Integer> datePositionMap = new HashMap<>();
    private String userName;


    /**
     * Passes the row layout to the base adapter. A null listener leaves mUserClickListener null,
     * so rows are then given no click listener.
     */
    public MyShareCircleAdapter(View.OnClickListener userClickListener) {
        super(R.layout.item_my_share_circle);
        if (userClickListener != null) {
            mUserClickListener = userClickListener;
        }
    }

    @Override
    public void setHeaderData(BaseRecycleViewHolder holder, View itemView, int position) {

    }

    /**
     * Returns the row kind from the signed-in username and the bean's coterieSource, where 2 marks
     * a shared file. Example: when userName equals the signed-in name, position 0 is TYPE_ADD
     * whatever its bean holds, and position 3 with coterieSource 2 is TYPE_SHARE_FILE. For another
     * user's list, position 0 is judged by its bean like any other row, and a null userName fails
     * the equals check and takes that branch.
     */
    public int getViewTypeThis(int position) {
        if (AppContext.getInstance().getUsername().equals(userName)) { //是自己
            if (position == 0) {
                return TYPE_ADD;
            }
            if (getData().get(position).coterieSource == 2) { //2是文件
                return TYPE_SHARE_FILE;
            } else {
                return TYPE_NORMAL;
            }
        } else {    //是别人
            if (getData().get(position).coterieSource == 2) { //2是文件
                return TYPE_SHARE_FILE;
            } else {
                return TYPE_NORMAL;
            }
        }
    }

    @Override
    public void setViewData(BaseRecycleViewHolder holder, ShareCircleBean shareCircleBean, int position) {
        // A new ViewHolder is bound on every call instead of being kept on the recycled holder, so
        // each bind repeats all the view lookups.
        ViewHolder viewHolder = new ViewHolder(holder.itemView);

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(mUserClickListener);

        // dateArr[0] is the month part, possibly empty, and dateArr[1] is the day part. dateStr
        // joins the formatted month and the day into the grouping key, built the same way as in
        // dateKeyAt so the two compare equal.
        String[] dateArr = JYDateUtils.getDataForMyShareCircle(shareCircleBean.publishTime);
        //处理日期
        String dateStr = (TextUtils.isEmpty(dateArr[0]) ? "" :
                holder.itemView.getContext().getString(R.string.myShareCircle_month_format, dateArr[0])) + dateArr[1];
        // The add row clears every text, shows the image include and puts a single add icon in the
        // frame. It also records the today label, so a later row whose key equals that label hides
        // its date.
        if (getViewTypeThis(position) == TYPE_ADD) {
            datePositionMap.put(AppContext.getInstance().getResources().getString(R.string.common_today), position);
            viewHolder.tvMyShareCircleContent.setText("");
            viewHolder.tvMyShareCircleContent2.setText("");
            viewHolder.tvMyShareCircleMonth.setText("");
            viewHolder.tvMyShareCircleDay.setText(AppContext.getInstance().getResources()
                    .getString(R.string.common_today));

            viewHolder.include_image.setVisibility(View.VISIBLE);
            viewHolder.include_text.setVisibility(View.GONE);
            viewHolder.include_file.setVisibility(View.GONE);
            viewHolder.tvMyShareCircleTotalImage.setText("");

            // Recycled rows may still hold thumbnails from an earlier bind, so the frame is
            // emptied before the add icon goes in.
            viewHolder.flMyShareCircleImageContainer.removeAllViews();
            ViewGroup container = (ViewGroup) View.inflate(viewHolder.flMyShareCircleImageContainer
                    .getContext(), R.layout.item_my_share_image_frame_1, null);
            ImageView iv = (ImageView) container.getChildAt(0);
            iv.setImageResource(R.drawable.ic_my_share_circle_add);
            // The icon's parent is the inflated container, so the whole one-slot frame is added
            // rather than the bare ImageView.
            viewHolder.flMyShareCircleImageContainer.addView((View) iv.getParent());
        } else {
            // A row hides its date only when an earlier position printed the same key and that
            // position still carries it. Example: rows 3 and 4 share a key; binding 3 stores key
            // to 3, and binding 4 finds 3 < 4, then hides its label with 5dp top padding.
            // Rebinding row 3 later fails the tempPos < position test, so it shows the label
            // again. The dateKeyAt check stops a stale entry from hiding a label after the data at
            // that position has changed.
            Integer tempPos = datePositionMap.get(dateStr);
            if (tempPos != null && tempPos < position && dateStr.equals(dateKeyAt(tempPos, holder.itemView))) {
                viewHolder.tvMyShareCircleMonth.setText("");
                viewHolder.tvMyShareCircleDay.setText("");

                //设置一个上下的padding值
                holder.itemView.setPadding(
                        holder.itemView.getResources().getDimensionPixelOffset(R.dimen.common_left_right_padding),
                        DisplayUtils.dip2px(5),
                        holder.itemView.getResources().getDimensionPixelOffset(R.dimen.common_left_right_padding),
                        DisplayUtils.dip2px(5));
            } else {
                // This row becomes the holder of its key and shows month and day with 25dp top
                // padding, which spaces date groups apart.
                datePositionMap.put(dateStr, position);

                viewHolder.tvMyShareCircleMonth.setText(TextUtils.isEmpty(dateArr[0]) ? "" :
                        holder.itemView.getContext().getString(R.string.myShareCircle_month_format, dateArr[0]));
                viewHolder.tvMyShareCircleDay.setText(dateArr[1]);

                holder.itemView.setPadding(
                        holder.itemView.getResources().getDimensionPixelOffset(R.dimen.common_left_right_padding),
                        DisplayUtils.dip2px(25),
                        holder.itemView.getResources().getDimensionPixelOffset(R.dimen.common_left_right_padding),
                        DisplayUtils.dip2px(5));
            }


            // Only TYPE_NORMAL and TYPE_SHARE_FILE reach here. A normal post with no resources
            // shows the text include; one with resources shows the image include, the image count
            // and up to four thumbnails.
            if (getViewTypeThis(position) == TYPE_NORMAL) {
                viewHolder.tvMyShareCircleContent.setText(shareCircleBean.context);
                viewHolder.tvMyShareCircleContent2.setText(shareCircleBean.context);
                if (shareCircleBean.resourceList == null || shareCircleBean.resourceList.isEmpty()) {

                    viewHolder.include_image.setVisibility(View.GONE);
                    viewHolder.include_text.setVisibility(View.VISIBLE);
                    viewHolder.include_file.setVisibility(View.GONE);
                } else {

                    viewHolder.tvMyShareCircleTotalImage.setText(viewHolder.tvMyShareCircleDay.getContext().getString(R.string.common_total_image_size
                            , "" + shareCircleBean.resourceList.size()));

                    viewHolder.include_image.setVisibility(View.VISIBLE);
                    viewHolder.include_text.setVisibility(View.GONE);
                    viewHolder.include_file.setVisibility(View.GONE);

                    fillImageFrame(shareCircleBean.resourceList, viewHolder.flMyShareCircleImageContainer);
                }
            } else {
                // File rows show the file include, a single-line caption ellipsized at the end,
                // and the file name and size, and they hide the nested content list.
                viewHolder.include_file.setVisibility(View.VISIBLE);
                viewHolder.include_text.setVisibility(View.GONE);
                viewHolder.include_image.setVisibility(View.GONE);

                viewHolder.expandTextView.setVisibility(View.VISIBLE);
                viewHolder.expandTextView.setText(shareCircleBean.context);
                viewHolder.expandableText.setSingleLine();
                viewHolder.expandableText.setEllipsize(TextUtils.TruncateAt.END);

                viewHolder.expandableText.setText(shareCircleBean.context);

                viewHolder.recyShareCircleItemContentImageOrFile.setVisibility(View.GONE);
                viewHolder.rl_shareCircleHeader_files.setVisibility(View.VISIBLE);

                viewHolder.tvFileSize.setText(shareCircleBean.fileSize);
                viewHolder.tvFileName.setText(shareCircleBean.fileName);

                // The first resource decides the icon, so a file row expects resourceList to hold
                // at least one entry. Pictures and videos with a thumbnail load it through Glide
                // with the file-type icon as placeholder; other files get the icon alone.
                if ((shareCircleBean.resourceList.get(0).getFileType().equalsIgnoreCase(FileEnum.picture.fileType)
                        || shareCircleBean.resourceList.get(0).getFileType().equalsIgnoreCase(FileEnum.video.fileType))
                        && !TextUtils.isEmpty(shareCircleBean.resourceList.get(0).thumbnailLoc)
                        ) {
                    Glide.with(holder.itemView.getContext())
                            .load(InterfaceMethod.getImageAddress(
                                    shareCircleBean.resourceList.get(0).thumbnailLoc))
                            .asBitmap()
                            .placeholder(FileEnum.getType(
                                    shareCircleBean.resourceList.get(0).fileType
                                    , false).imgRec)
                            .into(viewHolder.ivFileType);
                } else
                    viewHolder.ivFileType.setImageResource(FileEnum.getType(
                            shareCircleBean.resourceList.get(0).fileType
                            , false).imgRec);
            }
        }
    }

    /**
     * Builds the date key that the row at pos currently shows.
     */
    private String dateKeyAt(int pos, View view) {
        // The add row's key is the today string, matching the value setViewData stores for it.
        if (getViewTypeThis(pos) == TYPE_ADD) {
            return AppContext.getInstance().getResources().getString(R.string.common_today);
        }
        // Rebuilds the key from the bean now at pos, so it reflects the current data rather than
        // what was shown when the map entry was made.
        String[] arr = JYDateUtils.getDataForMyShareCircle(getData().get(pos).publishTime);
        return (TextUtils.isEmpty(arr[0]) ? "" :
                view.getContext().getString(R.string.myShareCircle_month_format, arr[0])) + arr[1];
    }

    /**
     * 填充图片
     *
     * @param resourceListView ，图片数据
     * @param container        填充的图片父容器
     */
    private void fillImageFrame(List<ShareCircleResource> resourceListView, ViewGroup container) {
        // One, two and three images each get their own frame layout. Any other size, zero or four
        // and up, uses the four-slot frame.
        int size = resourceListView.size();
        ImageView[] imageViews = new ImageView[4];

        // Clears thumbnails left by an earlier bind of this recycled container.
        container.removeAllViews();

        View v = null;
        switch (size) {
            case 1: {
                v = View.inflate(container.getContext(), R.layout.item_my_share_image_frame_1, null);
                break;
            }
            case 2: {
                v = View.inflate(container.getContext(), R.layout.item_my_share_image_frame_2, null);
                break;
            }
            case 3: {
                v = View.inflate(container.getContext(), R.layout.item_my_share_image_frame_3, null);
                break;
            }
            default: {
                v = View.inflate(container.getContext(), R.layout.item_my_share_image_frame_4, null);
                break;
            }
        }

        initImageViews(imageViews, v);

        // Stops at the smaller of the list size and four. Seven images fill four slots, and two
        // images touch only the first two slots.
        for (int i = 0; i < resourceListView.size() && i < 4; i++) {
            Glide.with(container.getContext())
                    .load(InterfaceMethod.getImageAddress(resourceListView.get(i).thumbnailLoc))
                    .placeholder(R.mipmap.img_load_default)
                    .dontAnimate()
                    .into(imageViews[i]);
        }

        container.addView(v);
    }

    /**
     * Looks up the four slot ids in the inflated frame. findViewById gives null for an id the
     * frame lacks, and fillImageFrame only loads into as many slots as there are images.
     */
    private void initImageViews(ImageView[] imageViews, View view) {
        imageViews[0] = (ImageView) view.findViewById(R.id.iv1);
        imageViews[1] = (ImageView) view.findViewById(R.id.iv2);
        imageViews[2] = (ImageView) view.findViewById(R.id.iv3);
        imageViews[3] = (ImageView) view.findViewById(R.id.iv4);
    }


    /**
     * Holds the views of one row. The constructor fills them through ButterKnife, and the fields
     * stay package-private so the binder in this package can write them.
     */
    static class ViewHolder {
        @Bind(R.id.tv_MyShareCircle_day)
        TextView tvMyShareCircleDay;
        @Bind(R.id.tv_MyShareCircle_month)
        TextView tvMyShareCircleMonth;
        @Bind(R.id.fl_MyShareCircle_imageContainer)
        FrameLayout flMyShareCircleImageContainer;
        @Bind(R.id.tv_my_share_circle_content)
        TextView tvMyShareCircleContent;
        @Bind(R.id.tv_my_share_circle_content2)
        TextView tvMyShareCircleContent2;
        @Bind(R.id.tv_myShareCircle_totalImage)
        TextView tvMyShareCircleTotalImage;

        @Bind(R.id.include_image)
        View include_image;
        @Bind(R.id.include_text)
        View include_text;
        @Bind(R.id.include_file)
        View include_file;

        @Bind(R.id.expandable_text)
        EmojiTextView expandableText;
        @Bind(R.id.expand_text_view)
        ExpandableTextView expandTextView;

        @Bind(R.id.recy_shareCircleItem_contentImageOrFile)
        RecyclerView recyShareCircleItemContentImageOrFile;
        @Bind(R.id.tv_file_size)
        TextView tvFileSize;
        @Bind(R.id.iv_file_type)
        ImageView ivFileType;
        @Bind(R.id.tv_file_name)
        TextView tvFileName;
        @Bind(R.id.rl_shareCircleHeader_files)
        RelativeLayout rl_shareCircleHeader_files;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sets whose list is shown. getViewTypeThis compares it with the signed-in username to decide
     * whether position 0 is the add row.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
