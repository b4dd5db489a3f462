/*
 * Binds each share-circle post into a recycled list row: the like strip, the comment lines, the
 * delete button, avatar, nickname, time, expandable text, and attachments shown as a file card, a
 * single sized image or a three-column thumbnail grid. More-info, delete, like and comment views
 * all share one click listener, and the receiver tells them apart by the view tag. Avatar taps go
 * out as an EventBus event. Attachment taps open preview or share screens through the stored
 * activity, so setActivity must be called before rows with attachments are bound, because those
 * paths also pass it to Glide. notifyChangeAndSave refreshes the list and caches its first 15
 * posts.
 */
package com.quanoto.cloud.discovery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.album.util.DisplayUtils;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.base.BaseRecycleViewHolder;
import com.quanoto.cloud.cloud.activity.ShareResultActivity;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.ReplyUtils;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.bean.ShareCircleItemAvatarClickEvent;
import com.quanoto.cloud.discovery.bean.ShareCircleReplyBean;
import com.quanoto.cloud.discovery.bean.ShareCircleResource;
import com.quanoto.cloud.enumUtils.FileEnum;
import com.quanoto.cloud.utils.JYDateUtils;
import com.quanoto.cloud.utils.ObjectByteConvertUtil;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.CellLayout;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShareCircleRecycleAdapter extends XRecycleView.XRecycleViewAdapter<ShareCircleBean> {

	/**
	 * Host used for attachment image loads and for launching the preview and share-result screens;
	 * it stays null until setActivity is called.
	 */
	private Activity activity;
	/**
	 * Default handler only toasts the clicked view's tag; the constructor replaces it when given a
	 * non-null listener. Taps on more-info carry an Integer position as tag, and taps on delete
	 * carry a DeleteCoterieBean.
	 */
	private View.OnClickListener mUserClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(v.getContext(), v.getTag()+"", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Adds 1.5dp on the top and right of every cell, and also on the left for adapter positions 0,
	 * 3, 6, and so on. In a three-column grid that means only the first column gets a left gap,
	 * e.g. position 4 gets (0, 1.5dp, 1.5dp, 0).
	 */
	private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);
			if (position % 3 == 0) {
				outRect.set(DisplayUtils.dip2px(1.5f), DisplayUtils.dip2px(1.5f), DisplayUtils.dip2px(1.5f), 0);
			} else {
				outRect.set(0, DisplayUtils.dip2px(1.5f), DisplayUtils.dip2px(1.5f), 0);
			}
		}
	};
	/**
	 * Per-position expanded or collapsed state handed to ExpandableTextView, so a recycled row
	 * shows the state last chosen for its position rather than the previous occupant's.
	 */
	private SparseBooleanArray collStatus = new SparseBooleanArray();
	
	public ShareCircleRecycleAdapter(View.OnClickListener userClickListener) {
		super(R.layout.item_sharecircle_recy);
		if (userClickListener != null) {
			mUserClickListener = userClickListener;
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void setHeaderData(BaseRecycleViewHolder holder, View v, int position) {

	}

	/**
	 * Refreshes first, then writes at most 15 posts to the "shareCircleCache" file. With 20 posts,
	 * subList(0, 15) keeps items 0 to 14. An empty list writes nothing, leaving any earlier cache
	 * file in place.
	 */
	public void notifyChangeAndSave() {
		//此处做缓存处理
		//将发现页中圈子的前15条存在本地
		notifyDataSetChanged();
		List<ShareCircleBean> tempList = getData();
		if (!tempList.isEmpty()) {
			if (tempList.size() > 15) {
				tempList = tempList.subList(0, 15);
			}
			ObjectByteConvertUtil.writeFile("shareCircleCache", tempList);
		}
	}

	/**
	 * Rows are recycled, so every branch below sets visibility both ways; skipping the hide branch
	 * would leak views from the previously bound post.
	 */
	@Override
	public void setViewData(BaseRecycleViewHolder holder, final ShareCircleBean shareCircleBean, final int position) {
		//设置item中更多信息的点击
		View moreInfoBtn = holder.getView(R.id.fl_shareCircleItem_moreInfo);
		moreInfoBtn.setTag(position);
		moreInfoBtn.setOnClickListener(mUserClickListener);

		//设置点赞的显示
		CellLayout likeTextView = holder.getView(R.id.tv_shareCircle_like);
		View view_line  = holder.getView(R.id.view_line);
		// The like strip shows only for a non-null, non-empty praise list; ReplyUtils fills the
		// CellLayout with the likers and wires them to the shared listener.
		if (shareCircleBean.praiseList != null
				&& shareCircleBean.praiseList.size() > 0) {
			ReplyUtils.setLike(likeTextView,
					shareCircleBean.praiseList, mUserClickListener);
			holder.getView(R.id.ll_shareCircle_like).setVisibility(View.VISIBLE);
			holder.getView(R.id.ll_shareCircle_like).requestLayout();
		} else {
			holder.getView(R.id.ll_shareCircle_like).setVisibility(View.GONE);
			holder.getView(R.id.ll_shareCircle_like).requestLayout();
		}

		// The divider between likes and comments appears only when both lists are non-empty; with
		// just one of them there is nothing to separate.
		if(shareCircleBean.praiseList != null
				&& shareCircleBean.praiseList.size() > 0&&
				shareCircleBean.replyList != null
						&& shareCircleBean.replyList.size() > 0){
			view_line.setVisibility(View.VISIBLE);
		}else{
			view_line.setVisibility(View.GONE);
		}

		//设置删除的显示和消失
		View delete = holder.getView(R.id.fl_shareCircleItem_delete);
		// The delete tag carries both the position and the post, so the shared listener can act on
		// the item without another lookup.
		delete.setTag(new DeleteCoterieBean(position, shareCircleBean));
		delete.setOnClickListener(mUserClickListener);
		//如果是自己发表的圈子，则会有删除按钮，反之就不会
		if (AppContext.getInstance().getUsername().equals(shareCircleBean.publisher)) {
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.GONE);
		}

		//设置评论文本
		holder.getView(R.id.ll_shareCircle_like).postInvalidate();
		holder.getView(R.id.ll_shareCircle_like).requestLayout();
		LinearLayout commentLayout = holder.getView(R.id.ll_shareCircleItem_commentLayout);
		// Reuses existing comment TextViews before inflating new ones. With 3 children and 5
		// replies, indexes 0 to 2 are rebound and 3 and 4 are inflated and appended. With 5
		// children and 2 replies, indexes 0 and 1 are rebound and 2 to 4 are hidden, kept for
		// later reuse.
		int childCount = commentLayout.getChildCount();
		List<ShareCircleReplyBean> list = shareCircleBean.getReplyList();
		if (shareCircleBean.replyList == null || shareCircleBean.replyList.size() == 0) {
			commentLayout.setVisibility(View.GONE);
			for (int i = 0; i < childCount; i++) {
				commentLayout.getChildAt(i).setVisibility(View.GONE);
			}
		} else {
			commentLayout.setVisibility(View.VISIBLE);
			int replyCount = list.size();
			for (int i = 0; i < childCount || i < replyCount; i++) {
				if (i < childCount) {
					//已经存在的textView的个数不代表现在最新的数据个数
					//当childCount>replyCount,这个时候这个多余的textView应该隐藏起来（原因一隐藏掉,如果删除，之后添加最新的评论数据就不会显示了）
					//原因二由于适配器的复用机制，所以有可能更新多数据之后仍然会复用以前的多余的item数据
					if (i < replyCount) {
						// Each reply gets the post's zoneId before being rendered, so anything
						// later reading the reply knows which post it belongs to.
						list.get(i).zoneId = shareCircleBean.zoneId;
						commentLayout.getChildAt(i).setVisibility(View.VISIBLE);
						ReplyUtils.setText((TextView) commentLayout.getChildAt(i), list.get(i), position, mUserClickListener);
					} else {
						commentLayout.getChildAt(i).setVisibility(View.GONE);
					}
				} else {
					//当replyCount>childCount,创建item评论的个数比原来的个数多添加最新数据的child即可
					TextView comment = getOneCommentItem(holder.itemView.getContext());
					list.get(i).zoneId = shareCircleBean.zoneId;
					ReplyUtils.setText(comment, list.get(i),position,  mUserClickListener);
					commentLayout.addView(comment, getCommentLayoutParams());
					// The ReplyOnClickListener tag is attached only when a comment view is first
					// inflated; rebinding an existing child does not replace its tag.
					comment.setTag(new ReplyOnClickListener(list.get(i), position));
					//对于复用的问题，有可能有的item原来是隐藏的，现在需要显示不然会出现一大片空白区域
					comment.setVisibility(View.VISIBLE);
				}
			}
		}
		commentLayout.postInvalidate();
		commentLayout.requestLayout();

		//发布者的头像
		ImageView avatar = holder.getView(R.id.iv_shareCircleItem_avatar);
		avatar.setOnClickListener(new AvatarOnClickListener(shareCircleBean));
		// Uses the avatar's current drawable as placeholder, so a rebind shows the old picture
		// instead of a blank until the new one arrives; the source is disk-cached.
		Glide.with(holder.itemView.getContext())
				.load(shareCircleBean.portrait)
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(avatar.getDrawable())
				.dontAnimate()
				.thumbnail(1f)
				.into(avatar);

		//发布者的昵称
		TextView nickName = holder.getView(R.id.tv_shareCircleItem_nickName);

		// The fallback nickname is written into the bean itself, so the cached copy saved by
		// notifyChangeAndSave also carries it.
		if (TextUtils.isEmpty(shareCircleBean.nickName)) {
			shareCircleBean.nickName = "没名字";
		}
		nickName.setText(shareCircleBean.nickName);

		//发表时间
		TextView publishTime = holder.getView(R.id.fl_shareCircleItem_publishTime);
		publishTime.setText(JYDateUtils.getDataForShareCircle(shareCircleBean.publishTime));

		//发表的评论文本
		ExpandableTextView content = holder.getView(R.id.expand_text_view);
		// Empty text still goes through setText with collStatus, resetting the recycled view's
		// state for this position.
		if (TextUtils.isEmpty(shareCircleBean.context)) {
			content.setVisibility(View.GONE);
			content.setText("", collStatus, position);
		} else {
			content.setVisibility(View.VISIBLE);
			content.setText(shareCircleBean.context, collStatus, position);
		}
		//发表的图片或者文件
		RecyclerView moreInfo = holder.getView(R.id.recy_shareCircleItem_contentImageOrFile);
		View fileLayout = holder.getView(R.id.rl_shareCircleHeader_files);
		final ImageView imageViewInfo = holder.getView(R.id.iv_shareCircleItem_contentImageOrFile);
		// Tags the single-image view with its post; the asynchronous Glide callbacks below compare
		// this tag to ignore results that arrive after the view was rebound to another post.
		imageViewInfo.setTag(R.id.iv_shareCircleItem_contentImageOrFile, shareCircleBean);
		if (shareCircleBean.resourceList != null && shareCircleBean.resourceList.size() > 0) {
			// Source 2 renders the attachment as a file card with name, size and icon; other
			// sources render images.
			if (shareCircleBean.coterieSource == 2) {
				fileLayout.setVisibility(View.VISIBLE);
				moreInfo.setVisibility(View.GONE);
				imageViewInfo.setVisibility(View.GONE);
				//设置文件的名字和大小,图标
				TextView fileName = (TextView) holder.getView(R.id.tv_file_name);
				fileName.setText(shareCircleBean.fileName);
				TextView fileSize = (TextView) holder.getView(R.id.tv_file_size);
				fileSize.setText(shareCircleBean.fileSize);
				ImageView fileThumb = holder.getView(R.id.iv_file_type);
				// A remote thumbnail is loaded only when the first resource is a picture or video
				// and has a non-empty thumbnailLoc; otherwise the static icon for its file type is
				// shown.
				if ((shareCircleBean.resourceList.get(0).getFileType().equalsIgnoreCase(FileEnum.picture.fileType) || (shareCircleBean.resourceList.get(0).getFileType().equalsIgnoreCase(FileEnum.video.fileType))) && !TextUtils.isEmpty(shareCircleBean.resourceList.get(0).thumbnailLoc)) {
					Glide.with(activity).load(InterfaceMethod.getImageAddress(shareCircleBean.resourceList.get(0).thumbnailLoc))
							.asBitmap()
							.dontAnimate()
							.placeholder(FileEnum.getType(shareCircleBean.resourceList.get(0).fileType, false).imgRec)
							.into(fileThumb);
				} else {
					fileThumb.setImageResource(FileEnum.getType(shareCircleBean.resourceList.get(0).fileType, false).imgRec);

				}
				// The listener keeps only the position and reads the post from the adapter data
				// when tapped.
				fileLayout.setOnClickListener(new FileClickListener(position));
			} else {
				fileLayout.setVisibility(View.GONE);
				if(shareCircleBean.resourceList.size() == 1) {
					imageViewInfo.setVisibility(View.VISIBLE);
					// Clears the previous post's image before the new load starts.
					imageViewInfo.setImageDrawable(new BitmapDrawable());

					// A single image always opens the preview at index 0.
					imageViewInfo.setOnClickListener(new PublishShareCircleRecycleAdapter.OnImageClickListener(0, new PublishShareCircleRecycleAdapter.ImageClickListener() {
						@Override
						public void onClick(View v, int position) {
							gotoPreviewDetail(position, shareCircleBean);
						}
					}));

					// This first load only supplies a drawable for measuring; setImageBounds then
					// sizes the view and loads again at that size. On failure the error drawable
					// is measured instead.
					Glide.with(activity).load(InterfaceMethod.getImageAddress(shareCircleBean.resourceList.get(0).thumbnailLoc))
							.placeholder(R.mipmap.img_load_default)
							.dontAnimate()
							.into(new SimpleTarget<GlideDrawable>() {
								@Override
								public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
									if (imageViewInfo.getTag(R.id.iv_shareCircleItem_contentImageOrFile) == shareCircleBean) {
										setImageBounds(resource, imageViewInfo, shareCircleBean);
									}
								}

								@Override
								public void onLoadFailed(Exception e, Drawable errorDrawable) {
									super.onLoadFailed(e, errorDrawable);
									if (imageViewInfo.getTag(R.id.iv_shareCircleItem_contentImageOrFile) == shareCircleBean) {
										setImageBounds(errorDrawable, imageViewInfo, shareCircleBean);
									}
								}
							});
					moreInfo.setVisibility(View.GONE);
				} else {
					// A new grid adapter is built on each bind, fed with each resource's
					// thumbnailLocApp, while the single-image path uses thumbnailLoc.
					GridLayoutManager layoutManager = new GridLayoutManager(holder.itemView.getContext(), 3);
					moreInfo.setLayoutManager(layoutManager);

					PublishShareCircleRecycleAdapter adapter = new PublishShareCircleRecycleAdapter(new PublishShareCircleRecycleAdapter.ImageClickListener() {
						@Override
						public void onClick(View v, int position) {
							gotoPreviewDetail(position, shareCircleBean);
						}
					});
					adapter.setShowAddButton(false);
					adapter.setTag(shareCircleBean);
					ArrayList<String> fileList = new ArrayList<String>(shareCircleBean.resourceList.size());
					for (ShareCircleResource shareResource : shareCircleBean.resourceList) {
						fileList.add(shareResource.thumbnailLocApp);
					}
					adapter.setData(fileList);
					moreInfo.setAdapter(adapter);
					moreInfo.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					imageViewInfo.setVisibility(View.GONE);
				}
			}
		} else {
			moreInfo.setVisibility(View.GONE);
			fileLayout.setVisibility(View.GONE);
			imageViewInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * 单独图片加载的方法，要注意缩放按照源以后的比例
	 * @param resource
	 * @param imageViewInfo
	 * @param shareCircleBean
	 */
	protected void setImageBounds(Drawable resource, ImageView imageViewInfo, ShareCircleBean shareCircleBean) {
		// The longest side is capped at screen width minus 120dp. If that cap is 720 and the image
		// is 1440x960, the width ratio 1.5 beats 0.667, giving 720x480; a 400x300 image keeps its
		// size. A drawable reporting no intrinsic size (-1) yields -1 results, which the checks
		// below turn into cap minus 100.
		int parameter = DisplayUtils.screenWidth - DisplayUtils.dip2px(120);
		int resultWidth1 = 0;
		int resultHeight1 = 0;
		float width = resource.getIntrinsicWidth();
		float height = resource.getIntrinsicHeight();
		float parameterWidth = width/height;
		float parameterHeight = height/width;
		resultWidth1 = (int) width;
		resultHeight1 = (int) height;
		if(width > parameter || height > parameter) {
			if(parameterWidth > parameterHeight){
				resultWidth1 = parameter;
				resultHeight1 = (int) (parameter * parameterHeight);
			}else{
				resultWidth1 = (int) (parameter * parameterWidth);
				resultHeight1 = parameter;
			}
		}
		// 加载显示
		if (resultWidth1 == 0 || resultWidth1 < 0) {
			resultWidth1 = parameter - 100;
		}
		if (resultHeight1 == 0 || resultHeight1 < 0) {
			resultHeight1 = parameter - 100;
		}

		ViewGroup.LayoutParams params1 = imageViewInfo.getLayoutParams();
		params1.width = resultWidth1;
		params1.height = resultHeight1;
		imageViewInfo.setLayoutParams(params1);
		// The second load uses the computed size as override with fitCenter, so the bitmap matches
		// the resized view; failures show the default image.
		Glide.with(activity).load(InterfaceMethod.getImageAddress(shareCircleBean.resourceList.get(0).thumbnailLoc))
				.asBitmap()
				.override(resultWidth1, resultHeight1)
				.fitCenter()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.mipmap.img_load_default)
				.dontAnimate()
				.thumbnail(1f)
				.error(R.mipmap.img_load_default)
				.into(imageViewInfo);
	}

	/**
	 * Builds one preview entry per resource in list order, so the tapped index lines up with the
	 * preview pages. The name is fileId plus extension, thumbnails are prefixed with the media
	 * stream address, and download and share are enabled while delete and move are hidden.
	 */
	private void gotoPreviewDetail(int position, Object tag) {
		ShareCircleBean shareCircleBean = (ShareCircleBean) tag;
		ArrayList<PreviewDetailBean> previewDetailBeenList = new ArrayList<PreviewDetailBean>();
		for (ShareCircleResource shareCircleResource : shareCircleBean.resourceList) {
			PreviewDetailBean detailBean = new PreviewDetailBean();
			detailBean.fileId = shareCircleResource.fileId;
			detailBean.fileName = shareCircleResource.fileId + "." + shareCircleResource.fileExt;
			detailBean.fileType = shareCircleResource.fileType;
			detailBean.fileExt = shareCircleResource.fileExt;
			detailBean.addThumbnailImageMiddle(InterfaceMethod.getMediaStream() + shareCircleResource.thumbnailLoc);
			detailBean.addThumbnailImageBig(InterfaceMethod.getMediaStream() + shareCircleResource.thumbnailLocIms);
			detailBean.isDownloadVisible = true;
			detailBean.isShareVisible = true;
			detailBean.isDeleteVisible = false;
			detailBean.isMovedVisible = false;
			previewDetailBeenList.add(detailBean);
		}
		Album.startPreviewDetailActivity(activity, 3, previewDetailBeenList, position);
	}

	private LinearLayout.LayoutParams getCommentLayoutParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}


	/**
	 * Inflated without a parent, so the caller supplies layout params when adding it to the
	 * comment layout.
	 */
	public TextView getOneCommentItem(Context context) {
		return (TextView) View.inflate(context, R.layout.item_sharecircle_recy_comment, null);
	}

	/**
	 * Serves here as a tag holding a reply and its row position; its own onClick has no body.
	 */
	public static class ReplyOnClickListener implements View.OnClickListener {
		public ShareCircleReplyBean shareCircleReplyBean;
		public final int position;

		public ReplyOnClickListener(ShareCircleReplyBean shareCircleReplyBean, int position) {
			this.shareCircleReplyBean = shareCircleReplyBean;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Tag object for the delete button, pairing the bound position with its post.
	 */
	public static class DeleteCoterieBean {
		public DeleteCoterieBean(int position, ShareCircleBean shareCircleBean) {
			this.position = position;
			this.shareCircleBean = shareCircleBean;
		}

		public int position;
		public ShareCircleBean shareCircleBean;
	}

	/**
	 * Looks up getData().get(position) at tap time, so it uses whatever post currently sits at
	 * that index. It builds items holding only fileId, makes a QR string with the publisher, and
	 * opens ShareResultActivity with it.
	 */
	private class FileClickListener implements View.OnClickListener {
		int position = 0;

		public FileClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			List<FileListBean.ItemsBean> fileList = new ArrayList<>();
			List<ShareCircleResource> resources = getData().get(position).resourceList;
			for (int i = 0; i < resources.size(); i++) {
				FileListBean.ItemsBean bean = new FileListBean.ItemsBean();
				bean.fileId = resources.get(i).fileId;
				fileList.add(bean);
			}
			String result = ShareUtil.getInstance().createQrString(fileList, getData().get(position).publisher);
			TurnToActivityUtils.turnToNormalActivity(activity, ShareResultActivity.class, result);
		}
	}


	/**
	 * Keeps the bound post and posts it in an avatar-click event on the default EventBus; what
	 * happens next is up to the subscribers.
	 */
	private class AvatarOnClickListener implements View.OnClickListener {
		private final ShareCircleBean shareCircleBean;

		public AvatarOnClickListener(ShareCircleBean shareCircleBean) {
			this.shareCircleBean = shareCircleBean;
		}

		@Override
		public void onClick(View v) {
			EventBus.getDefault().post(new ShareCircleItemAvatarClickEvent(shareCircleBean));
		}
	}
}
