/*
 * Lists only the folders under the root of the current user's file tree, optionally scoped by a
 * family id, so the user can pick an upload destination. newInstance puts familyId into the
 * arguments, and initViewsAndEvents reads it back. loadData builds the list and the adapter and
 * starts the query, whose result arrives through the RequestOptionListener callbacks onSuccess and
 * onError. Tapping a folder records its id with the hosting SelectPathActivity and pushes an
 * UploadPathFileFragment through the parent fragment. The code casts the context and the parent
 * without checks, so the host must be a SelectPathActivity and the parent a SupportFragment.
 */
package com.quanoto.cloud.upload.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.upload.activity.SelectPathActivity;
import com.quanoto.cloud.upload.adapter.FilePathAdapter;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.view.ItemDivider;

import java.util.ArrayList;
import java.util.List;

public class UploadPathPrivateFragment extends BaseFragment implements RequestOptionListener {
    @Bind(R.id.recy_path)
    RecyclerView recyPath;
    @Bind(R.id.lin_current_path)
    LinearLayout linCurrentPath;
    private List<FileListBean.ItemsBean> fileList;
    private FilePathAdapter adapter;
    /**
     * Optional. When it is empty, the query omits it. Otherwise it is sent as the request's
     * familyId.
     */
    private String familyId;

    /**
     * Storing the id in the arguments bundle keeps it across fragment recreation.
     * initViewsAndEvents reads it back under the same "familyId" key.
     */
    public static UploadPathPrivateFragment newInstance(String familyId) {
        Bundle args = new Bundle();
        args.putString("familyId", familyId);
        UploadPathPrivateFragment fragment = new UploadPathPrivateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.upload_path_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        familyId = getArguments().getString("familyId");
        linCurrentPath.setVisibility(View.GONE);
        recyPath.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void loadData() {
        // fileList is created before the query starts, so that onSuccess can clear it and refill
        // it.
        fileList = new ArrayList<>();
        adapter = new FilePathAdapter();
        recyPath.setAdapter(adapter);
        recyPath.addItemDecoration(new ItemDivider(getContext(), R.drawable.divider));
        adapter.setOnItemListener(new FilePathAdapter.OnItemClickListener() {
            // position indexes fileList, which holds only folders, in the order the adapter
            // received them. The folder's id is recorded as the upload path, and its contents open
            // as the next level on the parent's stack.
            @Override
            public void onItemClick(View itemView, int position) {
                ((SelectPathActivity) getContext()).addUploadPath(fileList.get(position).fileId);
                ((SupportFragment) getParentFragment()).start(UploadPathFileFragment.newInstance(fileList.get(position).fileId,
                        null, fileList.get(position).fileName));
            }
        });
        requestAllFile();
    }

    /**
     * Each time this root level resumes, for example after the user returns from a folder, the
     * activity is told that it is back on the first layer.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((SelectPathActivity) getContext()).firstLayer();
    }

    /**
     * Shows the loading dialog, then queries the children of "root" for the logged-in user.
     * familyId is added only when it is non-empty. The reply comes back through onSuccess or
     * onError, and each of them dismisses the dialog.
     */
    private void requestAllFile() {
        showProgressDialog(getString(R.string.common_loading));
        RequestBean requestBean = new RequestBean();
        requestBean.userName = AppContext.getInstance().getUsername();
        requestBean.fileParent = "root";
        if (!TextUtils.isEmpty(familyId)) {
            requestBean.familyId = familyId;
        }
        RequestOptionUtils.query(requestBean, this);
    }

    @Override
    public void onSuccess(int optionType, FileOptionResponse object) {
        switch (optionType) {
            case RequestOptionUtils.QUERY:
                disMissProgress();
                // Clearing the list first keeps a repeated query from adding duplicate entries.
                fileList.clear();
                FileOptionResponse<FileListBean> data = object;
                if (data.responseData != null) {
                    // only folders can be chosen as upload target
                    for (FileListBean.ItemsBean itemsBean : data.responseData.items) {
                        if (itemsBean.isDir) {
                            fileList.add(itemsBean);
                        }
                    }
                    // If the query returns, for example, 3 files and 0 folders, the list view is
                    // hidden and setData is skipped. A null responseData leaves the view and the
                    // adapter unchanged.
                    if (fileList == null || fileList.size() == 0) {
                        recyPath.setVisibility(View.GONE);
                        return;
                    }
                    adapter.setData(fileList);
                }
                break;
        }
    }

    @Override
    public void onError(int optionType) {
        // Every failed request only closes the dialog and shows a generic error toast. The list
        // keeps its previous contents.
        disMissProgress();
        CommonUtils.showToast(R.string.common_request_error);
    }
}
