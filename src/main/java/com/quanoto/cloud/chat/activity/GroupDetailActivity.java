/*
 * Shows a group's or family's details with its members in a five-column grid, and reacts to the
 * screens launched from it. initViewsAndEvents sets up the grid and adapter and reads the family
 * id and config flag from the intent. loadData fetches the family through the Retrofit service and
 * hands the result to GroupDetailMemberAdapter. The span lookup depends on familyMemberBeanList
 * and on the adapter's flags. onActivityResult patches the held GroupDetailBean, reloads it or
 * sends an invitation, and for most codes marks RESULT_OK for the caller.
 */
package com.quanoto.cloud.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.bean.FriendItem;
import com.quanoto.cloud.chat.adapter.GroupDetailMemberAdapter;
import com.quanoto.cloud.chat.bean.FamilyDetailRequestBean;
import com.quanoto.cloud.chat.bean.FamilyMemberBean;
import com.quanoto.cloud.chat.bean.GroupDetailBean;
import com.quanoto.cloud.chat.bean.InviteFriendToFamilyRequest;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ProgressSubscriber;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CloudRetrofitUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.view.CustomerToolbar;
import com.zhy.http.okhttp.bean.ResponseBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GroupDetailActivity extends BaseActivity {
    /*我的群*/
    @Bind(R.id.toolbar)
    public CustomerToolbar mToolbar;
    @Bind(R.id.gv_group_member)
    RecyclerView gv_group_member;
    /**
     * Cells per grid row; a span size of GRID_COLUMN makes an item fill the whole row.
     */
    private static final int GRID_COLUMN = 5;
    private static final String EXTRA_FAMILY_ID = "familyid";
    private GroupDetailMemberAdapter memberAdapter;
    private GroupDetailBean groupDetailBean;
    /**
     * Starts empty and is replaced by the fetched member list; the span lookup reads its size to
     * decide which positions sit in the grid and which take a full row.
     */
    private List<FamilyMemberBean> familyMemberBeanList = new ArrayList<FamilyMemberBean>();
    /**
     * Overwritten by the intent extra in initViewsAndEvents, which yields null if the extra is
     * missing; loadData sends whatever value it holds as the family id.
     */
    private String getExtraFamilyId = "family0000222206";
    private static final String EXTRA_SHOW_CONFIG = "show_config";


    /**
     * Request codes for screens started from here. GroupCheckMemberActivity also compares against
     * REQ_CODE_SELECT_MEMBER and REQ_MEMBER_DETAIL, so both screens depend on these values.
     */
    public static final int REQ_CODE_CHANGE_GROUP_NAME = 1002;
    public static final int REQ_CODE_SELECT_MEMBER = 1004;
    public static final int REQ_MEMBER_DETAIL = 1005;
    public static final int REQ_CODE_MY_SHARE_FILE = 1006;
    public static final int REQ_CHANGE_NICKNAME = 1007;
    public static final int REQ_CODE_CHANGE_GROUP_DESC = 1003;

    public static final int CODE_CHECK_ALL_MEMBERS = 1001;
    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_group_detail;
    }



    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle(getString(R.string.groupDetailActivity_title));
        memberAdapter = new GroupDetailMemberAdapter(mContext);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, GRID_COLUMN, LinearLayoutManager.VERTICAL, false);
        // Returns 1 for positions inside the member grid and GRID_COLUMN for every position past a
        // cut-off, so each later item takes a full row. The cut-off depends on the adapter's
        // check-only and creator flags and on the member count.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In check-only mode only the last item spans the row; with 6 items, positions 0–4
                // take one cell and position 5 takes all five.
                if (memberAdapter.isOnlyCheck()) {// 只有普通成员,用户只有一个【查看全部】
                    if (position >= memberAdapter.getItemCount() - 1) {
                        return GRID_COLUMN;
                    }
                } else {
                    if (memberAdapter.isCreator()) {
                        // With a null or empty list, only position 0 stays a single cell.
                        if (familyMemberBeanList == null || familyMemberBeanList.size() == 0) {
                            if (position != 0) {
                                return GRID_COLUMN;
                            }
                        } else {
                            // Up to 18 members, the grid holds the members plus two more cells;
                            // with 3 members, positions 0–4 are single cells and position 5
                            // onwards fill a row.
                            if (familyMemberBeanList.size() <= 18) {
                                if (position > familyMemberBeanList.size() + 1) {
                                    return GRID_COLUMN;
                                }
                            } else {
                                // Above 18 members, single cells stop at position 19, so 20 grid
                                // cells remain.
                                if (position >= 20) {
                                    return GRID_COLUMN;
                                }
                            }
                        }
                    } else {// 普通成员
                        if (familyMemberBeanList == null || familyMemberBeanList.size() == 0) {
                            if (position != 0) {
                                return GRID_COLUMN;
                            }
                        } else {
                            // For other members, the grid holds the members plus one more cell;
                            // with 3 members, positions 0–3 are single cells and position 4
                            // onwards fill a row. From 20 members on, the cut-off is again
                            // position 20.
                            if (familyMemberBeanList.size() < 20) {
                                if (position > familyMemberBeanList.size()) {
                                    return GRID_COLUMN;
                                }
                            } else {
                                if (position >= 20) {
                                    return GRID_COLUMN;
                                }
                            }

                        }
                    }


                }

                return 1;
            }
        });
        gv_group_member.setLayoutManager(gridLayoutManager);
        gv_group_member.setAdapter(memberAdapter);
        getExtraFamilyId = getIntent().getStringExtra(EXTRA_FAMILY_ID);
        // Defaults to true. Only startForResult(Fragment) writes false, which leads to
        // setGroup(false) and the family title.
        final boolean showConfig = getIntent().getBooleanExtra(EXTRA_SHOW_CONFIG, true);
        memberAdapter.setGroup(showConfig);
        if (!showConfig) {
            setTitle(getString(R.string.family_detail));
        }
    }

    @Override
    protected void loadData() {
        // The request carries the family id from the intent and the logged-in user's name.
        FamilyDetailRequestBean familyDetailRequestBean = new FamilyDetailRequestBean();
        familyDetailRequestBean.familyId = getExtraFamilyId;
        familyDetailRequestBean.userName = AppContext.getInstance().getUsername();
        // The call runs on the io scheduler and delivers on the main thread, so the callbacks can
        // touch the adapter and views directly.
        CloudRetrofitUtils.getService().findFamily(familyDetailRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<GroupDetailBean>(mContext) {
                    @Override
                    public void onResponse(GroupDetailBean result) {
                        groupDetailBean = result;
                        // The list is replaced before setupByData, so the span lookup sees the new
                        // member count when the grid is next laid out.
                        familyMemberBeanList = groupDetailBean.familyMember;
                        memberAdapter.setupByData(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After ProgressSubscriber's own error handling, the screen closes.
                        super.onError(e);
                        finish();
                    }
                });
    }

    /**
     * Leaves the config flag at its default of true.
     */
    public static void startForResult(Activity mainActivity, String familyId, int requestCode) {
        Intent in = new Intent(mainActivity, GroupDetailActivity.class);
        in.putExtra(EXTRA_FAMILY_ID, familyId);
        mainActivity.startActivityForResult(in, requestCode);
    }

    public static void startForResult(Fragment fragment, String familyId, int requestCode) {
        Intent in = new Intent(fragment.getContext(), GroupDetailActivity.class);
        in.putExtra(EXTRA_FAMILY_ID, familyId);
        in.putExtra(EXTRA_SHOW_CONFIG, false);
        fragment.startActivityForResult(in, requestCode);
    }

    /**
     * Starts without a request code, so no result is delivered to the caller.
     */
    public static void startForCheck(Activity activity, String familyId) {
        Intent in = new Intent(activity, GroupDetailActivity.class);
        in.putExtra(EXTRA_FAMILY_ID, familyId);
        activity.startActivity(in);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (REQ_CODE_CHANGE_GROUP_NAME == requestCode) {
                // RESULT_OK is set even when no name comes back.
                setResult(Activity.RESULT_OK);
                if (data != null) {
                    final String name = data.getStringExtra("name");
                    if (!TextUtils.isEmpty(name)) {
                        // The new name is written into the held bean and re-applied to the adapter
                        // without fetching the family again.
                        groupDetailBean.family.familyName = name;
                        // 只需把新名字通过本参数通知下去就好
                        memberAdapter.setupByData(groupDetailBean);
                    }
                }
            } else if (REQ_CHANGE_NICKNAME == requestCode) {
                // The nickname goes straight to the adapter; the held bean is left unchanged.
                memberAdapter.setGroupNickName(data.getStringExtra("nickname"));
            } else if (REQ_CODE_CHANGE_GROUP_DESC == requestCode) {
                // A description change and a return from the all-members screen both reload the
                // whole family instead of patching the bean.
                setResult(Activity.RESULT_OK);
                loadData();
            } else if (CODE_CHECK_ALL_MEMBERS == requestCode) {
                setResult(Activity.RESULT_OK);
                loadData();
            } else if (REQ_CODE_SELECT_MEMBER == requestCode) {
                // The selection comes back under "bean". Each friend is reduced to its user name
                // for the invitation request, which also takes the family id of the loaded bean.
                List<FriendItem> lists = (List<FriendItem>) data.getSerializableExtra("bean");
                List<String> userNames = new ArrayList<>(lists.size());
                for (FriendItem m : lists) {
                    userNames.add(m.getUserName());
                }
                CloudHttpUtils.post(InterfaceMethod.INVITE_FRIEND_TO_FAMILY, new InviteFriendToFamilyRequest(userNames, groupDetailBean.family.familyId), new ResponseCallback<Boolean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CommonUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResponseBean<Boolean> response, int id) {
                        // Only a true result shows the success toast.
                        if (response.data) {
                            CommonUtils.showToast(R.string.invate_success);
                        }
                    }
                });
            } else if (REQ_MEMBER_DETAIL == requestCode) {
                // A member detail change passes RESULT_OK on and reloads the family.
                setResult(Activity.RESULT_OK);
                loadData();
            }
        }
        // Called for every result, after the branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
