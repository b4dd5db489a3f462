/*
 * Opens a screen that shows one directory's search results. startDirActivity packs the family id,
 * parent file id, file name and cloud type into the Intent. initViewsAndEvents reads those same
 * four extras back and builds a SearchDirResultFragment as the root fragment, so the extra keys
 * used in both methods must match.
 */
package com.quanoto.cloud.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.search.fragment.SearchDirResultFragment;

public class SearchDirResultActivity extends BaseActivity {

    public static void startDirActivity(Activity activity, String familyID, String filePid,String fileName,int cloudType) {
        Intent intent = new Intent(activity, SearchDirResultActivity.class);
        intent.putExtra("fileParent", filePid);
        intent.putExtra("familyId", familyID);
        intent.putExtra("fileName",fileName);
        intent.putExtra("cloudType",cloudType);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_search_dir_result;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // cloudType falls back to 1 when the Intent carries no such extra, while the string extras
        // come back null if missing.
        SearchDirResultFragment searchDirResultFragment = SearchDirResultFragment.newInstance(intent.getStringExtra("familyId"),intent.getStringExtra("fileParent"),intent.getStringExtra("fileName"),intent.getIntExtra("cloudType", 1));
        loadRootFragment(R.id.lin_content, searchDirResultFragment);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }
}
