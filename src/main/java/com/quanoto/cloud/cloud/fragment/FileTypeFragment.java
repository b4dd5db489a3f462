/*
 * Shows the cloud files of one category, picked from a dropdown under the toolbar title. Pictures
 * and videos are laid out as a four-column grid and other categories as a list, and file actions
 * are handed to helper utilities. The cloud type from the arguments selects parallel resource
 * arrays of labels, icons and category keys, all indexed by the shared position. Picking a
 * category in the popup only changes position; the popup's dismiss listener compares it with
 * lastSelected and reloads. requestFileList sets fileType from position, posts the query and
 * refills the shared fileList that the adapters, click handlers and option callbacks index into.
 */
package com.quanoto.cloud.cloud.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BasePageStateFragment;
import com.quanoto.cloud.cloud.activity.FileMultiSelectActivity;
import com.quanoto.cloud.cloud.activity.PicMultiSelectActivity;
import com.quanoto.cloud.cloud.adapter.FileAdapter;
import com.quanoto.cloud.cloud.adapter.PictureAdapter;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.cloud.listener.FileOptionListener;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.search.activity.SearchActivity;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.view.CustomProgressDialog;
import com.quanoto.cloud.view.CustomerToolbar;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FileTypeFragment extends BasePageStateFragment implements FileOptionListener, RequestOptionListener {
    /**
     * Request code given to every preview launch; onActivityResult here does nothing beyond
     * calling super.
     */
    private static final int REQUEST_CODE_PREVIEW = 1000;

    /**
     * The value 2 selects the shared-cloud arrays; any other value selects the private-cloud
     * arrays.
     */
    private int cloudType;
    private String familyId;
    private String creator;

    /**
     * Category key of the list on screen, assigned only in requestFileList from
     * fileTypes[position], so it is null until the first request, which onResume issues.
     */
    private String fileType;
    /**
     * Index of the current category into roomTypeText, fileTypes and the popup rows; a popup row
     * click sets it before the dismiss listener reads it.
     */
    private int position;
    private String[] fileTypes;

    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.recy_file)
    RecyclerView recyFile;
    private View viewPwRoomType;
    private TextView tvTitle;
    /**
     * Category labels; their count sets how many popup rows are built, and they must line up entry
     * by entry with roomIcon and fileTypes.
     */
    private String[] roomTypeText;
    private TypedArray roomIcon;
    private PopupWindow pwRoomType;

    /**
     * Position whose list was last loaded; it is -1 only until initViewsAndEvents copies the
     * starting position into it.
     */
    private int lastSelected = -1;
    /**
     * Row of fileList targeted by the latest save, delete, share or more action.
     */
    private int currentPosition = -1;
    /**
     * The same list object is cleared and refilled on each response rather than replaced; it is
     * what the adapters receive through setData and what every position-based handler here indexes
     * into.
     */
    private List<FileListBean.ItemsBean> fileList = new ArrayList<>();

    /**
     * Packs the arguments that initViewsAndEvents reads back; position is stored under
     * selectPosition and must be a valid index into the arrays the cloud type selects, e.g. 0 for
     * the first category.
     */
    public static FileTypeFragment newInstance(int cloudType, int position, String familyId, String creator) {
        Bundle args = new Bundle();
        args.putInt("cloudType", cloudType);
        args.putInt("selectPosition", position);
        args.putString("familyId", familyId);
        args.putString("creator", creator);
        FileTypeFragment fragment = new FileTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cloud_file_activity;
    }

    @Override
    protected void initViewsAndEvents() {
        cloudType = getArguments().getInt("cloudType");
        familyId = getArguments().getString("familyId");
        creator = getArguments().getString("creator");

        // Three parallel arrays are loaded per cloud type; roomIcon is a TypedArray that is
        // recycled once the popup rows are built, so it cannot be read later.
        if (cloudType == 2) {
            roomTypeText = getResources().getStringArray(R.array.shareCloudTypeTxt);
            roomIcon = getResources().obtainTypedArray(R.array.shareCloudTypeDrawable);
            fileTypes = getResources().getStringArray(R.array.shareCloudType);
        } else {
            roomTypeText = getResources().getStringArray(R.array.privateCloudTypeTxt);
            roomIcon = getResources().obtainTypedArray(R.array.privateCloudTypeDrawable);
            fileTypes = getResources().getStringArray(R.array.privateCloudType);
        }

        position = getArguments().getInt("selectPosition");
        // Starting lastSelected at the starting position keeps the first popup dismissal from
        // reloading when the user keeps the same category.
        lastSelected = position;
        setStatusBar();

        tvTitle =  toolbar.getTitleTextView();
        tvTitle.setText(roomTypeText[position]);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_down_arrow, 0);

        toolbar.setShowOKText(getResources().getString(R.string.common_select));
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pictures and videos open the picture multi-select screen and every other
                // category opens the file one; both receive the same four extras, using the
                // category of the last request.
                if(fileType.equals("picture") || fileType.equals("video")){
                    Intent intent = new Intent(getActivity(), PicMultiSelectActivity.class);
                    intent.putExtra("fileType", fileType);
                    intent.putExtra("familyId", familyId);
                    intent.putExtra("cloudType", cloudType);
                    intent.putExtra("creator", creator);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), FileMultiSelectActivity.class);
                    intent.putExtra("fileType", fileType);
                    intent.putExtra("familyId", familyId);
                    intent.putExtra("cloudType", cloudType);
                    intent.putExtra("creator", creator);
                    startActivity(intent);
                }
            }
        });

        pwRoomType = new PopupWindow();
        viewPwRoomType = View.inflate(getContext(), R.layout.pw_room_type, null);
        pwRoomType.setContentView(viewPwRoomType);
        pwRoomType.setFocusable(true);// 设置弹出窗体可点击
        pwRoomType.setOutsideTouchable(true);// 设置弹出窗体可点击
        pwRoomType.setBackgroundDrawable(new BitmapDrawable());//响应返回键
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();
            }
        });

        LinearLayout llRoomType = (LinearLayout) viewPwRoomType.findViewById(R.id.ll_room_type);
        // Builds one 60dp row per category and tags it with its index, so a row's tag equals its
        // child index in llRoomType; the click handler and the later getChildAt(position) both
        // rely on this.
        for (int i = 0; i < roomTypeText.length; i++) {
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 60));
            textView.setLayoutParams(params);
            textView.setText(roomTypeText[i]);
            textView.setTextSize(14);
            textView.setCompoundDrawablesWithIntrinsicBounds(roomIcon.getResourceId(i, 0), 0, 0, 0);
            textView.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 10));
            textView.setTag(i);
            textView.setTextColor(getResources().getColor(R.color.color_333333));
            textView.setPadding(DensityUtil.dip2px(getContext(), 15), 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the highlight and position change here, while the title update and
                    // reload happen in the dismiss listener. For example, picking row 2 after row
                    // 0 greys row 2 and turns row 0 white again.
                    position = (int) view.getTag();
                    view.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
                    if (lastSelected != -1 && lastSelected != position) {
                        View lastView = llRoomType.getChildAt(lastSelected);
                        lastView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    }
                    pwRoomType.dismiss();
                }
            });
            llRoomType.addView(textView);
        }
        // The icons have already been set on the rows, so the TypedArray can be returned to the
        // resources here.
        roomIcon.recycle();

        // Highlights the starting category's row so that the popup matches the title.
        View view = llRoomType.getChildAt(position);
        view.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
        pwRoomType.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwRoomType.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Every dismissal, whether by row click, title tap, outside touch or back key, restores
        // full window brightness and the down arrow. Only a changed position triggers a reload,
        // after which lastSelected catches up.
        pwRoomType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_down_arrow, 0);
                tvTitle.setText(roomTypeText[position]);
                if (lastSelected != position) {
                    //刷新数据
                    requestFileList();
                    lastSelected = position;
                }
            }
        });

        // The title toggles the full-width popup; showing it dims the window to half alpha, flips
        // the arrow up and drops the popup below the toolbar.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pwRoomType.isShowing()) {
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_down_arrow, 0);
                    pwRoomType.dismiss();
                } else {
                    backgroundAlpha(0.5f);
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_up_arrow, 0);
                    pwRoomType.showAsDropDown(toolbar, 0, 0);
                }
            }
        });

        setContent(recyFile);
    }

    /**
     * Left empty because the list is fetched in onResume, so every return to this fragment queries
     * the current category again.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Search opens with fromType 1 and the family id only; neither the category nor the cloud type
     * is passed.
     */
    @OnClick(R.id.cloud_search)
    public void onSearchClickEvent() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        intent.putExtra("fromType", 1);
        intent.putExtra("familyId", familyId);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestFileList();
    }

    @Override
    public void onDestroy() {
        // Dismissing here also runs the dismiss listener, which restores window alpha for the host
        // activity.
        pwRoomType.dismiss();
        super.onDestroy();
    }

    // 设置屏幕背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the host activity's whole window and adds FLAG_DIM_BEHIND; 0.5 is
        // used while the popup shows and 1 after it closes. The flag is added each time and never
        // cleared here.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void fileClick(int position) {
        // Folders open a FileFragment for that folder, carrying the current category; files open
        // the preview screen.
        if (fileList.get(position).isDir) {
            start(FileFragment.newInstance(familyId, fileList.get(position).fileId, fileList.get(position).fileName, cloudType, creator, fileType));
        } else {
            // For a picture, the preview gets every picture in fileList in order, and index is its
            // place among them. For example, with rows [video, picture, picture] and position 2,
            // previewList holds two beans and index is 1.
            if ("picture".equals(fileList.get(position).fileType)) {
                ArrayList<PreviewDetailBean> previewList = new ArrayList<>();
                int index = 0;
                for (int i = 0; i < fileList.size(); i++) {
                    if ("picture".equals(fileList.get(i).fileType)) {
                        previewList.add(fileList.get(i).getPreviewDetailBean());
                        if (position == i) {
                            index = previewList.size() - 1;
                        }
                    }
                }
                Album.startPreviewDetailActivityForResult(this, familyId, previewList, 1, cloudType, creator, REQUEST_CODE_PREVIEW, index);
            } else {
                // Any other file type is previewed alone as a single bean.
                PreviewDetailBean bean = fileList.get(position).getPreviewDetailBean();
                Album.startPreviewDetailActivityForResult(this, familyId, bean, 1, cloudType, creator, REQUEST_CODE_PREVIEW);
            }
        }
    }

    @Override
    public void save(int position) {
        currentPosition = position;
        // The save result comes back through onSuccess or onError with the SAVE option type;
        // success only shows a toast.
        RequestOptionUtils.save(_mActivity, cloudType, fileList.get(position).fileId, this);
    }

    @Override
    public void delete(int position) {
        currentPosition = position;
        // A successful delete arrives in onSuccess, which reloads the whole category rather than
        // removing just this row.
        RequestOptionUtils.deleteSingleWithDialog(getContext(), cloudType, fileList.get(currentPosition).fileId, this);
    }

    @Override
    public void download(int position) {
        // The download is queued in the DownloadInTask instance with no callback here; the toast
        // only reports that the task was added.
        CommonUtils.showToast(R.string.cloud_download_msg);
        DownloadInTask.instance().addTask(fileList.get(position).getDownloadInfo(1));
    }

    @Override
    public void share(int position) {
        currentPosition = position;
        if (fileList.get(currentPosition).isDir) {
            //屏蔽分享分享目录
            showToast(getString(R.string.share_not_support_dir));
        } else {
            ShareUtil.getInstance().showShare(getActivity(), fileList.get(currentPosition));
        }
    }

    @Override
    public void more(int position) {
        currentPosition = position;
        // The fragment is passed both as the host and as the option listener, so results return
        // through onSuccess or onError; RENAME and CREATE there reload the list.
        RequestOptionUtils.more(getActivity(),this,cloudType,familyId,fileList.get(position),this,0);
    }

    private void requestFileList() {
        // fileType is refreshed from position first, so the query, the layout chosen for the
        // response and the toolbar select button all use the newly picked category.
        fileType = fileTypes[position];
        // A new progress dialog is created for every request, and both callbacks close it through
        // disMissProgress.
        mCustomProgressDialog = new CustomProgressDialog(_mActivity, R.style.dialog);
        mCustomProgressDialog.setMessage(getString(R.string.common_loading));
        mCustomProgressDialog.show();

        RequestBean bean = new RequestBean();
        bean.userName = AppContext.getInstance().getUsername();
        bean.familyId = familyId;
        // The bean returned here is the one that gets posted, so fileParent has to be set after
        // this call.
        bean = CloudFileUtils.getRequestBeanByType(bean, cloudType, fileType);
        String url = CloudFileUtils.getQueryUrlByType(fileType);

        // Only the all category is queried from the root folder; every other category sends a null
        // parent.
        if ("all".equals(fileType)) {
            bean.fileParent = "root";
        } else {
            bean.fileParent = null;
        }
        CloudHttpUtils.post(url, bean, new ResponseCallback<FileListBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the old rows stay in fileList, but the page switches to the empty
                // state.
                disMissProgress();
                setDataEmpty();
                CommonUtils.showToast(R.string.common_request_error);
            }

            @Override
            public void onResponse(ResponseBean<FileListBean> response, int id) {
                disMissProgress();

                // Each response builds a fresh adapter and layout manager; pictures and videos get
                // a four-column grid with small top and left padding, and other categories get an
                // unpadded list.
                if ("picture".equals(fileType) || "video".equals(fileType)) {
                    PictureAdapter adapter = new PictureAdapter(getContext(),fileType);
                    recyFile.setPadding(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 15), 0, 0);
                    recyFile.setLayoutManager(new GridLayoutManager(getContext(), 4));
                    adapter.setData(fileList);
                    recyFile.setAdapter(adapter);
                    // A null data payload keeps the previous rows, so the empty-or-success choice
                    // below then reflects the old list.
                    if (response.data != null) {
                        fileList.clear();
                        fileList.addAll(response.data.items);
                        adapter.notifyDataSetChanged();
                    }

                        // Grid taps repeat fileClick's preview logic without the folder check, so
                        // every tapped item opens a preview.
                        adapter.setItemClickListener(new PictureAdapter.ItemClickListener() {
                            @Override
                            public void itemClick(View view, int position) {
                                if("picture".equals(fileList.get(position).fileType)){
                                    ArrayList<PreviewDetailBean> previewList = new ArrayList<>();
                                    int index = 0;
                                    for (int i = 0; i < fileList.size(); i++) {
                                        if ("picture".equals(fileList.get(i).fileType)) {
                                            previewList.add(fileList.get(i).getPreviewDetailBean());
                                            if (position == i) {
                                                index = previewList.size() - 1;
                                            }
                                        }
                                    }
                                    Album.startPreviewDetailActivityForResult(FileTypeFragment.this, familyId, previewList, 1, cloudType, creator, REQUEST_CODE_PREVIEW, index);
                                }else{
                                    PreviewDetailBean bean = fileList.get(position).getPreviewDetailBean();
                                    Album.startPreviewDetailActivityForResult(FileTypeFragment.this, familyId, bean, 1, cloudType, creator, REQUEST_CODE_PREVIEW);
                                }
                            }
                        });

                        // An empty list shows the empty state; otherwise the content page is
                        // shown.
                        if (fileList.size() == 0) {
                            setDataEmpty();
                        } else {
                            setSuccess();
                        }
                } else {
                    recyFile.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyFile.setPadding(0, 0, 0, 0);
                    // The fragment is passed as the adapter's listener because it implements
                    // FileOptionListener.
                    FileAdapter adapter = new FileAdapter(cloudType ,creator, fileType,FileTypeFragment.this);
                    adapter.setData(fileList);
                    if (response.data != null) {
                        fileList.clear();
                        fileList.addAll(response.data.items);
                        adapter.notifyDataSetChanged();
                    }
                    recyFile.setAdapter(adapter);

                    if (fileList.size() == 0) {
                        setDataEmpty();
                    } else {
                        setSuccess();
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(int optionType, FileOptionResponse object) {
        // SAVE only shows a toast, while DELETE, RENAME and CREATE reload the category so that the
        // list reflects the change; other option types are ignored.
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                CommonUtils.showToast(R.string.cloud_option_save_success);
                break;
            case RequestOptionUtils.DELETE:
                requestFileList();
                break;
            case RequestOptionUtils.RENAME:
                requestFileList();
                break;
            case RequestOptionUtils.CREATE:
                requestFileList();
                break;
        }
    }

    @Override
    public void onError(int optionType) {
        // Failures only show a toast and keep the current list; SAVE has its own message and the
        // rest share the generic request error.
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                CommonUtils.showToast(R.string.cloud_option_save_error);
                break;
            case RequestOptionUtils.DELETE:
                CommonUtils.showToast(R.string.common_request_error);
                break;
            case RequestOptionUtils.RENAME:
                CommonUtils.showToast(R.string.common_request_error);
                break;
            case RequestOptionUtils.CREATE:
                CommonUtils.showToast(R.string.common_request_error);
                break;
        }
    }
}
