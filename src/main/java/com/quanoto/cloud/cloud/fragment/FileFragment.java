/*
 * Shows one folder of the personal or a family cloud, a passed-in search result list, or a
 * shared-file list, depending on the arguments and isShare. initViewsAndEvents reads the arguments
 * into fields. loadData, onHiddenChanged, matching RefreshFileBean events and sort changes then
 * call queryFile. queryFile sends the request through RequestOptionUtils, which answers onSuccess
 * or onError with an option type. Item actions from FileAdapter store currentPosition, which later
 * delete, rename and move results use to edit fileList in place. Folders open a child FileFragment
 * or an activity, and files open a preview.
 */
package com.quanoto.cloud.cloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BasePageStateFragment;
import com.quanoto.cloud.cloud.activity.FileMultiSelectActivity;
import com.quanoto.cloud.cloud.activity.ShareResultActivity;
import com.quanoto.cloud.cloud.activity.ShareResultDetailActivity;
import com.quanoto.cloud.cloud.adapter.FileAdapter;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.bean.RefreshFileBean;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.cloud.listener.FileOptionListener;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.search.activity.SearchDirResultActivity;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.CustomerToolbar;
import com.quanoto.cloud.view.PopupMenu;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description：云盘目录
 */
public class FileFragment extends BasePageStateFragment implements FileOptionListener, RequestOptionListener {

    /**
     * Assigned by the ButterKnife binder from recy_file, and set back to null on unbind.
     */
    @Bind(R.id.recy_file)
    RecyclerView recyFile;
    @Bind(R.id.toolbar)
    CustomerToolbar toolBar;

    /**
     * Request codes matched in onActivityResult. This class passes only REQUEST_CODE_DETAILS when
     * it launches a preview.
     */
    private static final int REQUEST_CODE_MOVE = 1;
    private static final int REQUEST_CODE_MULTI_OPTION = 2;
    private static final int REQUEST_CODE_DETAILS = 3;
    private static final int REQUEST_CODE_PREVIEW = 1000;

    private FileAdapter adapter;

    private String fileParent;
    private String fileParentName;
    private String familyId;
    private int cloudType;
    private String fileType;
    private String creator;

    /**
     * A value of -1 means no item is selected. fileClick, delete, share and more set it, and each
     * result handler that uses it resets it to -1.
     */
    private int currentPosition = -1;
    /**
     * Handed to the adapter with setData. onSuccess changes this list and then notifies the
     * adapter. getFileList exposes the same instance.
     */
    private List<FileListBean.ItemsBean> fileList = new ArrayList<>();
    private boolean isSearch = false;

    /**
     * "0" sorts by name and "1" by time, as chosen in the sort dialog. It is sent as the query
     * flag.
     */
    private String sort = "0";
    private PopupMenu popupMenu;
    private AlertDialog sortDialog;
    /**
     * LinkedHashMap keeps insertion order, so popup positions 0, 1 and 2 match sort, new folder
     * and select in itemClickListener.
     */
    private LinkedHashMap<Integer, Integer> menuMap = new LinkedHashMap<>();

    /**
     * Search key given to the adapter. It is read from the "inputType" argument.
     */
    private String inputType = "";

