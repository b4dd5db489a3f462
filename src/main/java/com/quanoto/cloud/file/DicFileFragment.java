/*
 * Shows one level of a cloud file listing and lets the user queue the selected files for download.
 * The parent id comes from the fragment arguments. loadData fetches that parent's children from
 * the server when a network is available, or from the local store when it is not, and each
 * successful server response is written back to the store. Tapping a row pushes a new instance for
 * that row's file id, so levels stack as fragments. A count label is updated from bus events with
 * code 4, which is why registering in onCreate is paired with unregistering in onDestroy.
 */
package com.quanoto.cloud.file;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.app.listener.OnItemClickListener;
import com.quanoto.cloud.app.model.EventBusCenter;
import com.quanoto.cloud.bean.DownloadInfo;
import com.quanoto.cloud.bean.FileBean;
import com.quanoto.cloud.dao.CloudDaoManager;
import com.quanoto.cloud.index.adapter.FileListAdapter;
import com.quanoto.cloud.index.bean.FileRequestBean;
import com.quanoto.cloud.index.bean.FileSeekBean;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.NetUtil;
import com.zhy.http.okhttp.bean.ResponseBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DicFileFragment extends BaseFragment implements OnItemClickListener {

    private static final String ARG_PARENT_ID = "arg_parent_id";
    @Bind(R.id.listView_file)
    RecyclerView listView_file;
    @Bind(R.id.tv_choose_item)
    TextView tv_choose_item;
    private FileListAdapter mAdapter;
    private String parentId;
    private FileSeekBean fileSeekBean;
    /**
     * Rows currently shown. onClick indexes into this list by adapter position, so it must be the
     * same list passed to the adapter. It is null until a load assigns it.
     */
    private ArrayList<FileBean> fileList;

    /**
     * The parent id travels in the fragment arguments rather than a field, so onCreate can read it
     * back whenever the fragment is created.
     */
    public static DicFileFragment newInstance(String parentId) {
        DicFileFragment fragment = new DicFileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARENT_ID, parentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            parentId = args.getString(ARG_PARENT_ID);
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_dic_file_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        mAdapter = new FileListAdapter(_mActivity);
        mAdapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        listView_file.setLayoutManager(layoutManager);
        listView_file.setAdapter(mAdapter);

        // Does nothing when the selection is null or empty. Otherwise it builds one DownloadInfo
        // per selected file, with zero progress, both timestamps set to the same moment and state
        // -1, and hands the whole batch to the app context at once.
        tv_choose_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getSelectedItem() == null || mAdapter.getSelectedItem().size() <= 0) {
                    return;
                }
                List<FileBean> downloadFileList = mAdapter.getSelectedItem();
                List<DownloadInfo> downloadInfos = new ArrayList<>();
                for (FileBean fileBean : downloadFileList) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setTime(System.currentTimeMillis());
                    downloadInfo.setCompleteSize(0L);
                    downloadInfo.setLastCompleteSize(0L);
                    downloadInfo.setLastTime(System.currentTimeMillis());
                    downloadInfo.setFileId(fileBean.fileId);
                    downloadInfo.setFileName(fileBean.fileName);
                    downloadInfo.setFileSize(fileBean.fileSize);
                    downloadInfo.setDownState(-1);
                    downloadInfos.add(downloadInfo);

                }
                AppContext.getInstance().addDownloadList(downloadInfos);
            }
        });
    }


    @Override
    protected void loadData() {
        getFilesData(parentId);
    }

    private void getFilesData(String parentId) {
        if (!NetUtil.isNetworkConnected(_mActivity)) {
            CommonUtils.showToast(_mActivity, "网络连接失败，请检查您的网络");
            // The instanceof check guards the cast. If the store returns another List type or
            // null, fileList keeps its previous value, which on a first load is still null, and
            // that value is what the adapter receives.
            if (CloudDaoManager.getInstance().QueryFileBeanByParent(parentId) instanceof ArrayList) {
                fileList = (ArrayList<FileBean>) CloudDaoManager.getInstance().QueryFileBeanByParent(parentId);
            }
            mAdapter.setData(fileList);
        } else {
            showProgressDialog("加载中...");
            // The body is the JSON form of a request bean built from two literal ids and this
            // fragment's parent id.
            CloudHttpUtils.post("http://203.0.113.25:8080/v1/file/query", JSON.toJSONString(new FileRequestBean("family0000000001", "USER000001", parentId)),
                    new ResponseCallback<FileSeekBean>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The progress dialog is dismissed first on both the error and the
                            // success path, so a failure never leaves it showing.
                            disMissProgress();
                            e.printStackTrace();
                            Toast.makeText(AppContext.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(ResponseBean<FileSeekBean> response, int id) {
                            disMissProgress();
                            // The adapter and the local store receive the same list this fragment
                            // keeps, so what is shown now matches what a later offline load reads
                            // back.
                            fileSeekBean = response.data;
                            fileList = fileSeekBean.items;
                            mAdapter.setData(fileList);
                            CloudDaoManager.getInstance().updateFileBean(fileList);
                        }
                    });
        }
    }

    @Override
    public void onClick(int position) {
        start(DicFileFragment.newInstance(fileList.get(position).fileId));
    }

    @Override
    public void onLongClick(int position) {

    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only code 4 is
     * handled, and its data is shown as the selected-item count.
     */
    public void onEventMainThread(EventBusCenter eventCenter) {
        if (null != eventCenter) {
            if (eventCenter.getEvenCode() == 4) {
                tv_choose_item.setText("已选择" + eventCenter.getData() + "项");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
