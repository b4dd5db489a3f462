/*
 * Shows the root folder of one family's shared cloud storage as a paged, refreshable list, and
 * routes row actions, toolbar buttons and popup menu entries to other screens or to
 * RequestOptionUtils requests. newInstance stores familyId, familyName and creator as arguments;
 * initViewsAndEvents reads them back and sets up the title bar, menu and sort dialog, and loadData
 * attaches the adapter to the shared fileList and asks for the first page. Pull-to-refresh,
 * EventBus refresh events, becoming visible again, a sort change, a create or rename, and an OK
 * result from the more screen all set page to 1 and call queryFile. Every request reports back
 * through onSuccess or onError, keyed by option type. Row actions record currentPosition first so
 * the callback knows which row to update.
 */
package com.quanoto.cloud.cloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.album.util.DisplayUtils;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.chat.activity.GroupDetailActivity;
import com.quanoto.cloud.cloud.activity.FileMultiSelectActivity;
import com.quanoto.cloud.cloud.activity.TransferActivity;
import com.quanoto.cloud.cloud.adapter.TypeAndFileAdapter;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.bean.RefreshFileBean;
import com.quanoto.cloud.cloud.bean.RequestQueryFile;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.search.activity.SearchActivity;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.PreferencesUtils;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.PopupMenu;
import com.quanoto.cloud.view.RecycleViewEmptyView;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;
import com.quanoto.cloud.zxing.activity.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FamilyCloudFragment extends BaseFragment
        implements TypeAndFileAdapter.OptionListener, View.OnClickListener,
                   RequestOptionListener {
    /**
     * Of these request codes, onActivityResult acts only on REQUEST_CODE_FAMILY_DETAIL and
     * REQUEST_CODE_MORE.
     */
    private static final int REQUEST_CODE_PREVIEW = 1000;
    private static final int REQUEST_CODE_FAMILY_DETAIL = 1;
    private static final int REQUEST_CODE_MORE = 2;
    /**
     * Used twice: the title root height is this value in px plus the status bar, and the popup x
     * offset is this value plus 16 dip.
     */
    private static final int TOOLBAR_HEIGHT_IN_DIP = 40;
    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.iv_back) ImageView ivBack;
    @Bind(R.id.iv_menu_transfer) ImageView ivMenuTransfer;
    @Bind(R.id.iv_menu_more) ImageView ivMenuMore;
    @Bind(R.id.recy_share_cloud) XRecycleView recyShareCloud;

    /**
     * Page number of the latest query, starting at 1; load-more increments it before asking, and
     * onError takes it back by one so the same page is requested again next time.
     */
    int page = 1;
    private TypeAndFileAdapter adapter;
    private String familyId, familyName;
    private String creator;
    private PopupMenu popupMenu;
    private AlertDialog sortDialog;
    /**
     * Marks that the latest query came from the sort dialog, so onError can put sort back to its
     * value before the change.
     */
    private boolean isMenu = false;
    /**
     * Index into fileList of the row whose save, delete or more request is pending; -1 when no row
     * is pending.
     */
    private int currentPosition = -1;
    /**
     * Sent as the query's flag: "0" when the name button is chosen, which is the default, and "1"
     * for the time button.
     */
    private String sort = "0";

    /**
     * The same list object is handed to the adapter in loadData, so a page-1 result replaces its
     * contents and later pages append to it.
     */
    private List<FileListBean.ItemsBean> fileList = new ArrayList<>();
    /**
     * Keeps entries in the order initMenu adds them; the position cases 0 to 4 in the menu click
     * listener follow that same order.
     */
    private Map<Integer, Integer> menuMap = new LinkedHashMap<>();
    private static final int FINISH = 1;
    /**
     * On FINISH, leaves this screen and posts a RefreshFileBean with refreshFamily set, so
     * EventBus subscribers can reload their family data.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FINISH) {
                _mActivity.onBackPressed();
                RefreshFileBean bean_more = new RefreshFileBean();
                bean_more.refreshFamily = true;
                EventBus.getDefault().post(bean_more);
            }
        }
    };

    public static FamilyCloudFragment newInstance(String familyId,
                                                  String familyName,
                                                  String creator) {
        // The keys written here must match the ones initViewsAndEvents reads back.
        Bundle args = new Bundle();
        args.putString("familyId", familyId);
        args.putString("familyName", familyName);
        args.putString("creator", creator);
        FamilyCloudFragment fragment = new FamilyCloudFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getContentViewLayoutId() {
        return R.layout.cloud_family_cloud;
    }

    @Override protected void initViewsAndEvents() {
        EventBus.getDefault().register(this);

        // Height in px stored in preferences; when nothing is stored it is 0 and the title gets no
        // top margin.
        int statusBarHeightInPx =
                PreferencesUtils.getInt("status_bar_height", 0);
        View titleView = view.findViewById(R.id.rel_title);
        // The cast holds only while rel_title sits in a FrameLayout; a different parent type in
        // the layout throws ClassCastException here.
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = statusBarHeightInPx;
        titleView.setLayoutParams(layoutParams);
        titleView.requestLayout();

        View titleRootView = view.findViewById(R.id.frame_title_root);
        ViewGroup.LayoutParams rootParam = titleRootView.getLayoutParams();
        // The root is the toolbar plus the status bar: if dip2px turns 40 dip into 120 px, a 72 px
        // status bar gives a height of 192 px, and the title sits below the margin set above.
        rootParam.height =
                DisplayUtils.dip2px(TOOLBAR_HEIGHT_IN_DIP) + statusBarHeightInPx;
        titleRootView.setLayoutParams(rootParam);
        titleView.requestLayout();
        titleRootView.requestLayout();

        recyShareCloud.setLayoutManager(new LinearLayoutManager(getContext()));
        recyShareCloud.setEmputyView(
                new RecycleViewEmptyView(getActivity(), R.string.empty_file,
                                         R.mipmap.empty_file));

        // familyId must be non-null from here on, because onEventMainThread calls equals on it and
        // every query sends it.
        familyId = getArguments().getString("familyId");
        familyName = getArguments().getString("familyName");
        creator = getArguments().getString("creator");

        tvTitle.setText(familyName);
        initMenu();
        initSortDialog();
        ivBack.setOnClickListener(this);
        ivMenuTransfer.setOnClickListener(this);
        ivMenuMore.setOnClickListener(this);
    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread; it reloads page 1 only when the event names the
     * root folder of this same family.
     */
    public void onEventMainThread(RefreshFileBean bean) {
        if ("root".equals(bean.fileParent) &&
            familyId.equals(bean.familyId)) {
            page = 1;
            queryFile(page);
        }
    }

    @Override protected void loadData() {
        // The value 2 passed here also goes to FileFragment, FileTypeFragment, the preview,
        // multi-select, save, delete, more and download calls in this class.
        adapter = new TypeAndFileAdapter(2, creator, this,
                                         R.layout.cloud_item_room_file);
        View headerView =
                LayoutInflater.from(getActivity()).inflate(R.layout.cloud_item_room_file_header, null);
        // The header view is added before the adapter is set.
        recyShareCloud.addHeader(headerView);
        recyShareCloud.setAdapter(adapter);
        // Because the adapter holds fileList itself, onSuccess changes that list in place and then
        // calls notifyDataSetChanged instead of handing over new data.
        adapter.setData(fileList);
        // The dialog stays up until onSuccess or onError calls disMissProgress.
        showProgressDialog(getString(R.string.common_loading));
        queryFile(page);
        recyShareCloud.setOnXRecycleListener(new XRecycleView.OnXRecycleListener() {
            @Override public void onFlash() {
                page = 1;
                queryFile(page);
            }

            // If this page fails to load, onError steps page back so the next load-more asks for
            // the same page again.
            @Override public void onLoadMore() {
                page++;
                queryFile(page);
            }
        });
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Marks root as the current upload parent in the app-wide context while this screen is
            // visible, then reloads page 1 to pick up changes made while it was hidden.
            AppContext.getInstance().uploadFileParent = "root";
            page = 1;
            queryFile(page);
        }
    }

    @Override public void onRightClick(View view) {
        super.onRightClick(view);
    }

    @Override public void fileClick(int position) {
        // A folder opens FileFragment for that folder id and name; pictures open a gallery; any
        // other file opens a single-item preview.
        if (fileList.get(position).isDir) {
            start(FileFragment.newInstance(familyId,
                                           fileList.get(position).fileId,
                                           fileList.get(position).fileName,
                                           2, creator,
                                           null));
        }
        else if ("picture".equals(fileList.get(position).fileType)) {
            // Collects only the pictures and works out where the tapped one falls among them: for
            // [folder, picture, doc, picture] with position 3, previewList holds 2 items and index
            // is 1.
            ArrayList<PreviewDetailBean> previewList = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < fileList.size(); i++) {
                if ("picture".equals(fileList.get(i).fileType)) {
                    previewList.add(fileList.get(i).getPreviewDetailBean());
                    if (position == i) index = previewList.size() - 1;
                }
            }
            Album.startPreviewDetailActivityForResult(this, familyId,
                                                      previewList, 1,
                                                      2,
                                                      creator,
                                                      REQUEST_CODE_PREVIEW,
                                                      index);
        }else {
            // Non-picture files are previewed one at a time, without the gallery index.
            PreviewDetailBean bean = fileList.get(position).getPreviewDetailBean();
            Album.startPreviewDetailActivityForResult(this, familyId, bean, 1,
                                                      2,
                                                      creator,
                                                      REQUEST_CODE_PREVIEW);
        }
    }

    @Override public void save(int position) {
        // Records the row first so onSuccess or onError can answer for it; the SAVE success shows
        // a toast and does not change the list.
        currentPosition = position;
        RequestOptionUtils.save(_mActivity, 2,
                                fileList.get(position).fileId, this);
    }

    @Override public void delete(int position) {
        currentPosition = position;
        // A confirmation dialog comes first; on a DELETE success onSuccess removes the row at
        // currentPosition locally, without asking for the list again.
        RequestOptionUtils.deleteSingleWithDialog(getActivity(),
                                                  2,
                                                  fileList.get(position).fileId,
                                                  this);
    }

    @Override public void download(int position) {
        // The task is queued without a callback here, so only the toast confirms the tap.
        CommonUtils.showToast(R.string.cloud_download_msg);
        DownloadInTask.instance()
                      .addTask(fileList.get(position)
                                       .getDownloadInfo(2));
    }

    @Override public void share(int position) {
        // Folders cannot be shared; only files reach ShareUtil.
        if (fileList.get(position).isDir)
            showToast(getString(R.string.share_not_support_dir));
        else
            ShareUtil.getInstance()
                     .showShare(getActivity(), fileList.get(position));
    }

    @Override public void more(int position) {
        currentPosition = position;
        // The more screen is started with REQUEST_CODE_MORE, so an OK result reloads page 1 in
        // onActivityResult.
        RequestOptionUtils.more(getActivity(), this, 2,
                                familyId, fileList.get(position), this,
                                REQUEST_CODE_MORE);
    }

    @Override public void roomSelect(int position) {
        // The tapped header position is passed straight through to FileTypeFragment along with the
        // family and creator.
        start(FileTypeFragment.newInstance(2, position,
                                           familyId, creator));
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回按钮
                _mActivity.onBackPressed();
                break;
            case R.id.iv_menu_more://更多按钮
                // The negative x offset moves the popup left by 40 + 16 = 56 dip from the more
                // button.
                popupMenu.showAsDropDown(ivMenuMore,
                                         -DensityUtil.dip2px(getContext(),
                                                             TOOLBAR_HEIGHT_IN_DIP +
                                                             16), 0);
                break;
            case R.id.iv_menu_transfer://传输列表按钮
                startActivity(new Intent(getActivity(), TransferActivity.class));
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode,
                                           Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FAMILY_DETAIL:
                    // After the family detail screen returns OK, FINISH runs 400 ms later, leaves
                    // this screen and posts the family refresh event.
                    handler.sendEmptyMessageDelayed(FINISH, 400);
                    break;
                case REQUEST_CODE_MORE:
                    page = 1;
                    queryFile(page);
                    break;
            }
        }
    }

    private void initMenu() {
        popupMenu = new PopupMenu(getActivity());
        // Each entry maps a label string to its icon, and its position is set by the order of
        // these puts.
        menuMap.put(R.string.cloud_menu_order, R.mipmap.menu_icon_sort);
        menuMap.put(R.string.cloud_menu_new_folder,
                    R.mipmap.menu_icon_create_folder);
        menuMap.put(R.string.cloud_menu_select, R.mipmap.menu_icon_select);
        menuMap.put(R.string.cloud_menu_sao, R.mipmap.menu_icon_sao);
        menuMap.put(R.string.cloud_menu_new_family_detail,
                    R.mipmap.menu_icon_family);
        popupMenu.setMenu(menuMap);
        popupMenu.setMenuItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override public void itemClickListener(int position) {
                switch (position) {
                    case 0://排序
                        sortDialog.show();
                        break;
                    case 1://新建目录
                        // Creates the new folder under root; a CREATE success shows the loading
                        // dialog and reloads page 1.
                        RequestOptionUtils.createDirWithDialog(_mActivity,
                                                               "root",
                                                               FamilyCloudFragment.this);
                        break;
                    case 2://多选
                        // Opens multi-select on this family's root folder, with the same creator
                        // and the value 2 used elsewhere.
                        FileMultiSelectActivity.startActivity(_mActivity,
                                                              familyId,
                                                              "root",
                                                              null,
                                                              2,
                                                              creator, null);
                        break;
                    case 3:
                        TurnToActivityUtils.turnToNormalActivity(getActivity(),
                                                                 CaptureActivity.class);
                        break;
                    case 4:
                        GroupDetailActivity.startForResult(
                                FamilyCloudFragment.this, familyId,
                                REQUEST_CODE_FAMILY_DETAIL);
                        break;
                }
            }
        });
    }

    private void initSortDialog() {
        View sortView = View.inflate(_mActivity, R.layout.dialog_sort_select, null);
        RadioGroup rgSort = (RadioGroup) sortView.findViewById(R.id.rg_sort);
        RadioButton top = (RadioButton) sortView.findViewById(R.id.rb_name);
        // The name button is checked before the listener is attached, so this default does not
        // trigger a query.
        top.setChecked(true);
        sortDialog = new AlertDialog.Builder(_mActivity).setView(sortView).create();
        rgSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any change in choice restarts from page 1 and sets isMenu, so onError can
                // reverse the sort if this query fails; an id other than the two buttons leaves
                // sort as it was.
                page = 1;
                isMenu = true;
                switch (i) {
                    case R.id.rb_name:
                        sort = "0";
                        break;
                    case R.id.rb_time:
                        sort = "1";
                        break;
                }
                queryFile(page);
                sortDialog.dismiss();
                // The dialog is shown after the request is sent; the callback's disMissProgress
                // hides it.
                showProgressDialog(getString(R.string.common_loading));
            }
        });
    }

    @Override public void onSuccess(int optionType, FileOptionResponse object) {
        disMissProgress();
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                CommonUtils.showToast(R.string.cloud_option_save_success);
                break;
            case RequestOptionUtils.DELETE:
                // Removes the row at the recorded position and clears the mark; this relies on
                // fileList not having been reloaded while the request was pending.
                adapter.remove(currentPosition);
                currentPosition = -1;
                break;
            case RequestOptionUtils.RENAME:
                // The row is removed at once, then page 1 is fetched again so the renamed item
                // comes back from the server.
                adapter.remove(currentPosition);
                currentPosition = -1;
                page = 1;
                queryFile(page);
                break;
            case RequestOptionUtils.CREATE:
                showProgressDialog(getString(R.string.common_loading));
                page = 1;
                queryFile(page);
                break;
            case RequestOptionUtils.QUERY_PAGE:
                // Stops the refresh or load-more spinner, whichever started this query.
                recyShareCloud.completeFlashOrLoad();
                // A page-1 result replaces the list, which covers pull-to-refresh, sort changes
                // and every reload path.
                if (page == 1) fileList.clear();

                FileOptionResponse<FileListBean> data = object;
                // A missing body or item list is treated as the end of the data, and the list
                // keeps whatever it held after the clear above.
                if (data.responseData == null || data.responseData.items ==
                                                 null) {
                    recyShareCloud.loadComplete(null);
                }
                else {
                    int size = data.responseData.items.size();
                    // Fewer than 15 items ends paging: 9 items calls loadComplete, while 15 leaves
                    // load-more enabled for the next page.
                    if (size == 0 || size < 15)
                        recyShareCloud.loadComplete(null);
                    else recyShareCloud.setLoadMoreEnable(true);
                    fileList.addAll(data.responseData.items);
                }
                adapter.remove();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override public void onError(int optionType) {
        disMissProgress();
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                CommonUtils.showToast(R.string.cloud_option_save_error);
                break;
            case RequestOptionUtils.DELETE:
                CommonUtils.showToast(R.string.cloud_delete_failure);
                break;
            case RequestOptionUtils.RENAME:
                CommonUtils.showToast(R.string.cloud_option_rename_error);
                break;
            case RequestOptionUtils.CREATE:
                CommonUtils.showToast(R.string.cloud_create_failure);
                break;
            case RequestOptionUtils.QUERY_PAGE:
                // restore the previous sort order when a sort request failed
                if (isMenu) {
                    // Only a sort-dialog query flips the flag back, so a failed refresh or
                    // load-more keeps the chosen sort.
                    if (sort.equals("0")) sort = "1";
                    else sort = "0";
                }
                isMenu = false;
                recyShareCloud.completeFlashOrLoad();
                // Example: a load-more from page 2 to 3 fails, so page goes back to 2 and the next
                // load-more asks for 3 again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                break;
        }
    }

    @OnClick(R.id.cloud_search) public void onSearchClickEvent() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        // fromType 1 and the familyId tell SearchActivity where the search was started and which
        // family it covers.
        intent.putExtra("fromType", 1);
        intent.putExtra("familyId", familyId);
        startActivity(intent);
    }

    private void queryFile(int page) {
        // Every query asks for the root folder of this family, sorted by the current flag; the
        // page parameter shadows the field, so callers must set the field themselves.
        RequestQueryFile bean = new RequestQueryFile();
        bean.fileParent = "root";
        bean.familyId = familyId;
        bean.flag = sort;
        RequestOptionUtils.queryPagedFiles(bean, page, this);
    }
}
