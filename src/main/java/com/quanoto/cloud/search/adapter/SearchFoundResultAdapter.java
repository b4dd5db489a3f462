/*
 * Fills a ListView with share-circle posts found by a search. Each row shows avatar, nickname,
 * publish time, body text with the search term highlighted, and a thumbnail area for attached
 * resources. getView reuses rows through a ViewHolder stored in the view tag, then binds the bean
 * at the row's index. setImageThumb picks a layout by resource count: one large image, or a grid
 * of up to four with a total-count label. It loads each thumbnail with Glide. updateData swaps the
 * list and the search term together, so each refresh highlights with the term passed alongside the
 * list.
 */
package com.quanoto.cloud.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quanoto.cloud.R;
import com.quanoto.cloud.album.util.DisplayUtils;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.bean.ShareCircleResource;
import com.quanoto.cloud.enumUtils.FileEnum;
import com.quanoto.cloud.utils.JYDateUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.utils.TextViewFormatUtil;
import com.quanoto.cloud.view.EmojiTextView;
import com.quanoto.cloud.view.ShareCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchFoundResultAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ShareCircleBean> list;
    /**
     * The term highlighted in post bodies. It is passed to String.contains, so it must be non-null
     * whenever a post has text.
     */
    private String searchStr;


    public SearchFoundResultAdapter(Context context,ArrayList<ShareCircleBean> list,String searchStr) {
        mContext = context;
        this.list = list;
        this.searchStr = searchStr;
    }

    public void updateData(ArrayList<ShareCircleBean> list,String searchStr){
        this.list = list;
        this.searchStr = searchStr;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
       ViewHolder viewHolder = null;
        // A fresh row is inflated and its child views are looked up once. Recycled rows take the
        // cached ViewHolder from the tag, which is why every visible state is reset below rather
        // than assumed.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_found_result_item, null);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = (ShareCircleImageView) convertView.findViewById(R.id.avatar);
            viewHolder.nameView = (EmojiTextView) convertView.findViewById(R.id.name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.contentView = (EmojiTextView) convertView.findViewById(R.id.content);
            viewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.image_layout);
            viewHolder.firstImage = (ImageView) convertView.findViewById(R.id.first_image);
            viewHolder.secondImage = (ImageView) convertView.findViewById(R.id.second_image);
            viewHolder.thirdImage = (ImageView) convertView.findViewById(R.id.third_image);
            viewHolder.fourthImage = (ImageView) convertView.findViewById(R.id.forth_image);
            viewHolder.bigImage = (ImageView) convertView.findViewById(R.id.big_image);
            viewHolder.fifthText = (TextView) convertView.findViewById(R.id.fifth_text);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (list != null && list.size() > 0) {
            // The avatar loads as a bitmap with the source cached on disk, and the default header
            // shows until it arrives.
            Glide.with(viewHolder.avatarView.getContext()).load(list.get(i).portrait).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.ic_discovery_defaule_header).thumbnail(1.0f).into(viewHolder.avatarView);
            viewHolder.nameView.setText(list.get(i).nickName);
            // Plain text is set first, so a recycled row never keeps the previous post's
            // highlighted text when this post has no match.
            viewHolder.contentView.setText(list.get(i).context);
            // Empty or null text hides the body view. Visibility is set in both branches because
            // rows are reused.
            if (StringUtil.isNullOrEmpty(list.get(i).context)) {
                viewHolder.contentView.setVisibility(View.GONE);
            } else {
                viewHolder.contentView.setVisibility(View.VISIBLE);
                if (list.get(i).context.contains(searchStr)) {
                    // When the body contains the term, TextViewFormatUtil's result replaces the
                    // plain text and colours the term with color_ff9e2b.
                    TextViewFormatUtil textViewFormatUtil = new TextViewFormatUtil(mContext, list.get(i).context, searchStr, R.color.color_ff9e2b).fillColor();
                    viewHolder.contentView.setText(textViewFormatUtil.getResult());
                }
            }
            viewHolder.timeView.setText(JYDateUtils.getDataForShareCircle(list.get(i).publishTime));
            List<ShareCircleResource> imageList = list.get(i).resourceList;
            // Posts without resources hide both the grid and the big image, so a reused row does
            // not show old thumbnails.
            if (imageList != null && imageList.size() > 0) {
                setImageThumb(viewHolder, list.get(i));
            } else {
                viewHolder.imageLayout.setVisibility(View.GONE);
                viewHolder.bigImage.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    static class ViewHolder{
        ShareCircleImageView avatarView;
        EmojiTextView nameView;
        TextView timeView;
        EmojiTextView contentView;
        LinearLayout imageLayout;
        ImageView firstImage;
        ImageView secondImage;
        ImageView thirdImage;
        ImageView fourthImage;
        ImageView bigImage;
        TextView fifthText;
    }


    /**
     * Chooses the thumbnail layout from the resource count and fills the chosen ImageViews in
     * order. For example, 3 resources show the grid with the first three slots visible. The fourth
     * slot and the count label are set INVISIBLE, so they still take up space in the grid.
     */
    public void setImageThumb(ViewHolder holder, ShareCircleBean shareCircleResource) {
        List<ShareCircleResource> imageList = shareCircleResource.resourceList;
        int size = imageList.size();
        ImageView[] images = null;
        // A single resource uses the big image, capped at 120dp in each direction after conversion
        // to pixels.
        if (size == 1) {
            holder.imageLayout.setVisibility(View.GONE);
            holder.bigImage.setVisibility(View.VISIBLE);
            holder.bigImage.setMaxHeight(DisplayUtils.dip2px(120));
            holder.bigImage.setMaxWidth(DisplayUtils.dip2px(120));
            images = new ImageView[]{holder.bigImage};
        } else if (size == 2) {
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.bigImage.setVisibility(View.GONE);
            holder.firstImage.setVisibility(View.VISIBLE);
            holder.secondImage.setVisibility(View.VISIBLE);
            holder.thirdImage.setVisibility(View.INVISIBLE);
            holder.fourthImage.setVisibility(View.INVISIBLE);
            holder.fifthText.setVisibility(View.INVISIBLE);
            images = new ImageView[]{holder.firstImage, holder.secondImage};
        } else if (size == 3) {
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.bigImage.setVisibility(View.GONE);
            holder.firstImage.setVisibility(View.VISIBLE);
            holder.secondImage.setVisibility(View.VISIBLE);
            holder.thirdImage.setVisibility(View.VISIBLE);
            holder.fourthImage.setVisibility(View.INVISIBLE);
            holder.fifthText.setVisibility(View.INVISIBLE);
            images = new ImageView[]{holder.firstImage, holder.secondImage, holder.thirdImage};
        } else if (size == 4) {
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.bigImage.setVisibility(View.GONE);
            holder.firstImage.setVisibility(View.VISIBLE);
            holder.secondImage.setVisibility(View.VISIBLE);
            holder.thirdImage.setVisibility(View.VISIBLE);
            holder.fourthImage.setVisibility(View.VISIBLE);
            holder.fifthText.setVisibility(View.INVISIBLE);
            images = new ImageView[]{holder.firstImage, holder.secondImage, holder.thirdImage, holder.fourthImage};
        } else if (size >= 5) {
            images = new ImageView[]{holder.firstImage, holder.secondImage, holder.thirdImage, holder.fourthImage};
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.bigImage.setVisibility(View.GONE);
            holder.firstImage.setVisibility(View.VISIBLE);
            holder.secondImage.setVisibility(View.VISIBLE);
            holder.thirdImage.setVisibility(View.VISIBLE);
            holder.fourthImage.setVisibility(View.VISIBLE);
            holder.fifthText.setVisibility(View.VISIBLE);
            if (shareCircleResource.coterieSource == 2) {
                holder.fifthText.setText("共" + String.valueOf(size) + "个");
            } else {
                holder.fifthText.setText("共" + String.valueOf(size) + "张");
            }
        } else {
            images = new ImageView[]{holder.firstImage, holder.secondImage, holder.thirdImage, holder.fourthImage};
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.bigImage.setVisibility(View.GONE);
            holder.firstImage.setVisibility(View.VISIBLE);
            holder.secondImage.setVisibility(View.VISIBLE);
            holder.thirdImage.setVisibility(View.VISIBLE);
            holder.fourthImage.setVisibility(View.VISIBLE);
            holder.fifthText.setVisibility(View.VISIBLE);
            if (shareCircleResource.coterieSource == 2) {
                holder.fifthText.setText("共" + String.valueOf(size) + "个");
            } else {
                holder.fifthText.setText("共" + String.valueOf(size) + "张");
            }
        }


        // For coterieSource 2 the resources can be any file type. Pictures and videos with a
        // non-empty thumbnailLoc load that thumbnail with a type-specific placeholder, and
        // everything else shows the FileEnum icon for its type. Other sources load every slot's
        // thumbnail with the default image placeholder.
        if (shareCircleResource.coterieSource == 2) {
            // The loop runs over the slots, not the resources, so with more than four resources
            // only the first four are drawn.
            for (int i = 0; i < images.length; i++) {
                if ((imageList.get(i).getFileType().equalsIgnoreCase(FileEnum.picture.fileType)
                        || imageList.get(i).getFileType().equalsIgnoreCase(FileEnum.video.fileType))
                        && !(TextUtils.isEmpty(imageList.get(i).thumbnailLoc))) {
                    Glide.with(images[i].getContext()).load(InterfaceMethod.getImageAddress(imageList.get(i).thumbnailLoc)).asBitmap().dontAnimate()
                            .placeholder(FileEnum.getType(imageList.get(i).fileType, false).imgRec).into(images[i]);
                } else {
                    images[i].setImageResource(FileEnum.getType(imageList.get(i).fileType, false).imgRec);
                }
            }
        } else {
            for (int i = 0; i < images.length; i++) {
                Glide.with(images[i].getContext()).load(InterfaceMethod.getImageAddress(imageList.get(i).thumbnailLoc)).asBitmap().dontAnimate()
                        .placeholder(R.mipmap.img_load_default).into(images[i]);
            }
        }
    }
}
