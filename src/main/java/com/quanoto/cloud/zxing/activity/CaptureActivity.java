/*
 * Scans QR codes from the camera preview or from a picked picture, then acts on the decoded text.
 * Preview frames reach onPreviewFrame on the main thread and are handed, one at a time, to a
 * single daemon decode thread. Picked pictures are read, scaled down and decoded on that same
 * thread, so the two sources are never decoded at once. Each result is posted back through
 * mMainHandler to onDecoded, which sets mHandled so that only the first code is acted on, and
 * releases the camera. The camera opens on resume once permission is granted, and the preview
 * starts only when both the camera and the surface exist, whichever comes second.
 */
package com.quanoto.cloud.zxing.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.chat.activity.GroupDetailActivity;
import com.quanoto.cloud.cloud.activity.ShareResultActivity;
import com.quanoto.cloud.discovery.ui.ShareCircleFriendDetailActivity;
import com.quanoto.cloud.mine.activity.QrActivity;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.utils.TurnToActivityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * QR scanner. Decodes camera preview frames (when the device has a camera and the permission is
 * granted) or a picture picked with "从相册选择", with zxing core. The decoded text is set as the
 * result (extra {@link #RESULT}) and then opened: "user:" cards show the person, "group:" cards
 * the group, file-share links the shared files; any other text is shown in a dialog.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Extra of the result intent holding the decoded text.
     */
    public static final String RESULT = "result";

    /**
     * These request codes are distinct so the two result callbacks can tell answers apart.
     * REQUEST_FRIEND_DETAIL is only passed to the friend-detail screen, and no branch here handles
     * its answer.
     */
    private static final int REQUEST_PICK_IMAGE = 100;
    private static final int REQUEST_FRIEND_DETAIL = 101;
    private static final int REQUEST_CAMERA_PERMISSION = 102;

    /**
     * Picked pictures are scaled down until both sides are at most this many pixels.
     */
    private static final int MAX_IMAGE_SIDE = 1280;

    /**
     * Shared by every decode call and filled once in the static block, then only read. Limiting
     * formats to QR_CODE stops MultiFormatReader from trying other symbologies. TRY_HARDER trades
     * speed for finding codes in small or skewed images.
     */
    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        HINTS.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    private SurfaceView svPreview;
    private TextView tvNoCamera;

    /**
     * Posts decode results back to the UI thread, which is the only thread that touches the views
     * and onDecoded.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in initViewsAndEvents and shut down in onDestroy. Its single thread makes preview
     * frames and picked pictures queue one after another.
     */
    private ExecutorService mDecodeExecutor;
    /**
     * Non-null only between a successful Camera.open and releaseCamera, and each camera call
     * checks it first.
     */
    private Camera mCamera;
    /**
     * Tells openCamera whether it can start the preview itself or must leave that to
     * surfaceCreated.
     */
    private boolean mSurfaceReady;
    /**
     * Set before the request, so the onResume that follows the system dialog does not ask again.
     */
    private boolean mPermissionAsked;
    /**
     * A preview frame is being decoded; later frames are skipped until it is done.
     */
    private volatile boolean mFrameDecoding;
    /**
     * A code was read; nothing more is decoded.
     */
    private boolean mHandled;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_capture;
    }

    @Override
    public int getBgColor() {
        return Color.BLACK;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("扫一扫", "相册");
        svPreview = (SurfaceView) findViewById(R.id.sv_preview);
        tvNoCamera = (TextView) findViewById(R.id.tv_no_camera);
        // Registered before the surface exists, so surfaceCreated reports the surface when it
        // appears.
        svPreview.getHolder().addCallback(this);
        findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        // A named thread for decoding, marked as a daemon so it does not keep the JVM alive.
        mDecodeExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "qr-decode");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onRightClick(View view) {
        pickImage();
    }

    // ---- camera

    @Override
    protected void onResume() {
        super.onResume();
        // Once a code has been acted on, the camera stays closed, for example while the result
        // dialog is showing.
        if (mHandled) {
            return;
        }
        if (Camera.getNumberOfCameras() == 0) {
            showNoCamera("未检测到摄像头，可从相册选择二维码图片");
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!mPermissionAsked) {
            // Asked once per screen; a refusal leaves only the album.
            mPermissionAsked = true;
            // The answer arrives in onRequestPermissionsResult. After a refusal, later resumes
            // skip every branch and the camera stays closed.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onPause() {
        // Released on every pause so the camera is free for other apps, and onResume opens it
        // again.
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        // shutdownNow interrupts the decode thread. A result it has already posted can still run,
        // and onDecoded returns early when isFinishing() is true.
        mDecodeExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults means the request was interrupted, and it is treated as a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showNoCamera("未获得相机权限，可从相册选择二维码图片");
            }
        }
    }

    private void showNoCamera(String message) {
        tvNoCamera.setText(message);
        tvNoCamera.setVisibility(View.VISIBLE);
    }

    private void openCamera() {
        // Guards against a second open when both onResume and the permission result reach this
        // method.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() returns null when there is no back-facing camera, and it throws when
            // the camera is in use or disabled. Both cases lead to the message below.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            showNoCamera("摄像头打开失败，可从相册选择二维码图片");
            return;
        }
        tvNoCamera.setVisibility(View.GONE);
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous focus is set only when the device lists it, because setParameters throws
            // on unsupported values. Any failure is logged, and the camera keeps its default
            // focus.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // If the surface does not exist yet, surfaceCreated starts the preview later.
        if (mSurfaceReady) {
            startPreview(svPreview.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            // Only the on-screen image is turned to portrait; the frames given to onPreviewFrame
            // keep the sensor orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Leaves mCamera null again, so the next onResume tries openCamera afresh.
            releaseCamera();
            showNoCamera("摄像头打开失败，可从相册选择二维码图片");
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared first so that no frame is delivered for a camera being
            // released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops but the camera is kept; if the surface comes back, surfaceCreated
        // restarts the preview on the same camera.
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * Decodes one NV21 preview frame at a time on the decode thread.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // mFrameDecoding drops frames while the decode thread is busy, so at most one frame is in
        // flight and no backlog builds up.
        if (mFrameDecoding || mHandled || data == null) {
            return;
        }
        final Camera.Size size = camera.getParameters().getPreviewSize();
        mFrameDecoding = true;
        mDecodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The crop is the whole frame, with no horizontal flip. NV21 stores the Y plane
                // first, which is the part PlanarYUVLuminanceSource reads as luminance.
                final String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread only after decoding, which lets the next
                        // frame through. A found text still passes the mHandled check in
                        // onDecoded.
                        mFrameDecoding = false;
                        if (text != null) {
                            onDecoded(text);
                        }
                    }
                });
            }
        });
    }

    // ---- album

    /**
     * Lets the user pick a picture holding a QR code; the answer arrives in onActivityResult.
     */
    private void pickImage() {
        // ACTION_GET_CONTENT is tried first; ACTION_PICK on the media store is the fallback when
        // no app answers it.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e2) {
                showToast("没有可用的相册");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            // A picker can return RESULT_OK with no intent or no Uri, and both cases are reported
            // as a read failure.
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                showToast("图片读取失败");
            } else {
                decodePicture(uri);
            }
        }
    }

    /**
     * Loads the picture and decodes it on the decode thread, with a progress dialog meanwhile.
     */
    private void decodePicture(final Uri uri) {
        // The posted runnable below dismisses this dialog in every outcome.
        showProgressDialog("正在识别...");
        mDecodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmap(uri);
                final boolean loaded = bitmap != null;
                String decoded = null;
                if (loaded) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    // Recycled as soon as the pixels are copied, which frees the bitmap before the
                    // slow decode.
                    bitmap.recycle();
                    decoded = decode(new RGBLuminanceSource(width, height, pixels));
                }
                final String text = decoded;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        disMissProgress();
                        // A picture that cannot be read is reported before the no-code message;
                        // only a loaded picture can reach onDecoded.
                        if (!loaded) {
                            showToast("图片读取失败");
                        } else if (text == null) {
                            showToast("未识别到二维码");
                        } else {
                            onDecoded(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * The picture at uri, scaled down by a power of two to at most MAX_IMAGE_SIDE a side; null
     * when it cannot be read. The stream is opened once and read into memory.
     */
    private Bitmap loadBitmap(Uri uri) {
        byte[] bytes;
        try {
            // A Uri the app may not read throws SecurityException, which is caught below together
            // with IOException.
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Kept in memory so the same bytes can be decoded twice, once for the size and
                // once for the pixels, without reopening the Uri.
                bytes = out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // A file that is not an image, or is corrupt, leaves the bounds at -1, so null is
        // returned.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Example: for a 4000x3000 picture, sample 1 gives 4000, which is over 1280, and sample 2
        // gives 2000, still over. Sample 4 gives 1000x750, so the picture decodes at about that
        // size.
        while (options.outWidth / sample > MAX_IMAGE_SIDE || options.outHeight / sample > MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // This can still return null if the pixel decode fails, and decodePicture reports that as
        // a read failure.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    // ---- decoding and result

    /**
     * The QR text in the image, or null when none is found.
     */
    private static String decode(LuminanceSource source) {
        // A new reader for each call, so no state carries over from one image to the next.
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(HINTS);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // Retried below with the other binarizer, which copes better with some pictures.
        } finally {
            // The finally block runs before the second attempt, so the GlobalHistogramBinarizer
            // pass starts from a reset reader.
            reader.reset();
        }
        try {
            return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * Main thread: returns the text as the result and opens what it names.
     */
    private void onDecoded(String text) {
        if (mHandled || isFinishing()) {
            return;
        }
        // Set before anything else, so a second result from a frame or picture that was already
        // decoding is dropped.
        mHandled = true;
        // The camera is stopped at once, and onResume will not reopen it while mHandled is set.
        releaseCamera();
        Intent result = new Intent();
        result.putExtra(RESULT, text);
        // The caller gets the text even when this screen goes on to open another one.
        setResult(RESULT_OK, result);

        if (text.startsWith(QrActivity.user_qr_Header)) {
            // "user:" + userName + "##" + portrait + "##" + nickName (made by QrActivity)
            String[] parts = text.substring(QrActivity.user_qr_Header.length()).split(ShareUtil.header_split, -1);
            ShareCircleFriendDetailActivity.startActivityForResultShowSendMessageButton(this, parts[0],
                    part(parts, 1), part(parts, 2), REQUEST_FRIEND_DETAIL);
            finish();
        } else if (text.startsWith(QrActivity.group_qr_Header)) {
            // "group:" + familyId + "##" + familyName
            String[] parts = text.substring(QrActivity.group_qr_Header.length()).split(ShareUtil.header_split, -1);
            // Only the id is passed on; the name after the separator is not used here.
            GroupDetailActivity.startForCheck(this, parts[0]);
            finish();
        } else if (text.contains("userName=") && text.contains(ShareUtil.filedsFlag)) {
            // A file-share link (ShareUtil.createQrString): ShareResultActivity lists its files.
            TurnToActivityUtils.turnToNormalActivity(this, ShareResultActivity.class, text);
            finish();
        } else {
            // For text that matches no pattern, the activity stays open behind the dialog and
            // finishes when the dialog is dismissed. mHandled stays set, so scanning does not
            // resume meanwhile.
            new AlertDialog.Builder(this)
                    .setTitle("扫描结果")
                    .setMessage(text)
                    .setPositiveButton("确定", null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * parts[index], or null when missing or the text "null" (a card made without that value).
     */
    private static String part(String[] parts, int index) {
        // Example: for "bob##null" parts is ["bob","null"]. part(parts, 1) is null because of the
        // text, and part(parts, 2) is null because index 2 is past the end.
        if (index >= parts.length || "null".equals(parts[index])) {
            return null;
        }
        return parts[index];
    }
}
