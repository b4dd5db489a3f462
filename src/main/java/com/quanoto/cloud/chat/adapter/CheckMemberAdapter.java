/*
 * Changes the parent member grid so that trailing cells depend on who is viewing. In view-only
 * mode only member cells appear. The creator gets two trailing cells, of view types 1 and 2, and
 * any other member gets one, of type 1.
 */
package com.quanoto.cloud.chat.adapter;

import android.content.Context;

public class CheckMemberAdapter extends GroupDetailMemberAdapter {

    public CheckMemberAdapter(Context context) {
        super(context);
    }

    /**
     * 根据当前请求来源进行
     * 比如代表你是在“查看按钮”中跳转过来的，那么只显示成员，不显示“添加”按钮
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        if (isOnlyCheck()) {
            // 如果是查看，应该都显示头像,所有都是显示头像的模型
            return 0;
        } else if (isCreator()) {
            // 如果是创建者，那么才显示“添加” “删除”按钮
            if (position == datas.size()) {
                return 1;
            } else if (position == datas.size() + 1){
                return 2;
            }
            return 0;
        } else {
            // 成员看到的是头像，添加按钮的模型
            if (position == datas.size()) {
                return 1;
            }
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        if (isOnlyCheck()) {
            return datas != null && !datas.isEmpty() ? datas.size() : 0;
        } else {
            if (isCreator()) {
                // The trailing cells exist even without a member list. For example, 5 members make
                // 7 cells for the creator, with indices 5 and 6 being types 1 and 2.
                return datas == null ? 2 : datas.size() + 2;
            } else {
                return datas == null ? 1 : datas.size() + 1;
            }
        }
    }
}
