/*
 * Shows one MainH5Fragment, passing it the URL and title from the launch intent as "h5_url" and
 * "h5_title" arguments. startMainH5Activity builds that intent with the same keys, and key presses
 * go to the fragment.
 */
package com.quanoto.cloud.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.quanoto.cloud.R;

public class MainH5Activity extends BaseActivity {
    MainH5Fragment fragment;
    String path;
    String title;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.actvity_mainh5;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // Without extras, path and title stay null and are still put into the arguments.
        if(getIntent().getExtras()!=null){
            path = getIntent().getExtras().getString("h5_url");
            title = getIntent().getExtras().getString("h5_title");
        }
        fragment = new MainH5Fragment();
        Bundle b = new Bundle();
        b.putString("h5_url",path);
        b.putString("h5_title",title);
        fragment.setArguments(b);
        FragmentManager fragmentManager =
                getSupportFragmentManager();
        fragmentManager.beginTransaction().
                replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the fragment's answer without calling super, so every key, back included, is
        // decided by the fragment; fragment is assigned in initViewsAndEvents.
        return fragment.onKeyDown(keyCode,event);
    }


    /**
     * The extra keys must match those read in initViewsAndEvents.
     */
    public static void startMainH5Activity(final String url, final String title, Activity activity) {
        Intent intent = new Intent(activity,MainH5Activity.class);
        intent.putExtra("h5_title",title);
        intent.putExtra("h5_url",url);
        activity.startActivity(intent);
    }
}
