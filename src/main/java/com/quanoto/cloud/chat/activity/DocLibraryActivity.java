/*
 * Shows a document library as four swipeable pages, for either a one-to-one chat (toUser, nickname
 * and avatar extras) or a group (familyId extra). loadData reads the extras, builds the four
 * fragments into mFragments and hands them to a ChatFilePagerAdapter. The ViewPager and the
 * RadioGroup keep each other in step in both directions, while a 2dp line a quarter of the screen
 * wide slides under the tabs as pages scroll. The toolbar's select action opens
 * CloudFileMultiOptionActivity and is hidden when a page other than 0 is selected. onResume
 * refreshes page 0 on every resume after the first.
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
import com.quanoto.cloud.chat.fragment.LibDateFragment;
import com.quanoto.cloud.chat.fragment.LibFileTypeFragment;
import com.quanoto.cloud.cloud.fragment.SharePersonFragment;
import com.quanoto.cloud.file.activity.CloudFileMultiOptionActivity;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.view.CustomerToolbar;

public class DocLibraryActivity extends BaseActivity {
    @Bind(R.id.vp_doc_library)
    ViewPager vpDocLibrary;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.rg_doc_library)
    RadioGroup rgDocLibrary;
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    /**
     * One slot per tab; a slot's index is both its ViewPager page and the index of its RadioGroup
     * child.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];
    private ChatFilePagerAdapter adapter;
    private int lineWidth;
    private boolean isFirst = true;
    private String familyId;//群ID

    /**
     * One-to-one entry: familyId is not put, so loadData reads it as null and builds person-based
     * pages.
     */
    public static void startForResult(Activity activity, String toUser, String nickname, String avatar, int reqCode) {
        Intent intent = new Intent(activity, DocLibraryActivity.class);
        intent.putExtra("toUser", toUser);
        intent.putExtra("nickname", nickname);
        intent.putExtra("avatar", avatar);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Group entry: toUser, nickname and avatar are not put, so they read as null.
     */
    public static void startForResult(Activity activity, String familyId, int reqCode) {
        Intent intent = new Intent(activity, DocLibraryActivity.class);
        intent.putExtra("familyId", familyId);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_doc_library;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        setTitle(getString(R.string.im_doc_library), getString(R.string.common_select));
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the toUser and familyId fields when clicked, so it sees what loadData
                // stored; one of the two is null, depending on which startForResult opened the
                // screen.
                CloudFileMultiOptionActivity.startFromDocLib(DocLibraryActivity.this, null, familyId,AppContext.getInstance().getUsername(), toUser, null, null, 0);
            }
        });
    }

    private String toUser;

    @Override
    protected void loadData() {
        toUser = getIntent().getStringExtra("toUser");
        String nickName = getIntent().getStringExtra("nickname");
        String avatar = getIntent().getStringExtra("avatar");
        familyId=getIntent().getStringExtra("familyId");
        mFragments[0] = ChatFileFragment.newInstanceFromLibrary(toUser,familyId);
        // A null familyId selects the person overload of SharePersonFragment; otherwise the group
        // overload gets only the familyId.
        if (familyId==null){
            mFragments[1] = SharePersonFragment.newInstance(toUser, nickName, avatar);
        }else{
            mFragments[1]=SharePersonFragment.newInstance(familyId);
        }
        mFragments[2] = LibFileTypeFragment.newInstance(toUser,familyId);
        mFragments[3] = LibDateFragment.newInstance(toUser,familyId);
        adapter = new ChatFilePagerAdapter(getSupportFragmentManager(), mFragments);
        vpDocLibrary.setAdapter(adapter);
        // Each tab is a quarter of the screen width, for example 1080 px wide gives lineWidth 270.
        lineWidth = DensityUtil.getWidth(mContext) / 4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lineWidth, DensityUtil.dip2px(mContext, 2.0F));
        line.setLayoutParams(params);
        vpDocLibrary.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the line with the swipe: at position 1, offset 0.5 and lineWidth 270, the
                // left margin is 1.5 × 270 = 405 px.
                int left = (int) ((positionOffset + position) * lineWidth);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
                params.leftMargin = left;
                line.setLayoutParams(params);
            }

            // Requires the RadioGroup's children to be RadioButtons in page order. Checking one
            // fires onCheckedChanged, which then asks for the page that is already showing.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgDocLibrary.getChildAt(position)).setChecked(true);
                if (position == 0) {
                    toolbar.setOKTextVisiable(true);
                } else {
                    toolbar.setOKTextVisiable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rgDocLibrary.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Maps each radio id to its page index with a smooth scroll; any other id leaves
                // the page unchanged.
                switch (id) {
                    case R.id.rb_all_file:
                        vpDocLibrary.setCurrentItem(0, true);
                        break;
                    case R.id.rb_share_person:
                        vpDocLibrary.setCurrentItem(1, true);
                        break;
                    case R.id.rb_file_type:
                        vpDocLibrary.setCurrentItem(2, true);
                        break;
                    case R.id.rb_date:
                        vpDocLibrary.setCurrentItem(3, true);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This skips the refresh on the first resume. The cast relies on slot 0
        // always holding a ChatFileFragment.
        if (!isFirst) {
            ((ChatFileFragment) mFragments[0]).refresh();
        }
        isFirst = false; // the page loads itself the first time
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and finishes; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
