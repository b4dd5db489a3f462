/*
 * Collects the post text and a list of up to MAX_IMAGES local picture paths, with imagePaths as
 * the one list the grid adapter shows. Each publish attempt hands a copy of that list and the
 * trimmed text to a new PublishShareCircleMainModel, which answers through onSuccess or onError.
 * The model's callback is removed when the model is replaced and again in onDestroy.
 */
package com.quanoto.cloud.discovery.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.discovery.adapter.PublishShareCircleRecycleAdapter;
import com.quanoto.cloud.discovery.model.PublishShareCircleMainModel;

import java.util.ArrayList;

/**
 * Writes a share circle post: text and up to 9 pictures from the album (the grid's last tile
 * adds pictures, tapping a picture offers to remove it). PublishShareCircleMainModel compresses
 * and uploads the pictures, then adds the post; the screen then closes with RESULT_OK.
 */
public class PublishShareCircleActivity extends BaseActivity implements PublishShareCircleMainModel.PublishShareCircleResultListener {

    /**
     * Cap passed to the album picker, and applied once more when the picker's result arrives.
     */
    private static final int MAX_IMAGES = 9;
    private static final int REQ_ALBUM = 1;

    private EditText etContent;
    private PublishShareCircleRecycleAdapter mAdapter;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private PublishShareCircleMainModel publishModel;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_publish_share_circle;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        etContent = (EditText) findViewById(R.id.et_publishShareCircle_content);
        RecyclerView recyImages = (RecyclerView) findViewById(R.id.recy_publishShareCircle_images);
        recyImages.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new PublishShareCircleRecycleAdapter(new PublishShareCircleRecycleAdapter.ImageClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A position at or past imagePaths.size() opens the album with the current paths
                // and the cap; a smaller one is a shown picture and asks before removing it.
                if (position >= imagePaths.size()) {
                    Album.startAlbum(PublishShareCircleActivity.this, imagePaths, REQ_ALBUM, MAX_IMAGES);
                } else {
                    confirmRemove(position);
                }
            }
        });
        recyImages.setAdapter(mAdapter);
    }

    /**
     * Nothing to load: the screen starts empty.
     */
    @Override
    protected void loadData() {
    }

    private void confirmRemove(final int position) {
        new AlertDialog.Builder(this)
                .setMessage("移除这张图片？")
                .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list can be replaced by an album result while the dialog is open, so
                        // the index is checked again before removing.
                        if (position < imagePaths.size()) {
                            imagePaths.remove(position);
                            showImages();
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    private void showImages() {
        mAdapter.setData(imagePaths);
        // The whole grid is redrawn because removing or replacing a picture shifts every position
        // after it.
        mAdapter.notifyDataSetChanged();
    }

    private void publish() {
        String content = etContent.getText().toString().trim();
        // The text is trimmed first, so spaces alone count as empty; a post needs text or at least
        // one picture.
        if (content.isEmpty() && imagePaths.isEmpty()) {
            showToast("写点什么吧");
            return;
        }
        hideSoftInput(etContent.getWindowToken());
        if (!imagePaths.isEmpty()) {
            // the pictures are compressed first; the model shows its own dialog once uploading
            showProgressDialog();
        }
        // A fresh model for every attempt: the model counts uploaded pictures and never resets.
        if (publishModel != null) {
            publishModel.removeCallback();
        }
        publishModel = new PublishShareCircleMainModel(this);
        publishModel.setActivity(this);
        // A copy is passed so that later changes to imagePaths, such as removing a tile, do not
        // alter the list the model is working on.
        publishModel.publish(new ArrayList<>(imagePaths), content);
    }

    @Override
    public void onSuccess() {
        disMissProgress();
        showToast("发布成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(@NonNull String error) {
        disMissProgress();
        showToast(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
            ArrayList<String> paths = Album.parseResult(data);
            if (paths != null) {
                // Keeps at most the first MAX_IMAGES paths: with 12 returned, subList(0, 9) keeps
                // indices 0 to 8. A new ArrayList is built because subList is only a view of
                // paths.
                imagePaths = new ArrayList<>(paths.subList(0, Math.min(paths.size(), MAX_IMAGES)));
                showImages();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (publishModel != null) {
            publishModel.removeCallback();
        }
        super.onDestroy();
    }
}
