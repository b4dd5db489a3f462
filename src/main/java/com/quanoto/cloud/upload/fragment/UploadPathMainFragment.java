/*
 * Hosts the family and private destination pickers and switches between them with a radio group.
 * The option argument decides which roots are loaded: 1 loads both, 2 only the private one, 3 only
 * the family one. For 2 and 3 the radio group is hidden. Picking a button resets the activity's
 * upload path and cloud type. Family sets type 2 with an empty path, because the family list adds
 * "root" when a family is tapped. Private sets type 1 and adds "root" at once. The host must be a
 * SelectPathActivity.
 */
package com.quanoto.cloud.upload.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseLazyMainFragment;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.upload.activity.SelectPathActivity;

public class UploadPathMainFragment extends BaseLazyMainFragment {

    @Bind(R.id.rg_path)
    RadioGroup rgPath;
    /**
     * Slot 0 holds the family picker and slot 1 the private picker. Both are created on a fresh
     * start, even when option loads only one of them.
     */
    private SupportFragment[] mFragments = new SupportFragment[2];
    private int option;

    public static UploadPathMainFragment newInstance(int option, String familyId) {
        Bundle args = new Bundle();
        args.putInt("fileOption", option);
        args.putString("familyId", familyId);
        UploadPathMainFragment fragment = new UploadPathMainFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        option = getArguments().getInt("fileOption");
        String familyId = getArguments().getString("familyId");
        // After a restore, the fragments are looked up by class instead of being created again, so
        // no duplicates are added to the container.
        if (savedInstanceState == null) {
            mFragments[0] = UploadPathFamilyFragment.newInstance();
            mFragments[1] = UploadPathPrivateFragment.newInstance(familyId);
            // An option outside 1–3 loads no root fragment.
            switch (option) {
                case 1:
                    loadMultipleRootFragment(R.id.frame_content, 0, mFragments[0], mFragments[1]);
                    break;
                case 2:
                    loadMultipleRootFragment(R.id.frame_content, 0, mFragments[1]);
                    break;
                case 3:
                    loadMultipleRootFragment(R.id.frame_content, 0, mFragments[0]);
                    break;
            }
        } else {
            mFragments[0] = findFragment(UploadPathFamilyFragment.class);
            mFragments[1] = findFragment(UploadPathPrivateFragment.class);
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.upload_path_main_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        option = getArguments().getInt("fileOption");
        // With a single root there is nothing to switch to, so the selector is hidden.
        if (option == 2 || option == 3) {
            rgPath.setVisibility(View.GONE);
        }
        rgPath.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_family_path:
                        ((SelectPathActivity) getContext()).clearUploadPath();
                        ((SelectPathActivity) getContext()).setCloudType(2);
                        showHideFragment(mFragments[0], mFragments[1]);
                        break;
                    case R.id.rb_private_path:
                        // Unlike the family case, the path starts at "root" right away, because
                        // the private picker has no family-selection step.
                        showHideFragment(mFragments[1], mFragments[0]);
                        ((SelectPathActivity) getContext()).clearUploadPath();
                        ((SelectPathActivity) getContext()).setCloudType(1);
                        ((SelectPathActivity) getContext()).addUploadPath("root");
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
