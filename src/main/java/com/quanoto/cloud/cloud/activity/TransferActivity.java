/*
 * Hosts the download list and the upload list as two fragments in one container, switched by a
 * radio group. On first creation both fragments are created and loaded. After recreation the
 * existing instances are looked up instead, so slot 0 always holds the download fragment and slot
 * 1 the upload fragment. A "selectPosition" extra of 1 opens on the upload page, and both the
 * toolbar back button and the hardware back key start MainActivity.
 */
package com.quanoto.cloud.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.cloud.fragment.DownloadFragment;
import com.quanoto.cloud.cloud.fragment.UploadFragment;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.view.CustomerToolbar;

/**
 * 传输列表
 */
public class TransferActivity extends BaseActivity {

    @Bind(R.id.rg_transfer)
    RadioGroup rgTransfer;
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;

    /**
     * Slot order is fixed: index 0 is download and index 1 is upload, and every showHideFragment
     * call below relies on it.
     */
    private SupportFragment[] mFragments = new SupportFragment[2];

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cloud_transfer_layout;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        setTitle(getString(R.string.cloud_transfer));
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity without finishing this activity.
                startActivity(new Intent(mContext,MainActivity.class));
            }
        });
        if (savedInstanceState == null) {
            mFragments[0] = DownloadFragment.newInstance();
            mFragments[1] = UploadFragment.newInstance();

            // The 0 selects which loaded fragment is shown first, here the download list.
            loadMultipleRootFragment(R.id.container, 0,
                    mFragments[0],
                    mFragments[1]);
        } else {
            // 恢复时取回已有的Fragment引用
            mFragments[0] = findFragment(DownloadFragment.class);
            mFragments[1] = findFragment(UploadFragment.class);
        }
        // The first argument is shown and the second hidden, so the download page is displayed
        // here even after recreation.
        showHideFragment(mFragments[0],mFragments[1]);
        rgTransfer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button; any other id changes nothing.
                switch (i){
                    case R.id.rb_upload:
                        showHideFragment(mFragments[1],mFragments[0]);
                        break;
                    case R.id.rb_download:
                        showHideFragment(mFragments[0],mFragments[1]);
                        break;
                }
            }
        });
        // Any value other than 1, including a missing extra, leaves the download page shown; with
        // 1, the second child is checked so the tab matches the upload page.
        if (getIntent().getIntExtra("selectPosition",0) == 1){
            showHideFragment(mFragments[1],mFragments[0]);
            ((RadioButton)rgTransfer.getChildAt(1)).setChecked(true);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key after starting MainActivity, so back does not close this screen
        // the default way; all other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键回到主页
            startActivity(new Intent(mContext, MainActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
