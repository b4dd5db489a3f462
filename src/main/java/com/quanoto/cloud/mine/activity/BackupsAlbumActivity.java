/*
 * Settings screen for automatic media backup, with album, video and overall auto switches. Each
 * change is stored in AppContext and starts or stops work through BackUpMediaUtils. The album and
 * video handlers then call checkAuto so the auto switch shows whether either is on, while the auto
 * switch drives both others. Most changes set RESULT_OK for the opening activity.
 */
package com.quanoto.cloud.mine.activity;

import android.os.Bundle;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.receiver.BackUpMediaUtils;
import com.quanoto.cloud.view.SwitchButton;

public class BackupsAlbumActivity extends BaseSwipeBackActivity implements SwitchButton.OnStateChangedListener {
    @Bind(R.id.sb_album)
    SwitchButton sbAlbum;
    @Bind(R.id.sb_video)
    SwitchButton sbVideo;
    @Bind(R.id.sb_auto)
    SwitchButton sbAuto;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_backups_album;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("相册自动备份");
        sbAlbum.setOnStateChangedListener(this);
        sbVideo.setOnStateChangedListener(this);
        sbAuto.setOnStateChangedListener(this);

        // Switch positions come from the AppContext flags that the handlers below write.
        sbAlbum.toggleSwitch(AppContext.getInstance().isBackUpAlbum());
        sbVideo.toggleSwitch(AppContext.getInstance().isBackUpVideo());
        sbAuto.toggleSwitch(AppContext.getInstance().isAutoBackUpMedia());
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void toggleToOn(SwitchButton view) {
        // The switch moves first so that checkAuto reads the new state of the toggled switch.
        view.toggleSwitch(true);
        switch (view.getId()) {
            case R.id.sb_album:
                checkAuto();
                AppContext.getInstance().setBackUpAlbum(true);
                BackUpMediaUtils.getInstance().autoBackup(this);
                break;
            case R.id.sb_video:
                checkAuto();
                AppContext.getInstance().setBackUpVideo(true);
                BackUpMediaUtils.getInstance().autoBackup(this);
                break;
            case R.id.sb_auto:
                // Turning auto on forces album and video on, stores all three flags and starts
                // backup. checkAuto isn't needed because both switches are now on.
                setResult(RESULT_OK);
                sbAlbum.toggleSwitch(true);
                sbVideo.toggleSwitch(true);
                AppContext.getInstance().setBackUpVideo(true);
                AppContext.getInstance().setBackUpAlbum(true);
                AppContext.getInstance().setAutoBackUpMedia(true);
                BackUpMediaUtils.getInstance().autoBackup(this);
                BackUpMediaUtils.getInstance().autoBackup(this);
                break;
        }
    }

    @Override
    public void toggleToOff(SwitchButton view) {
        view.toggleSwitch(false);
        switch (view.getId()) {
            case R.id.sb_album:
                checkAuto();
                AppContext.getInstance().setBackUpAlbum(false);
                // stopAll gets true in the album cases and false in the video cases, so turning
                // auto off calls it once with each.
                BackUpMediaUtils.getInstance().stopAll(true);
                break;
            case R.id.sb_video:
                checkAuto();
                AppContext.getInstance().setBackUpVideo(false);
                BackUpMediaUtils.getInstance().stopAll(false);
                break;
            case R.id.sb_auto:
                sbAlbum.toggleSwitch(false);
                sbVideo.toggleSwitch(false);
                AppContext.getInstance().setBackUpVideo(false);
                AppContext.getInstance().setBackUpAlbum(false);
                AppContext.getInstance().setAutoBackUpMedia(false);
                BackUpMediaUtils.getInstance().stopAll(true);
                BackUpMediaUtils.getInstance().stopAll(false);
                break;
        }
    }

    /**
     * Derives the auto switch and flag from the other two: off when album and video are both off,
     * on otherwise. Example: with both on, turning album off leaves video on, so auto stays on.
     * Then turning video off leaves both off, and auto goes off. RESULT_OK is set either way.
     */
    public void checkAuto() {
        if (!sbAlbum.isOpened() && !sbVideo.isOpened()) {
            setResult(RESULT_OK);
            AppContext.getInstance().setAutoBackUpMedia(false);
            sbAuto.toggleSwitch(false);
        } else {
            sbAuto.toggleSwitch(true);
            AppContext.getInstance().setAutoBackUpMedia(true);
            setResult(RESULT_OK);
        }
    }


}
