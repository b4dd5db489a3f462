/*
 * Renders share-circle comment lines and like lists. setText builds one string per comment and
 * attaches clickable spans for the user names and the comment body. When tapped, each span stores
 * its data object as the view's tag and forwards to the single listener the caller supplied, so
 * that listener must read the tag to learn what was tapped. setLike rebuilds a flow layout in
 * three steps that must run in order: remove every child but the first, append one name view per
 * like, then insert ", " views between the names.
 */
package com.quanoto.cloud.discovery;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.discovery.adapter.ShareCircleRecycleAdapter;
import com.quanoto.cloud.discovery.bean.ShareCirclePraiseBean;
import com.quanoto.cloud.discovery.bean.ShareCircleReplyBean;
import com.quanoto.cloud.discovery.bean.ShareCircleReplyMiddleBean;
import com.quanoto.cloud.view.CellLayout;

import java.util.List;

public class ReplyUtils {

    /**
     * @param textView                   textView
     * @param shareCircleCommentBean     评论
     * @param position                   位置
     * @param shareCircleClickUserRecycleAdapter 用户及评论点击监听
     */
    public static void setText(TextView textView, ShareCircleReplyBean shareCircleCommentBean, int position, View.OnClickListener shareCircleClickUserRecycleAdapter) {
        if (textView == null) {
            return;
        }
        if (shareCircleCommentBean == null) {
            return;
        }
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, so no
        // span would receive onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Resources resources = textView.getContext().getResources();
        String reward = resources.getString(R.string.common_reward);
        int textColorName = resources.getColor(R.color.color_5a6a82);
        // Empty names are replaced on the bean itself, so the placeholder stays on the object
        // afterward and the span offsets below always count a non-empty name.
        if (TextUtils.isEmpty(shareCircleCommentBean.nickName)) {
            shareCircleCommentBean.nickName = "没名字";
        }
        if (TextUtils.isEmpty(shareCircleCommentBean.nickNameTo)) {
            shareCircleCommentBean.nickNameTo = "没名字";
        }
        String contentString;
        // The two-name form is used only for a reply that has no target or whose target differs
        // from its author; a reply to oneself is shown like a plain comment.
        if (shareCircleCommentBean.flag == ShareCircleReplyBean.FLAG_REPLY && (shareCircleCommentBean.replyTo == null || !shareCircleCommentBean.replyTo.equals(shareCircleCommentBean.replyFrom))) {
            // For example, nickName "Ann", a connector string of length r and nickNameTo "Bob"
            // give Ann + connector + Bob + "：" + context.
            contentString = shareCircleCommentBean.nickName + reward + shareCircleCommentBean.nickNameTo + "：" + shareCircleCommentBean.context;
            
        } else {
            contentString = shareCircleCommentBean.nickName + "：" + shareCircleCommentBean.context;
        }
        SpannableString resultString = new SpannableString(contentString);

        int startUserOne = 0;
        // Offsets follow the string layout: with "Ann" and a connector of length 2, the first name
        // spans 0–3 and the second name starts at 5.
        int endUserTwo = shareCircleCommentBean.nickName.length();
        int startUserTwo = endUserTwo + reward.length();

        // 用户点击事件
        UserNameReplyClickableSpan one = new UserNameReplyClickableSpan(textColorName, new ShareCircleReplyMiddleBean(shareCircleCommentBean,
                null, shareCircleCommentBean.replyFrom, position), shareCircleClickUserRecycleAdapter);
        resultString.setSpan(one, startUserOne, endUserTwo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // This repeats the test used to build the string; the two must agree, or the offsets would
        // not match the text.
        if (shareCircleCommentBean.flag == ShareCircleReplyBean.FLAG_REPLY && (shareCircleCommentBean.replyTo == null || !shareCircleCommentBean.replyTo.equals(shareCircleCommentBean.replyFrom))) {
            // 回复他人：被回复用户也可点击

            int endUserThree = startUserTwo + shareCircleCommentBean.nickNameTo.length();

            UserNameReplyClickableSpan two = new UserNameReplyClickableSpan(textColorName, new ShareCircleReplyMiddleBean(shareCircleCommentBean,
                    shareCircleCommentBean.nickNameTo, shareCircleCommentBean.replyTo, position), shareCircleClickUserRecycleAdapter);
            resultString.setSpan(two, startUserTwo, endUserThree, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 文本点击事件
            ReplyClickableSpan thre = new ReplyClickableSpan(textColorName, new ShareCircleRecycleAdapter.ReplyOnClickListener(shareCircleCommentBean, position), shareCircleClickUserRecycleAdapter);
            resultString.setSpan(thre, endUserThree, contentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // 普通评论
            int startUserTwoFinal = shareCircleCommentBean.nickName.length() + "：".length();

            // 文本点击事件
            ReplyClickableSpan two = new ReplyClickableSpan(textColorName, new ShareCircleRecycleAdapter.ReplyOnClickListener(shareCircleCommentBean, position), shareCircleClickUserRecycleAdapter);
            resultString.setSpan(two, startUserTwoFinal, contentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        textView.setText(resultString);

    }


    /**
     * 评论文本点击
     */
    private static class ReplyClickableSpan extends ClickableSpan {

        @ColorInt
        private final int textColor;
        private final ShareCircleRecycleAdapter.ReplyOnClickListener tag;
        private final View.OnClickListener clickListener;

        /**
         * @param textColorName 颜色
         * @param tag           点击数据
         * @param clickListener 点击事件监听
         */
        public ReplyClickableSpan(@ColorInt int textColorName, ShareCircleRecycleAdapter.ReplyOnClickListener tag, View.OnClickListener clickListener) {
            super();
            this.textColor = textColorName;
            this.tag = tag;
            this.clickListener = clickListener;
        }

        /**
         * Overriding without calling super skips ClickableSpan's link colour and underline, so the
         * body keeps the TextView's own colour and has no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        /**
         * Performs the click action associated with this span.
         */
        @Override
        public void onClick(View widget) {
            // The tag is set on the shared TextView just before forwarding, so the listener reads
            // the data of the span that was tapped at that moment.
            widget.setTag(tag);
            clickListener.onClick(widget);
        }
    }


    private static class UserNameReplyClickableSpan extends ClickableSpan {

        @ColorInt
        private final int textColor;
        private final ShareCircleReplyMiddleBean tag;
        private final View.OnClickListener clickListener;

        /**
         * @param textColorName 颜色
         * @param tag           点击数据
         * @param clickListener 点击事件监听
         */
        public UserNameReplyClickableSpan(@ColorInt int textColorName, ShareCircleReplyMiddleBean tag, View.OnClickListener clickListener) {
            super();
            this.textColor = textColorName;
            this.tag = tag;
            this.clickListener = clickListener;
        }

        /**
         * Unlike the body span, names are drawn in the supplied colour, still with no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(textColor);
            ds.setUnderlineText(false);
        }

        /**
         * Performs the click action associated with this span.
         */
        @Override
        public void onClick(View widget) {
            widget.setTag(tag);
            clickListener.onClick(widget);
        }
    }


    /**
     * 日志点赞流布局
     *
     * @param cellLayout      流布局view
     * @param shareCirclePraiseList 点赞人集合
     * @param onLickClickListener   点击监听
     */
    public static void setLike(CellLayout cellLayout, List<ShareCirclePraiseBean> shareCirclePraiseList, View.OnClickListener onLickClickListener) {
        // A null layout or list leaves the layout as it is; an empty list still removes the old
        // names.
        if (cellLayout == null || shareCirclePraiseList == null) {
            return;
        }
        Context context = cellLayout.getContext();
        Resources resources = context.getResources();

        int color5a6a82 = resources.getColor(R.color.color_5a6a82);
        // The first child is kept across rebuilds and the other steps count indices from it; a
        // layout with no children is left unchanged.
        if (cellLayout.getChildCount() == 0) {
            return;
        }
        removeLikeNames(cellLayout);
        addNickNames(cellLayout, shareCirclePraiseList, onLickClickListener);
        addComma(cellLayout);
    }

    /**
     * 添加逗号
     * @param cellLayout flow layout
     */
    private static void addComma(CellLayout cellLayout) {
        // Names occupy indices 1..n, so n is the child count minus 1. A comma goes before each
        // name from the second on, and walking down from n keeps the lower indices valid. With A,
        // B, C at 1–3, inserting at 3 and then at 2 gives A , B , C. With one name or none,
        // nothing is inserted.
        int textViewSize = cellLayout.getChildCount() - 1;
        for(int i = textViewSize;i > 1;i--) {
            TextView textView = (TextView) View.inflate(cellLayout.getContext(), R.layout.item_share_circle_like, null);
            textView.setText(", ");
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cellLayout.addView(textView, i, layoutParams);
        }
    }

    /**
     * 显示所有名字
     * @param cellLayout            layout 布局
     * @param shareCirclePraiseList 点赞集合
     * @param onLickClickListener   点击监听
     */
    private static void addNickNames(CellLayout cellLayout, List<ShareCirclePraiseBean> shareCirclePraiseList, View.OnClickListener onLickClickListener) {
        for(ShareCirclePraiseBean shareCirclePraiseBean:shareCirclePraiseList) {
            TextView textView = (TextView) View.inflate(cellLayout.getContext(), R.layout.item_share_circle_like, null);
            // Empty names get the placeholder on the bean itself, as in setText.
            if (TextUtils.isEmpty(shareCirclePraiseBean.nickName)) {
                shareCirclePraiseBean.nickName = "没名字";
            }
            textView.setText(shareCirclePraiseBean.nickName);
            // The tag holds the like bean, so the shared listener can tell which name was tapped.
            textView.setTag(shareCirclePraiseBean);
            textView.setOnClickListener(onLickClickListener);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cellLayout.addView(textView, layoutParams);
        }
    }

    /**
     * 删除所有显示名字的viewgroup
     * @param cellLayout layout 布局
     */
    private static void removeLikeNames(CellLayout cellLayout) {
        // Stops at index 1, so the first child survives; walking from the end keeps the indices
        // still to be removed from shifting.
        for(int i = cellLayout.getChildCount() - 1;i > 0;i--) {
            cellLayout.removeViewAt(i);
        }
    }

}
