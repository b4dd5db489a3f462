/*
 * Shows the files of one chat as five ViewPager pages (picture, video, audio, txt, other), each a
 * ChatFileFragment. A radio group and a sliding underline are kept in step with the pager. The
 * toolbar's right button toggles multi-select mode on every page. The left button either closes
 * the screen or toggles select-all on the visible page. The download, share and delete actions
 * collect the selected files from all five fragments into fileSelect and act on them, and a
 * successful delete refreshes every page.
 */
package com.quanoto.cloud.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.chat.adapter.ChatFilePagerAdapter;
import com.quanoto.cloud.chat.fragment.ChatFileFragment;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatFileActivity extends BaseActivity implements View.OnClickListener, RequestOptionListener {

    @Bind(R.id.vp_chat_file)
    ViewPager vpChatFile;

    @Bind(R.id.rb_picture)
    RadioButton rbPicture;

    @Bind(R.id.rb_video)
    RadioButton rbVideo;

    @Bind(R.id.rb_audio)
    RadioButton rbAudio;

    @Bind(R.id.rb_txt)
    RadioButton rbTxt;

    @Bind(R.id.rb_other)
    RadioButton rbOther;

    @Bind(R.id.rg_doc_library)
    RadioGroup rgDocLibrary;

    @Bind(R.id.root_option)
    View linFileOption;

    @Bind(R.id.tv_save)
    View tvSave;

    @Bind(R.id.tv_move)
    View tvMove;

    @Bind(R.id.tv_download)
    View tvDownload;

    @Bind(R.id.tv_share)
    View tvShare;

    @Bind(R.id.tv_delete)
    View tvDelete;

    @Bind(R.id.line)
    View line;

    private String toUser;

    private String familyId;

    /**
     * One fragment per page, indexed by pager position 0 to 4. The slots are filled in loadData,
     * and every loop and index below assumes that all five are non-null.
     */
    private ChatFileFragment[] fragments = new ChatFileFragment[5];

    /**
     * Cleared at the end of the first onResume.
     */
    private boolean isFirst =  true;

    /**
     * Underline width in pixels, one fifth of the screen width; for example, 1080 / 5 = 216.
     */
    private int lineWidth;

    private boolean multiSelect;

    /**
     * Whether the visible page is fully selected. It sets the left button's label and is read
     * again from the fragment on each page change.
     */
    private boolean selectAll;

    /**
     * Scratch list of selected items, rebuilt from all the fragments before each action.
     */
    private List<FileListBean.ItemsBean> fileSelect = new ArrayList<>();

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_chat_file;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        toUser = getIntent().getStringExtra("toUser");
        familyId = getIntent().getStringExtra("familyId");
        // A limit of 4 with five pages keeps the views of all the other pages alive, so their
        // selection state survives paging.
        vpChatFile.setOffscreenPageLimit(4);
        setStatusBar();
        setTitle(getString(R.string.im_chat_file), getString(R.string.common_select));
        // The option bar stays hidden until multi-select starts; save and move are hidden here,
        // and only download, share and delete get listeners.
        linFileOption.setVisibility(View.GONE);
        tvSave.setVisibility(View.GONE);
        tvMove.setVisibility(View.GONE);
        tvDownload.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiSelect) {
                    //取消多选
                    linFileOption.setVisibility(View.GONE);
                    toolbar.setShowOKText(R.string.common_select);
                    toolbar.setBackTextVisiable(false);
                    toolbar.setBackImageVisiable(true);
                    multiSelect = false;
                    selectAll = false;
                    //获取选中文件
                    for (int i = 0; i < 5; i ++) {
                        fileSelect.addAll(fragments[i].getSelectFile());
                        fragments[i].setSelectNone();
                    }
                    //清空选中文件
                    for (FileListBean.ItemsBean item : fileSelect) {
                        item.selected = false;
                    }
                } else {
                    linFileOption.setVisibility(View.VISIBLE);
                    toolbar.setShowOKText(R.string.common_cancel);
                    toolbar.setShowBackText(R.string.common_select_all);
                    //清空选中文件
                    fileSelect.clear();
                    multiSelect = true;
                }
                // Every page gets the new mode, not only the visible one, so the mode stays
                // consistent when the user switches pages.
                fragments[0].setMultiSelect(multiSelect);
                fragments[1].setMultiSelect(multiSelect);
                fragments[2].setMultiSelect(multiSelect);
                fragments[3].setMultiSelect(multiSelect);
                fragments[4].setMultiSelect(multiSelect);
            }
        });

        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(multiSelect) {
                    if (selectAll) {
                        //已经全选则取消全选
                        toolbar.setShowBackText(R.string.common_select_all);
                        selectAll = false;
                        // Select-all affects only the visible page, and onPageSelected reads
                        // selectAll again from the new page's own flag.
                        fragments[vpChatFile.getCurrentItem()].setSelectNone();
                    } else {
                        toolbar.setShowBackText(R.string.common_select_none);
                        selectAll = true;
                        fragments[vpChatFile.getCurrentItem()].setSelectAll();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Each page gets the logged-in username, the chat partner, the family id and its file
        // type. The array order sets the page order, which must match the radio button mapping
        // below.
        fragments[0] = ChatFileFragment.newInstance(AppContext.getInstance().getUsername(), toUser, familyId, "picture");
        fragments[1] = ChatFileFragment.newInstance(AppContext.getInstance().getUsername(), toUser, familyId, "video");
        fragments[2] = ChatFileFragment.newInstance(AppContext.getInstance().getUsername(), toUser, familyId, "audio");
        fragments[3] = ChatFileFragment.newInstance(AppContext.getInstance().getUsername(), toUser, familyId, "txt");
        fragments[4] =  ChatFileFragment.newInstance(AppContext.getInstance().getUsername(), toUser, familyId, "other");
        vpChatFile.setAdapter(new ChatFilePagerAdapter(getSupportFragmentManager(), fragments));

        //计算line的宽度
        lineWidth = DensityUtil.getWidth(mContext) / 5;
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                lineWidth, DensityUtil.dip2px(mContext, 2));
        line.setLayoutParams(lParams);

        vpChatFile.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The underline follows the drag. For example, with a width of 216, position 1 and
                // offset 0.5 give (int)(216 * 1.5) = 324, halfway between the second and third
                // tabs.
                int leftMargin =  ((int) (lineWidth * (position + positionOffset)));
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) line.getLayoutParams();
                lp.leftMargin = leftMargin;
                line.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgDocLibrary.getChildAt(position)).setChecked(true);
                if (multiSelect) {
                    // Select-all is tracked per page, so the flag and the label are taken from the
                    // page that was just selected.
                    selectAll = fragments[position].getSelectFlag();
                    if (fragments[position].getSelectFlag()) {
                        toolbar.setShowBackText(R.string.common_select_none);
                    } else {
                        toolbar.setShowBackText(R.string.common_select_all);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rgDocLibrary.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A radio click moves the pager with animation. That fires onPageSelected, which
                // checks the button that is already checked, so this listener does not fire again.
                switch (checkedId) {
                    case R.id.rb_picture:
                        vpChatFile.setCurrentItem(0, true);
                        ;
                        break;
                    case R.id.rb_video:
                        vpChatFile.setCurrentItem(1, true);
                        ;
                        break;
                    case R.id.rb_audio:
                        vpChatFile.setCurrentItem(2, true);
                        ;
                        break;
                    case R.id.rb_txt:
                        vpChatFile.setCurrentItem(3, true);
                        ;
                        break;
                    case R.id.rb_other:
                        vpChatFile.setCurrentItem(4, true);
                        ;
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every page reloads on a later resume (the pages load themselves the first time), so all
        // five fragments must exist by then.
        if (!isFirst) {
            for (int i = 0; i < fragments.length; i ++) {
                fragments[i].refresh();
            }
        }
        isFirst = false;
    }

    /**
     * fid is stored as toUser and tid as familyId, the keys that initViewsAndEvents reads back.
     */
    public static void startForResult(Activity activity, String fid, String tid, int reqCode) {
        Intent intent = new Intent(activity, ChatFileActivity.class);
        intent.putExtra("toUser", fid);
        intent.putExtra("familyId", tid);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * 切换为取消全选按钮
     */
    public void setSelectAll() {
        // Updates only the flag and the left button's label; unlike the toolbar handler, it
        // changes no fragment's selection.
        selectAll = true;
        toolbar.setShowBackText(R.string.common_select_none);
    }

    /**
     * 切换为全选按钮
     */
    public void setSelectNone() {
        selectAll = false;
        toolbar.setShowBackText(R.string.common_select_all);
    }

    @Override
    public void onClick(View v) {
        //获取选中文件
        fileSelect.clear();
        // Gathers the selection from all five pages, so one action covers files picked on several
        // pages.
        for (int i = 0; i < 5; i ++) {
            fileSelect.addAll(fragments[i].getSelectFile());
        }
        switch (v.getId()) {
            case R.id.tv_download:
                if (fileSelect.size() == 0) {
                   CommonUtils.showToast(R.string.cloud_select_nothing);
                }  else {
                    for (FileListBean.ItemsBean item : fileSelect) {
                        // Queues one download task per selected item; the toast only confirms that
                        // the tasks were queued.
                        DownloadInTask.instance().addTask(item.getDownloadInfo(2));
                    }
                    CommonUtils.showToast(R.string.cloud_download_msg);
                }
                break;
            case R.id.tv_share:
                if (fileSelect.size() == 0) {
                    CommonUtils.showToast(R.string.cloud_select_nothing);
                }  else {
                    ShareUtil.getInstance().showShare(this, fileSelect);
                }
                break;
            case R.id.tv_delete:
                if (fileSelect.size() == 0) {
                    CommonUtils.showToast(R.string.cloud_select_nothing);
                }  else {
                    List<String> fileIds = new ArrayList<String>();
                    for (FileListBean.ItemsBean item : fileSelect) {
                        fileIds.add(item.fileId);
                    }
                    // The delete is confirmed in a dialog, and the outcome comes back to this
                    // activity through onSuccess or onError.
                    RequestOptionUtils.deleteMultiWithDialog(this, 2, fileIds, ChatFileActivity.this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int optionType, FileOptionResponse object) {
        switch (optionType) {
            // Only DELETE is handled; success for any other option type does nothing.
            case RequestOptionUtils.DELETE:
                CommonUtils.showToast(R.string.cloud_delete_success);
                // All pages are refreshed because the deleted files may come from several of them.
                for (ChatFileFragment item : fragments) {
                    item.refresh();
                }
                break;
        }
    }

    @Override
    public void onError(int optionType) {
        // Any failure, whatever the option type, shows the same generic error toast.
        CommonUtils.showToast(R.string.common_request_error);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always closes the screen, even in multi-select mode, where the toolbar's
        // left button would toggle select-all instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