    /**
     * Puts no familyId, so queryFile lists this folder of the personal cloud by user name.
     */
    public static FileFragment newInstance(String fileParent, String fileParentName, int cloudType) {
        Bundle args = new Bundle();
        args.putString("fileParent", fileParent);
        args.putString("fileName", fileParentName);
        args.putInt("cloudType", cloudType);
        FileFragment fragment = new FileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds familyId, creator and fileType, so queries target the family cloud and the adapter
     * receives the creator and type.
     */
    public static FileFragment newInstance(String familyId, String fileParent, String fileParentName, int cloudType, String creator, String fileType) {
        Bundle args = new Bundle();
        args.putString("fileParent", fileParent);
        args.putString("familyId", familyId);
        args.putString("fileName", fileParentName);
        args.putInt("cloudType", cloudType);
        args.putString("fileType", fileType);
        args.putString("creator", creator);
        FileFragment fragment = new FileFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Reloads, without a dialog, only when the event names this exact folder. Events with an empty
     * fileParent are ignored.
     */
    public void onEventMainThread(RefreshFileBean refreshFileBean) {
        if (!TextUtils.isEmpty(refreshFileBean.fileParent)) {
            if (refreshFileBean.fileParent.equals(fileParent)) {
                queryFile();
            }
        }
    }

    /**
     * 是否为分享文件列表
     */
    boolean isShare;

    /**
     * Must be called before initViewsAndEvents. The adapter and toolbar read isShare only there,
     * so later calls change only loadData and fileClick.
     */
    public void isShare(boolean isShare) {

        this.isShare = isShare;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cloud_file_fragment;
    }

    @Override
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        super.loadRootFragment(containerId, toFragment);
    }

    @Override
    public UploadUserInfoRequest getUploadUserInfoRequest() {
        return super.getUploadUserInfoRequest();
    }

    @Override
    protected void initViewsAndEvents() {

        EventBus.getDefault().register(this);


        // Neither newInstance puts the "search", "data" or "inputType" keys. Without them,
        // initSearchData leaves a plain folder view with an empty list.
        fileParent = getArguments().getString("fileParent");
        fileParentName = getArguments().getString("fileName");
        familyId = getArguments().getString("familyId");
        cloudType = getArguments().getInt("cloudType");
        fileType = getArguments().getString("fileType");
        creator = getArguments().getString("creator");
        initSearchData();
        // Search results leave the global cloud type and upload target unchanged.
        if (!isSearch) {
            AppContext.getInstance().cloudType = cloudType;
            AppContext.getInstance().uploadFileParent = fileParent;
        }
        recyFile.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FileAdapter(cloudType, creator, fileType, this);
        adapter.setIsShare(isShare);
        // The list already holds the passed search items when the fragment is in search mode.
        adapter.setData(fileList);
        adapter.setSearchKey(getActivity(), inputType);
        recyFile.setAdapter(adapter);

        menuMap.put(R.string.cloud_menu_order, R.mipmap.menu_icon_sort);
        menuMap.put(R.string.cloud_menu_new_folder, R.mipmap.menu_icon_create_folder);
        menuMap.put(R.string.common_select, R.mipmap.menu_icon_select);

        // The toolbar, popup menu and title are set up only outside search mode.
        if (!isSearch) {

            toolBar.setVisibility(View.VISIBLE);

            popupMenu = new PopupMenu(getContext());
            popupMenu.setMenu(menuMap);
            popupMenu.setMenuItemClickListener(new PopupMenu.MenuItemClickListener() {
                @Override
                public void itemClickListener(int position) {
                    switch (position) {
                        case 0:
                            // sortDialog is built by initSortDialog further down this method, so
                            // it exists before any menu click.
                            sortDialog.show();
                            break;
                        case 1:
                            RequestOptionUtils.createDirWithDialog(getContext(), fileParent, FileFragment.this);
                            break;
                        case 2:
                            FileMultiSelectActivity.startActivity(_mActivity, familyId, fileParent, fileParentName,
                                    cloudType, creator, null);
                            break;
                    }
                }
            });

            initTitle();
        }
        // Built in every mode. The checked-change listener is what triggers re-sorting.
        initSortDialog();
        // Hands recyFile to the page-state base class, whose setDataEmpty and setSuccess are
        // called after queries.
        setContent(recyFile);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown, the upload target becomes this folder. Outside search
        // mode the list is also reloaded with a dialog.
        if (!hidden) {
            AppContext.getInstance().uploadFileParent = fileParent;

            if (!isSearch) {
                showProgressDialog(getString(R.string.common_loading));
                queryFile();
            }
        }
    }


    @Override
    protected void loadData() {
        // Outside search, a plain or shared view queries the server. A search view without isShare
        // shows only the passed list and never queries.
        if (!isSearch && !isShare) {
            showProgressDialog(getString(R.string.common_loading));
            queryFile();
        } else {

            if (isShare) {
                showProgressDialog(getString(R.string.common_loading));
                queryFile();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A moved item leaves this folder, so it is removed locally at currentPosition
                // without querying again.
                case REQUEST_CODE_MOVE:
                    adapter.remove();
                    fileList.remove(currentPosition);
                    adapter.notifyItemRemoved(currentPosition);
                    currentPosition = -1;
                    break;
                // Multi-select, details and preview results may have changed several items, so
                // these cases reload the whole folder.
                case REQUEST_CODE_MULTI_OPTION:
                    adapter.remove();
                    currentPosition = -1;
                    queryFile();
                    break;
                case REQUEST_CODE_DETAILS:
                    currentPosition = -1;
                    queryFile();
                    break;
                case REQUEST_CODE_PREVIEW:
                    adapter.remove();
                    currentPosition = -1;
                    queryFile();
                    break;
            }
        }
    }

    private void initSearchData() {
        // Defaults to false when the key is absent, which makes this a normal folder view.
        isSearch = getArguments().getBoolean("search", false);
        fileList.clear();
        // The value is null when no "data" argument exists, and the list then stays empty.
        List<FileListBean.ItemsBean> searchList = (ArrayList) getArguments().getSerializable("data");
        inputType = getArguments().getString("inputType");
        if (searchList != null) {
            fileList.addAll(searchList);
        }
    }


    private void initSortDialog() {
        View view = View.inflate(_mActivity, R.layout.dialog_sort_select, null);
        RadioGroup rgSort = (RadioGroup) view.findViewById(R.id.rg_sort);
        RadioButton rbName = (RadioButton) view.findViewById(R.id.rb_name);
        // Checked before the listener is attached, so this initial state ("0", by name) starts no
        // query.
        rbName.setChecked(true);

        sortDialog = new AlertDialog.Builder(_mActivity).setView(view).create();
        rgSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_name:
                        sort = "0";
                        break;
                    case R.id.rb_time:
                        sort = "1";
                        break;
                }
                // Reloads with the new sort. The progress dialog is shown after sending and is
                // dismissed in onSuccess or onError.
                queryFile();
                sortDialog.dismiss();

                showProgressDialog(getString(R.string.common_loading));
            }
        });
    }


    @Override
    public void fileClick(int position) {

        currentPosition = position;
        // Folders open a search-result activity in search mode, a share-detail activity in share
        // mode, and otherwise a child FileFragment pushed onto the fragment stack.
        if (fileList.get(position).isDir) {
            if (isSearch) {
                SearchDirResultActivity.startDirActivity(_mActivity, fileList.get(position).familyId, fileList.get(position).fileId, fileList.get(position).fileName, cloudType);
            } else if (isShare) {
                TurnToActivityUtils.turnToNormalActivity(this, ShareResultDetailActivity.class, fileList.get(position));
            } else {
                start(FileFragment.newInstance(familyId, fileList.get(position).fileId, fileList.get(position).fileName, cloudType, creator, fileType));
            }
        } else {

            if (isShare) {
                // Marks the bean as shared before its preview bean is built.
                fileList.get(position).ownerType = ShareResultActivity.isShare;
                Album.startPreviewDetailActivity(_mActivity, 3, fileList.get(position).getPreviewDetailBean());
            } else {
                PreviewDetailBean previewDetailBean = fileList.get(position).getPreviewDetailBean();
                // Collects every picture in the folder so the preview can swipe between them. With
                // [doc, pic, folder, pic] and position 3, picList holds 2 items and currentIndex
                // is 1.
                if ("picture".equals(fileList.get(position).fileType)) {
                    ArrayList<PreviewDetailBean> picList = new ArrayList<>();
                    int currentIndex = 0;
                    for (int i = 0; i < fileList.size(); i++) {
                        if ("picture".equals(fileList.get(i).fileType)) {
                            picList.add(fileList.get(i).getPreviewDetailBean());
                            if (position == i) {
                                currentIndex = picList.size() - 1;
                            }
                        }
                    }
                    Album.startPreviewDetailActivityForResult(this, familyId, picList, 1, cloudType, creator, REQUEST_CODE_DETAILS, currentIndex);
                } else {
                    Album.startPreviewDetailActivityForResult(this, familyId, previewDetailBean, 1, cloudType, creator, REQUEST_CODE_DETAILS);
                }

            }
        }
    }

    @Override
    public void save(int position) {
        RequestOptionUtils.save(_mActivity, cloudType, fileList.get(position).fileId, this);
    }

    @Override
    public void delete(int position) {
        currentPosition = position;
        RequestOptionUtils.deleteSingleWithDialog(getContext(), cloudType, fileList.get(position).fileId, this);
    }

    @Override
    public void download(int position) {
        CommonUtils.showToast(R.string.cloud_download_msg);
        // Family cloud type 2 asks for download info of type 2. Every other cloud type uses type
        // 1.
        if (cloudType == 2) {
            DownloadInTask.instance().addTask(fileList.get(position).getDownloadInfo(2));
        } else {
            DownloadInTask.instance().addTask(fileList.get(position).getDownloadInfo(1));
        }
    }

    @Override
    public void share(int position) {
        currentPosition = position;
        // Folders cannot be shared and only get a toast.
        if (fileList.get(currentPosition).isDir) {
            showToast(getString(R.string.share_not_support_dir));
        } else {
            ShareUtil.getInstance().showShare(getActivity(), fileList.get(currentPosition));
        }
    }

    @Override
    public void more(int position) {
        currentPosition = position;
        // currentPosition is kept so a later rename or move result can update this row.
        RequestOptionUtils.more(getActivity(), this, cloudType, familyId, fileList.get(position), this, 1);
    }

    private void initTitle() {

        setStatusBar();
        toolBar.setTitle(fileParentName);

        toolBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });


        // Shared lists get no menu button, so the popup is never shown for them.
        if (!isShare) {
            toolBar.setShowOKText(getString(R.string.common_select));
            toolBar.setShowOKButton(R.mipmap.ic_cloud_menu_more);
            toolBar.setOnOKClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops the popup below the menu icon, shifted 56dp to the left.
                    popupMenu.showAsDropDown(toolBar.getOKImageView(), -DensityUtil.dip2px(getContext(), 56), 0);
                }
            });
        }
    }

    public List<FileListBean.ItemsBean> getFileList() {
        return fileList;
    }

    @Override
    public void onSuccess(int optionType, FileOptionResponse object) {
        disMissProgress();
        switch (optionType) {
            // The list is cleared and the adapter notified before responseData is checked. A null
            // responseData leaves the list empty and the page state unchanged.
            case RequestOptionUtils.QUERY:
                fileList.clear();
                adapter.notifyDataSetChanged();
                FileOptionResponse<FileListBean> data = object;
                if (data.responseData != null) {
                    fileList.addAll(data.responseData.items);
                    adapter.notifyDataSetChanged();
                    // An empty folder shows the empty state. Otherwise the list content is shown.
                    if (fileList.size() == 0) {
                        setDataEmpty();
                    } else {
                        setSuccess();
                    }
                }
                break;
            case RequestOptionUtils.DELETE:
                adapter.remove();
                // Removes the row chosen in delete(), the one the confirmed request was about.
                fileList.remove(currentPosition);
                adapter.notifyItemRemoved(currentPosition);
                currentPosition = -1;
                break;
            case RequestOptionUtils.RENAME:
                FileOptionResponse<String> name = object;
                // The rename response carries the new name as a string, which replaces the name on
                // the stored row.
                fileList.get(currentPosition).fileName = name.responseData;
                adapter.notifyItemChanged(currentPosition);
                currentPosition = -1;

                adapter.notifyDataSetChanged();

                break;
            case RequestOptionUtils.CREATE:
                // A newly created folder is shown by reloading the whole listing.
                showProgressDialog(getString(R.string.common_loading));
                queryFile();
                break;
        }
    }

    @Override
    public void onError(int optionType) {
        disMissProgress();
        switch (optionType) {
            case RequestOptionUtils.QUERY:
                // A failed query keeps any rows already shown and switches to the empty state only
                // when nothing is listed.
                if (fileList.size() == 0) {
                    setDataEmpty();
                }
                CommonUtils.showToast(R.string.common_request_error);
                break;
            case RequestOptionUtils.DELETE:
                CommonUtils.showToast(R.string.common_request_error);
                break;
            case RequestOptionUtils.RENAME:
                CommonUtils.showToast(R.string.cloud_option_rename_error);
                break;
            case RequestOptionUtils.CREATE:
                CommonUtils.showToast(R.string.common_request_error);
                break;
        }
    }


    private void queryFile() {
        RequestBean bean = new RequestBean();
        // Without a familyId, the request uses the user name and lists the personal cloud.
        // Otherwise it uses the family cloud.
        if (TextUtils.isEmpty(familyId)) {
            bean.userName = AppContext.getInstance().getUsername();
        } else {
            bean.familyId = familyId;
        }
        bean.fileParent = fileParent;
        // The sort flag, "0" for name or "1" for time, is sent as the request flag.
        bean.flag = sort;
        RequestOptionUtils.query(bean, this);
    }
}
