/*
 * Shows the contents of one cloud folder by hosting a FileFragment. newInstance stores the family
 * id, folder id, folder name and cloud type as arguments. loadData reads them back and builds the
 * FileFragment, and initLazyView loads that fragment into R.id.lin_content.
 */
package com.quanoto.cloud.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseLazyMainFragment;
import com.quanoto.cloud.cloud.fragment.FileFragment;

/**
 * 查找文件夹
 */
public class SearchDirResultFragment extends BaseLazyMainFragment {
    private FileFragment fragment;

    public static SearchDirResultFragment newInstance(String familyId, String fileParent, String fileParentName, int cloudType) {

        Bundle args = new Bundle();
        args.putString("fileParent", fileParent);
        args.putString("familyId", familyId);
        // The folder name is stored under "fileName", which is the key loadData reads it back
        // from.
        args.putString("fileName", fileParentName);
        args.putInt("cloudType", cloudType);
        SearchDirResultFragment fragment = new SearchDirResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // This loads the fragment held in the field, and that field is assigned only in loadData.
        loadRootFragment(R.id.lin_content, fragment);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_search_dir_result;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void loadData() {
        String fileParent = getArguments().getString("fileParent");
        String fileParentName = getArguments().getString("fileName");
        String familyId = getArguments().getString("familyId");
        int cloudType = getArguments().getInt("cloudType");
        fragment = FileFragment.newInstance(familyId, fileParent, fileParentName, cloudType, null, null);
    }
}
