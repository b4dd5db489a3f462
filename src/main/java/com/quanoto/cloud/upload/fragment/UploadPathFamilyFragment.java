/*
 * Lists the user's families as upload destinations. loadData posts a family query for the current
 * username, then merges the created and joined families into familyList and hands it to
 * FamilyPathAdapter. Tapping a row sets the upload path to "root", records the family id in
 * SelectPathActivity and pushes an UploadPathFileFragment for that family's root onto the parent
 * fragment. onResume puts the activity back at the first layer and clears the family id, so coming
 * back from a folder leaves no family chosen. The host must be a SelectPathActivity and the parent
 * a SupportFragment, because both are cast.
 */
package com.quanoto.cloud.upload.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.chat.response.FamilyResponse;
import com.quanoto.cloud.cloud.bean.FamilyResponseBean;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.upload.activity.SelectPathActivity;
import com.quanoto.cloud.upload.adapter.FamilyPathAdapter;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.view.ItemDivider;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UploadPathFamilyFragment extends BaseFragment {

    @Bind(R.id.recy_path)
    RecyclerView recyPath;
    @Bind(R.id.lin_current_path)
    LinearLayout linCurrentPath;
    private FamilyPathAdapter adapter;
    /**
     * Replaced on each successful response; click positions index this list, so it must match what
     * the adapter shows.
     */
    private List<FamilyResponseBean> familyList;

    public static UploadPathFamilyFragment newInstance() {
        Bundle args = new Bundle();
        UploadPathFamilyFragment fragment = new UploadPathFamilyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.upload_path_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // The current-path header is only used inside a family's folders, not on the family list
        // itself.
        linCurrentPath.setVisibility(View.GONE);
        recyPath.setLayoutManager(new LinearLayoutManager(getContext()));
        recyPath.addItemDecoration(new ItemDivider(getContext(), R.drawable.divider));
        adapter = new FamilyPathAdapter();
        recyPath.setAdapter(adapter);
        // Rows exist only after the request has filled familyList, so position always refers to
        // the current list.
        adapter.setOnItemListener(new FamilyPathAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                ((SelectPathActivity) getContext()).addUploadPath("root");
                ((SelectPathActivity) getContext()).setFamilyId(familyList.get(position).familyId);
                ((SupportFragment) getParentFragment()).start(UploadPathFileFragment.newInstance("root", familyList.get(position).familyId, familyList.get(position).familyName));
            }
        });
    }

    @Override
    protected void loadData() {
        requestAllFamily();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SelectPathActivity) getContext()).firstLayer();
        ((SelectPathActivity) getContext()).setFamilyId(null);
    }

    private void requestAllFamily() {
        // Both callbacks dismiss this dialog, so it closes on success and on failure.
        showProgressDialog(getString(R.string.common_loading));
        RequestBean bean = new RequestBean();
        bean.userName = AppContext.getInstance().getUsername();
        CloudHttpUtils.post(InterfaceMethod.FAMILY_GET_ALL, bean, new ResponseCallback<FamilyResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                disMissProgress();
                CommonUtils.showToast(R.string.common_request_error);
            }

            @Override
            public void onResponse(ResponseBean<FamilyResponse> response, int id) {
                disMissProgress();
                // Created families come first and joined ones follow, so with 2 created and 3
                // joined, positions 0–1 are created and 2–4 are joined. Either part may be null
                // and is then skipped.
                familyList = new ArrayList<>();
                if (response.data.create != null) {
                    familyList.addAll(response.data.create);
                }
                if (response.data.join != null) {
                    familyList.addAll(response.data.join);
                }
                adapter.setData(familyList);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
