/*
 * Lists the subfolders of one cloud folder so the user can pick an upload target, drilling down
 * one instance per level. The arguments carry the folder id, an optional family id and the display
 * path shown in the header. loadData wires the adapter, tells SelectPathActivity it has gone one
 * layer deeper and posts a folder query. The response keeps only directories. Tapping a folder
 * appends its id to the activity's upload path and starts a child instance whose display path is
 * this path plus "/" plus the folder name. The host must be a SelectPathActivity.
 */
package com.quanoto.cloud.upload.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.upload.activity.SelectPathActivity;
import com.quanoto.cloud.upload.adapter.FilePathAdapter;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UploadPathFileFragment extends BaseFragment {

    @Bind(R.id.recy_path)
    RecyclerView recyPath;
    @Bind(R.id.lin_current_path)
    LinearLayout linCurrentPath;
    @Bind(R.id.tv_file_path)
    TextView tvFilePath;
    private String fileParentName;
    private FilePathAdapter adapter;
    /**
     * Created once in loadData and then cleared and refilled, so the adapter and the click
     * listener always see the same list object.
     */
    private List<FileListBean.ItemsBean> data;
    /**
     * Set in requestAllFile from the arguments; clicks read it later and pass it down, so every
     * level stays in the same family.
     */
    private String familyId;

    public static UploadPathFileFragment newInstance(String fileParent, String familyId, String fileParentName) {
        Bundle args = new Bundle();
        args.putString("fileParent", fileParent);
        args.putString("familyId", familyId);
        args.putString("fileName", fileParentName);
        UploadPathFileFragment fragment = new UploadPathFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.upload_path_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        recyPath.setLayoutManager(new LinearLayoutManager(getContext()));
        fileParentName = getArguments().getString("fileName");
        // A missing name shows an empty path after the prefix, and children then build paths such
        // as "/Trips".
        if (fileParentName == null) {
            fileParentName = "";
        }
        tvFilePath.setText(getString(R.string.upload_path_prefix, fileParentName));
    }

    @Override
    protected void loadData() {
        data = new ArrayList<>();
        adapter = new FilePathAdapter();
        recyPath.setAdapter(adapter);
        adapter.setOnItemListener(new FilePathAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                ((SelectPathActivity) getContext()).addUploadPath(data.get(position).fileId);
                // With a parent path "Photos" and a tapped folder "Trips", the child shows
                // "Photos/Trips".
                UploadPathFileFragment.this.start(UploadPathFileFragment.newInstance(data.get(position).fileId, familyId, fileParentName + "/" +
                        data.get(position)
                        .fileName));
            }
        });
        ((SelectPathActivity) getContext()).nextLayer();
        requestAllFile();
    }

    private void requestAllFile() {
        RequestBean bean = new RequestBean();
        bean.userName = AppContext.getInstance().getUsername();
        String fileParent = getArguments().getString("fileParent");
        familyId = getArguments().getString("familyId");
        // With a family id, the query names the family and the folder and clears the username.
        // Without one, it names the user's folder by username.
        if (familyId != null) {
            bean.familyId = familyId;
            bean.userName = null;
            bean.fileParent = fileParent;
        } else {
            bean.fileParent = fileParent;
        }
        CloudHttpUtils.post(InterfaceMethod.FILE_QUERY, bean, new ResponseCallback<FileListBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showToast(R.string.common_request_error);
            }

            @Override
            public void onResponse(ResponseBean<FileListBean> response, int id) {
                data.clear();
                // Plain files can't be upload targets, so only entries with isDir are listed.
                for (FileListBean.ItemsBean itemsBean : response.data.items) {
                    if (itemsBean.isDir) {
                        data.add(itemsBean);
                    }
                }
                // An empty result hides the list instead of giving the adapter an empty list.
                if (data.size() == 0) {
                    recyPath.setVisibility(View.GONE);
                } else {
                    adapter.setData(data);
                }
            }
        });
    }
}
