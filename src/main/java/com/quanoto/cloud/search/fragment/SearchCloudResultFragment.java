/*
 * Shows cloud-file search results by hosting a FileFragment in the container view.
 * initViewsAndEvents reads the search bean, input type and family id from the arguments and calls
 * updateData, which builds the FileFragment and its arguments. initLazyView then loads that
 * fragment as the root of R.id.container.
 */
package com.quanoto.cloud.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseLazyMainFragment;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.fragment.FileFragment;
import com.quanoto.cloud.search.bean.SearchFileFriendListBean;

import java.util.ArrayList;

/**
 * 搜索云盘结果界面
 */
public class SearchCloudResultFragment extends BaseLazyMainFragment {

    private FileFragment fragment;

    public static SearchCloudResultFragment newInstance() {

        Bundle args = new Bundle();

        SearchCloudResultFragment fragment = new SearchCloudResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        loadRootFragment(R.id.container, fragment);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_cloud_result;
    }

    @Override
    protected void initViewsAndEvents() {
        SearchFileFriendListBean data = (SearchFileFriendListBean) getArguments().getSerializable("data");
        String str = getArguments().getString("inputType");
        String familyId = getArguments().getString("familyId");
        updateData(data, str, familyId);
    }

    @Override
    protected void loadData() {

    }

    public void updateData(SearchFileFriendListBean data, String str, String familyId) {
        // The bundle built below, passed to setArguments, gives the child a search flag, the found
        // files and the input type.
        fragment = FileFragment.newInstance("", "", 1);
        // data must be non-null, or reading its file list throws; a null file list is passed on to
        // the child as it is.
        ArrayList<FileListBean.ItemsBean> file = data.file;
        Bundle bundle = new Bundle();
        bundle.putBoolean("search", true);
        bundle.putSerializable("data", file);
        bundle.putString("inputType", str);
        // cloudType, the same key as KEY_CLOUD_TYPE, is 2 when a family id was given and 1
        // otherwise. TextUtils.isEmpty treats null and an empty string alike, so both of them give
        // 1.
        if(!TextUtils.isEmpty(familyId)){
            bundle.putInt("cloudType", 2);
        }else{
            bundle.putInt("cloudType", 1);
        }
        fragment.setArguments(bundle);
    }

}
