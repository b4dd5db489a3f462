/*
 * Static helpers that send the cloud drive's file requests (query, paged query, chat file list,
 * copy, delete, rename, create folder, batch upload init) through CloudHttpUtils.post and report
 * each outcome to a RequestOptionListener, tagged with one of the operation codes declared here.
 * The *WithDialog and more* methods build AlertDialogs that collect a confirmation, a name or an
 * option choice, then call the plain request methods. Most write requests begin with
 * initRequestBean, which fills the user name and, for the family drive, the family id from
 * AppContext. Those requests show a CustomProgressDialog and dismiss it in both callbacks. The
 * more* menus share the static moreOptionDialog field, so only the most recently built menu is
 * held there.
 */
package com.quanoto.cloud.cloud.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.UploadInfo;
import com.quanoto.cloud.chat.bean.ChatFileRequestBean;
import com.quanoto.cloud.cloud.activity.TransferActivity;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.RefreshFileBean;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.cloud.bean.RequestQueryFile;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.Code;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.test.FileInitBean;
import com.quanoto.cloud.test.ResponseFileInit;
import com.quanoto.cloud.upload.UploadInTask;
import com.quanoto.cloud.upload.activity.SelectPathActivity;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.Md5Utils;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.view.CustomProgressDialog;
import com.zhy.http.okhttp.bean.ResponseBean;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @des 文件操作相关的请求
 */

public class RequestOptionUtils {
    /**
     * Operation codes passed as the first argument of listener.onSuccess and onError, so one
     * listener can tell which request finished; each code is used only by its matching method
     * below (QUERY by query, QUERY_PAGE by queryPagedFiles, and so on).
     */
    public static final int QUERY = 1;
    public static final int SAVE = 2;
    public static final int DELETE = 3;
    public static final int DOWNLOAD = 4;
    public static final int SHARE = 5;
    public static final int RENAME = 6;
    public static final int MOVE = 7;
    public static final int CREATE = 8;
    public static final int QUERY_CHAT_FILE = 9;
    public static final int QUERY_PAGE = 10;
    /**
     * Holds the last menu built by more or moreMulti; each call overwrites it, and the item click
     * handlers dismiss whatever dialog is stored here when they run.
     */
    public static AlertDialog moreOptionDialog = null;


    /**
     * 查询文件-----------------------------------
     */
    public static void query(RequestBean requestBean, final RequestOptionListener listener) {
        // The response data is wrapped unchanged in a FileOptionResponse; a transport failure
        // reaches the listener only as the QUERY code, and the exception is not passed on.
        CloudHttpUtils.post(InterfaceMethod.FILE_QUERY, requestBean, new ResponseCallback<FileListBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onError(QUERY);
            }

            @Override
            public void onResponse(ResponseBean<FileListBean> response, int id) {
                listener.onSuccess(QUERY, new FileOptionResponse<>(response.data));
            }
        });
    }


    /**
     * 分页查询
     *
     * @param requestBean
     * @param listener
     */
    public static void queryPagedFiles(RequestQueryFile requestBean, int page, final RequestOptionListener listener) {
        // Writes the page number into the caller's own bean before posting, so the same
        // RequestQueryFile can be reused for the next page and will then carry the last page
        // requested.
        requestBean.pageNo = page;
        CloudHttpUtils.post(InterfaceMethod.FILE_QUERY_PAGED_FILES, requestBean, new ResponseCallback<FileListBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onError(QUERY_PAGE);
            }

            @Override
            public void onResponse(ResponseBean<FileListBean> response, int id) {
                listener.onSuccess(QUERY_PAGE, new FileOptionResponse<>(response.data));
            }
        });
    }

    /**
     * 查询即时通讯的文件列表
     */
    public static void queryChatFile(int pageNo, String fromUser, String toUser, String familyId,
                                     String fileType, String periodTime, int flag, final RequestOptionListener listener) {
        // Builds a fresh request bean from the arguments instead of taking one from the caller;
        // the listener receives the raw item list rather than a FileListBean.
        ChatFileRequestBean requestBean = new ChatFileRequestBean();
        requestBean.pageNo = pageNo;
        // Integer.MAX_VALUE as page size asks the server to return every matching chat file in one
        // page, so pageNo normally stays at its first value.
        requestBean.pageSize = Integer.MAX_VALUE;
        requestBean.fromUser = fromUser;
        requestBean.toUser = toUser;
        requestBean.familyId = familyId;
        requestBean.fileType = fileType;
        requestBean.periodTime = periodTime;
        requestBean.flag = flag;
        // The device tag is fixed to "android" for every chat file query made from here.
        requestBean.loginDevice = "android";

        CloudHttpUtils.post(InterfaceMethod.IM_QUERY_FILE_LIST, requestBean,
                new ResponseCallback<List<FileListBean.ItemsBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(QUERY_CHAT_FILE);
                    }

                    @Override
                    public void onResponse(ResponseBean<List<FileListBean.ItemsBean>> response, int id) {
                        listener.onSuccess(QUERY_CHAT_FILE, new FileOptionResponse<>(response.data));
                    }
                });
    }


    /**
     * 保存文件/单个,复制到个人网盘
     */
    public static void save(Activity activity, int cloudType, String fileId, final RequestOptionListener listener) {
        // Wraps the single id in a one-element list and goes through the multi-file overload, so
        // both paths share the same cloud type branching.
        ArrayList<String> files = new ArrayList<>();
        files.add(fileId);
        save(activity, cloudType, files, listener);
    }

    /**
     * 保存文件/多个,复制到个人网盘
     */
    public static void save(Activity activity, int cloudType, ArrayList<String> files, RequestOptionListener listener) {
        // For cloudType 2 the copy is sent at once, with a null family id and "root" as the
        // parent, so the file lands in the personal drive root. For example, save(activity, 2,
        // ids, l) posts FILE_COPY with fileParent "root" and reports SAVE to l.
        if (cloudType == 2) {
            saveOption(activity, null, "root", files, listener);
        } else {
            // Any other cloud type lets the user pick a destination in SelectPathActivity (file
            // option 3, request code 0); the listener is not passed on in this branch.
            SelectPathActivity.startForResult(activity,3,cloudType,null,files,0);
        }
    }


    /**
     * Posts a copy of the given file ids into fileParent and, on success, posts a RefreshFileBean
     * on EventBus so open file lists reload. The listener may be null here, unlike in delete,
     * rename and createDir.
     */
    public static void saveOption(Activity activity, String familyId, String fileParent, List<String> files,
                                   final RequestOptionListener listener) {
        final CustomProgressDialog dialog = new CustomProgressDialog(activity, activity.getString(R.string.common_loading));
        dialog.show();

        // initRequestBean may already set a family id from AppContext; the assignment below always
        // replaces it with the argument, so a null argument clears it.
        RequestBean requestBean = initRequestBean();
        requestBean.fileParent = fileParent;
        requestBean.familyId = familyId;
        requestBean.files = files;

        CloudHttpUtils.post(InterfaceMethod.FILE_COPY, requestBean, new ResponseCallback<Boolean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                if (listener != null)
                    listener.onError(SAVE);
            }

            @Override
            public void onResponse(ResponseBean<Boolean> response, int id) {
                // The progress dialog is dismissed first in both callbacks so it never outlives
                // the request, whatever the listener does next.
                dialog.dismiss();
                        /*通知刷新*/
                RefreshFileBean fileBean = new RefreshFileBean();
                // The refresh event carries no parent or family id, unlike the one posted after an
                // upload.
                EventBus.getDefault().post(fileBean);
                if (listener != null)
                    listener.onSuccess(SAVE, null);
            }
        });
    }


    // 删除文件 -----------------------------------
    public static void deleteMultiWithDialog(final Context context, final int cloudType, final List<String> fileIds, final RequestOptionListener listener) {
        // Asks for confirmation and only then calls delete with the same arguments; cancel does
        // nothing and the listener is not told.
        AlertDialog delDialog = new AlertDialog.Builder(context)
                .setMessage(R.string.cloud_delete_dialog_msg)
                .setPositiveButton(R.string.common_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(context,cloudType,fileIds, listener);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
        delDialog.show();
    }

    /**
     * 删除文件/单个
     */
    public static void deleteSingleWithDialog(final Context context, final int cloudType, final String fileId, final RequestOptionListener listener) {
        // The single-id list is built inside the click handler, so nothing is allocated unless the
        // user confirms.
        AlertDialog delDialog = new AlertDialog.Builder(context)
                .setMessage(R.string.cloud_delete_dialog_msg)
                .setPositiveButton(R.string.common_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> fileIds = new ArrayList<>();
                        fileIds.add(fileId);
                        delete(context,cloudType,fileIds, listener);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
        // The builder's message is replaced after create(): cloudType 2 keeps the general delete
        // text, any other type shows the private drive text instead.
        if (cloudType == 2) {
            delDialog.setMessage(context.getString(R.string.cloud_delete_dialog_msg));
        } else {
            delDialog.setMessage(context.getString(R.string.cloud_delete_dialog_private_msg));
        }
        delDialog.show();
    }


    /**
     * 删除文件/多个
     */
    public static void delete(Context context, int cloudType, List<String> fileIds, final RequestOptionListener listener) {
        // The listener is called without a null check in both callbacks, so callers must pass one;
        // success reports the server's Boolean wrapped in a FileOptionResponse.
        final CustomProgressDialog dialog = new CustomProgressDialog(context, context.getString(R.string.common_loading));
        dialog.show();

        RequestBean requestBean = initRequestBean();

        requestBean.files = fileIds;

        String url;
        // The endpoint depends only on the cloudType argument, while the family id in the bean
        // comes from AppContext's cloudType in initRequestBean, so the two must agree for a family
        // drive delete.
        if (cloudType == 2) {
            //家庭网盘直接删除文件（不放入回收站）
            url = InterfaceMethod.FILE_DIRECT_DELETE;
        } else {
            //删除文件（放入回收站）
            url = InterfaceMethod.FILE_DELETE;
        }
        CloudHttpUtils.post(url, requestBean, new ResponseCallback<Boolean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                listener.onError(DELETE);
            }

            @Override
            public void onResponse(ResponseBean<Boolean> response, int id) {
                dialog.dismiss();
                listener.onSuccess(DELETE, new FileOptionResponse<>(response.data));
            }
        });
    }


    // 重命名 -----------------------------------
    public static void renameWithDialog(final Context context, final String fileId, final boolean isDir, final String oldName, final RequestOptionListener listener) {
        // Builds an input field prefilled with the current name. For files the suffix is stripped
        // here and re-added in rename, so the user edits only the base name; for folders the full
        // name is shown and sent.
        final EditText etName = new EditText(context);
        if (isDir) {
            etName.setText(oldName);
            etName.setSelection(oldName.length());
        } else {
            //截取文件名（不包括后缀）
            String oldNameNoSuff = oldName.replace(FileUtils.getFileSuff(oldName), "");
            // The cursor is placed at the end of the prefilled text so typing extends the name
            // rather than replacing it.
            etName.setText(oldNameNoSuff);
            etName.setSelection(oldNameNoSuff.length());
        }
        final AlertDialog renameDialog = new AlertDialog.Builder(context)
                .setTitle("重命名")
                .setView(etName)
                .setPositiveButton(R.string.common_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only an empty field is rejected; a name made only of spaces passes,
                        // unlike the trimmed check in createDirWithDialog.
                        if (!TextUtils.isEmpty(etName.getText())) {
                            rename(context,isDir,fileId, etName.getText().toString(), oldName, listener);
                        } else {
                            CommonUtils.showToast("文件名不能为空");
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();

        // 设置可以获取焦点
        etName.setFocusable(true);
        etName.setFocusableInTouchMode(true);
        // 请求获取焦点
        etName.findFocus();
        // 调用系统输入法
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is forced open before the dialog is shown; the dismiss listener below
        // is what hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_NOT_ALWAYS);
        renameDialog.show();
        // On any dismissal, whether confirm, cancel or back, focus is dropped and the keyboard is
        // hidden using the EditText's window token, so it does not stay up over the file list.
        renameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.e("dismiss");
                etName.setFocusable(false);
                etName.setFocusableInTouchMode(false);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
            }
        });

    }

    /**
     * Sends the rename and reports the final name, not the server result, so the caller can update
     * its row locally without a new query.
     */
    public static void rename(final Context context, final boolean isDir, String fileId, String newName, String oldName, final RequestOptionListener listener) {
        final CustomProgressDialog dialog = new CustomProgressDialog(context, context.getString(R.string.common_loading));
        dialog.show();

        final RequestBean bean = initRequestBean();
        bean.fileId = fileId;
        // For a file, the same FileUtils.getFileSuff(oldName) value that renameWithDialog removed
        // is appended back, so the suffix survives even though the user never saw it.
        if (isDir) {
            bean.fileName = newName;
        } else {
            //文件加上后缀
            bean.fileName = newName + FileUtils.getFileSuff(oldName);
        }
        CloudHttpUtils.post(InterfaceMethod.FILE_RENAME, bean, new ResponseCallback<Boolean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                listener.onError(RENAME);
            }

            @Override
            public void onResponse(ResponseBean<Boolean> response, int id) {
                dialog.dismiss();
                // bean.fileName is used because it already has the suffix appended, matching what
                // was sent to the server.
                listener.onSuccess(RENAME, new FileOptionResponse<>(bean.fileName));
            }
        });
    }


    // 创建文件夹
    public static void createDirWithDialog(final Context context, final String fileParent,
                                           final RequestOptionListener listener) {
        // Prompts for a folder name and calls createDir with fileParent unchanged; the family id
        // comes from AppContext through initRequestBean, not from an argument.
        final EditText etNewFolder = new EditText(context);
        etNewFolder.setHint(R.string.cloud_create_dir_hint);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.cloud_menu_new_folder)
                .setView(etNewFolder)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.cloud_create_dir_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rejects both empty input and input that trims to empty, but the
                        // untrimmed text is what gets sent, so leading or trailing spaces are
                        // kept.
                        if (!TextUtils.isEmpty(etNewFolder.getText()) && !TextUtils.isEmpty(etNewFolder.getText().toString().trim())) {
                            createDir(context,etNewFolder.getText().toString(), fileParent, listener);
                        } else {
                            CommonUtils.showToast(context.getString(R.string.cloud_create_file_no_name));
                        }
                    }
                })
                .create();
        dialog.show();

        // 设置可以获取焦点
        etNewFolder.setFocusable(true);
        etNewFolder.setFocusableInTouchMode(true);
        // 请求获取焦点
        etNewFolder.findFocus();
        // 调用系统输入法
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_NOT_ALWAYS);
        // Registered after show(); it still fires because dismissal happens only later, and it
        // hides the keyboard that was forced open above.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.e("dismiss");
                etNewFolder.setFocusable(false);
                etNewFolder.setFocusableInTouchMode(false);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etNewFolder.getWindowToken(), 0);
            }
        });
    }

    /**
     * The created item returned by the server is ignored; success reports CREATE with null data,
     * so the caller has to reload the list to see the folder.
     */
    public static void createDir(Context context, String fileName, String fileParent,
                                 final RequestOptionListener listener) {
        final CustomProgressDialog dialog = new CustomProgressDialog(context, context.getString(R.string.common_loading));
        dialog.show();
        final RequestBean bean = initRequestBean();
        bean.fileName = fileName;
        bean.fileParent = fileParent;
        CloudHttpUtils.post(InterfaceMethod.FILE_CREATE_DIR, bean, new ResponseCallback<FileListBean.ItemsBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                listener.onError(CREATE);
            }

            @Override
            public void onResponse(ResponseBean<FileListBean.ItemsBean> response, int id) {
                dialog.dismiss();
                // The listener is called without a null check here too, so createDirWithDialog's
                // caller must supply one.
                listener.onSuccess(CREATE, null);
            }
        });
    }




    /**
     * Initializes a batch upload: checks the count and per-file size, hashes each file, posts
     * FILE_BATCH_INIT, queues an UploadInfo per returned entry in UploadInTask, and then opens
     * TransferActivity and closes the calling activity. Nothing is sent unless every file passes
     * the size check.
     */
    public static void fileInitAndUpload(final Activity mContext, List<String> filePaths, final String familyId,
                                         final String fileParent, final int cloudType){
        // At most 50 paths per batch; 51 or more only show the too-many toast and nothing is
        // hashed or sent.
        if (filePaths.size()<=50){
            final CustomProgressDialog dialog = new CustomProgressDialog(mContext,mContext.getString(R.string.common_loading));
            dialog.show();

            // Hashing reads every file whole, so it runs off the main thread, on a copy of the
            // paths that the caller may clear meanwhile.
            final List<String> paths = new ArrayList<>(filePaths);
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Map<String, File> md5Path = new HashMap<>();

                    FileInitBean fileInitBean = new FileInitBean();
                    fileInitBean.fileInits = new ArrayList<>();

                    for(String path : paths){
                        FileInitBean.FileInit fileInit = new FileInitBean.FileInit();
                        File file = new File(path);
                        // 524288000 bytes is 500 × 1024 × 1024. The first file over that size ends
                        // the whole task before any request, even if earlier files were already
                        // hashed.
                        if (file.length()>524288000L){
                            CommonUtils.showToast(R.string.upload_too_big);
                            dialog.dismiss();
                            return;
                        }
                        fileInit.fileName = file.getName();
                        if (cloudType == 2){
                            fileInit.familyId = familyId;
                        }
                        fileInit.fileParent = fileParent;
                        fileInit.fileSize = file.length();
                        // The whole file is hashed before the request is built, so large selections
                        // delay the upload.
                        fileInit.md5 = Md5Utils.getBigFileMD5String(file);
                        fileInit.userName = AppContext.getInstance().getUsername();

                        // Keyed by hash so each server entry, which returns its md5, can be
                        // matched back to a local path. Two files with identical content share a
                        // key, and the later one replaces the earlier in the map.
                        md5Path.put(fileInit.md5,file);

                        fileInitBean.fileInits.add(fileInit);
                    }
                    // The post is issued from the worker thread once all hashes are done;
                    // fileInits keeps the order of the selected paths.
                    CloudHttpUtils.post(InterfaceMethod.FILE_BATCH_INIT, fileInitBean, new ResponseCallback<List<ResponseFileInit>>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dialog.dismiss();
                            CommonUtils.showToast("初始化失败");
                        }

                        @Override
                        public void onResponse(ResponseBean<List<ResponseFileInit>> response, int id) {
                            dialog.dismiss();
                            // Only a SUCCESS code queues tasks and leaves the screen; any other
                            // code only dismisses the progress dialog, so the user stays on the
                            // page with no message.
                            if (response!=null&&response.code ==Code.SUCCESS){
                                for (ResponseFileInit fileInit: response.data){
                                    UploadInfo info = fileInit.getUploadInfo();
                                    info.type = cloudType;
                                    info.filePath = md5Path.get(fileInit.md5).getAbsolutePath();
                                    // A "normal" status is treated as already present on the
                                    // server: the task is marked state 1 with the current time,
                                    // and a refresh event for this parent and family is posted,
                                    // one event per such file.
                                    if ("normal".equals(fileInit.fileStatus)){
                                        info.uploadState = 1;
                                        info.time  = System.currentTimeMillis();
                                        RefreshFileBean bean = new RefreshFileBean();
                                        bean.fileParent = fileParent;
                                        bean.familyId = familyId;
                                        EventBus.getDefault().post(bean);
                                    }else {
                                        // Any other status needs a real upload, so the target
                                        // family and parent are stored on the task and the state
                                        // is set to -1 before it is queued.
                                        info.familyId = familyId;
                                        info.fileParent = fileParent;
                                        info.uploadState = -1;
                                    }
                                    UploadInTask.instance().addTask(info);
                                }
                                // selectPosition 1 is passed to TransferActivity; finish() then
                                // removes the picker activity from the back stack.
                                Intent intent = new Intent(mContext, TransferActivity.class);
                                intent.putExtra("selectPosition",1);
                                mContext.startActivity(intent);
                                mContext.finish();
                            }
                        }
                    });
                }
            });
        }else {
            CommonUtils.showToast(R.string.upload_too_many);
        }

    }


    /**
     * 更多
     */
    public static void more(final Activity activity, final Fragment fragment, final int cloudType, final String familyId, final FileListBean.ItemsBean fileBean, final RequestOptionListener listener, final int code) {
        // Labels and icons are parallel arrays indexed together; the dialog's click index i
        // matches a position in optionList, so 0 is move, 1 is rename and 2 is share.
        String[] moreOption = {activity.getString(R.string.cloud_file_option_move), activity.getString(R.string.cloud_file_option_rename), activity.getString(R.string.cloud_file_option_share)};
        int[] optionDrawable = {R.mipmap.option_icon_move, R.mipmap.option_icon_rename, R.mipmap.option_icon_share};
        ArrayList<HashMap<String, Object>> optionList = new ArrayList<>();
        for (int i = 0; i < moreOption.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("txt", moreOption[i]);
            map.put("icon", optionDrawable[i]);
            optionList.add(map);
            // For a folder the loop stops after adding rename, so only two rows exist and index 2
            // (share) can never be clicked; a file gets all three.
            if (fileBean.isDir && i == 1) {
                break;
            }
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(activity, optionList,
                R.layout.dialog_option_icon, new String[]{"txt", "icon"}, new int[]{R.id.tv_txt, R.id.iv_icon});
        moreOptionDialog = new AlertDialog.Builder(activity).setSingleChoiceItems(simpleAdapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (i == 0) {
                    ArrayList<String> files = new ArrayList<>();
                    files.add(fileBean.fileId);
                    // Without a fragment the move picker starts from the activity through
                    // SelectPathActivity.startForResult with file option 2. With a fragment the
                    // same extras are set by hand and the fragment starts it, so the result comes
                    // back to the fragment's onActivityResult under the same request code.
                    if(fragment==null){
                        SelectPathActivity.startForResult(activity,2,cloudType,familyId,files,code);
                    }else{
                        Intent intent = new Intent(activity,SelectPathActivity.class);
                        intent.putExtra("fileOption",2);
                        intent.putExtra("familyId",familyId);
                        intent.putExtra("cloudType",cloudType);
                        intent.putStringArrayListExtra("fileSelect",files);
                        fragment.startActivityForResult(intent,code);
                    }
                } else if (i == 1) {
                    RequestOptionUtils.renameWithDialog(activity, fileBean.fileId, fileBean.isDir, fileBean.fileName, listener);
                } else if (i == 2) {
                    ShareUtil.getInstance().showShare(activity, fileBean);
                }
                // Reads the static field rather than the dialog argument, so it dismisses
                // whichever menu was stored last.
                moreOptionDialog.dismiss();
            }
        }).create();
        moreOptionDialog.show();
    }

    /**
     * Multi-selection menu with only move and share, since renaming needs a single target; the
     * fragment branch works as in more.
     */
    public static void moreMulti(Activity activity, Fragment fragment, final int cloudType, final String familyId, final List<FileListBean.ItemsBean> selectFiles, final int code) {
        String[] moreOption = {activity.getString(R.string.cloud_file_option_move), activity.getString(R.string.cloud_file_option_share)};
        int[] optionDrawable = {R.mipmap.option_icon_move, R.mipmap.option_icon_share};
        ArrayList<HashMap<String, Object>> optionList = new ArrayList<>();
        for (int i = 0; i < moreOption.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("txt", moreOption[i]);
            map.put("icon", optionDrawable[i]);
            optionList.add(map);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(activity, optionList,
                R.layout.dialog_option_icon, new String[]{"txt", "icon"}, new int[]{R.id.tv_txt, R.id.iv_icon});
        moreOptionDialog = new AlertDialog.Builder(activity).setSingleChoiceItems(simpleAdapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (i == 0) {
                    ArrayList<String> files = new ArrayList<>();
                    // Collects every selected file id in selection order so the move picker
                    // receives the whole batch.
                    for (int j = 0; j < selectFiles.size(); j++) {
                        files.add(selectFiles.get(j).fileId);
                    }
                    if(fragment==null){
                        SelectPathActivity.startForResult(activity,2,cloudType,familyId,files,code);
                    }else{
                        Intent intent = new Intent(activity,SelectPathActivity.class);
                        intent.putExtra("fileOption",2);
                        intent.putExtra("familyId",familyId);
                        intent.putExtra("cloudType",cloudType);
                        intent.putStringArrayListExtra("fileSelect",files);
                        fragment.startActivityForResult(intent,code);
                    }
                } else if (i == 1) {
                    ShareUtil.getInstance().showShare(activity, selectFiles);
                }
                moreOptionDialog.dismiss();
            }
        }).create();
        moreOptionDialog.show();
    }

    /**
     * 更多
     */
    public static void moreMulti(final Activity activity, final List<FileListBean.ItemsBean> fileList, final RequestOptionListener listener, final int code) {
        // Same two-row menu as the other moreMulti, but without a fragment or family id; index 1
        // shares the whole list through ShareUtil.
        String[] moreOption = {activity.getString(R.string.cloud_file_option_move), activity.getString(R.string.cloud_file_option_share)};
        int[] optionDrawable = {R.mipmap.option_icon_move, R.mipmap.option_icon_share};
        ArrayList<HashMap<String, Object>> optionList = new ArrayList<>();
        for (int i = 0; i < moreOption.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("txt", moreOption[i]);
            map.put("icon", optionDrawable[i]);
            optionList.add(map);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(activity, optionList,
                R.layout.dialog_option_icon, new String[]{"txt", "icon"}, new int[]{R.id.tv_txt, R.id.iv_icon});
        moreOptionDialog = new AlertDialog.Builder(activity).setSingleChoiceItems(simpleAdapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (i == 0) {
                    Intent intent = new Intent(activity, SelectPathActivity.class);
                    ArrayList<String> files = new ArrayList<>();
                    for (int j = 0; j < fileList.size(); j++) {
                        files.add(fileList.get(j).fileId);
                    }
                    intent.putExtra("fileOption", 2);
                    intent.putStringArrayListExtra("fileSelect", files);
                } else if (i == 1) {
                    ShareUtil.getInstance().showShare(activity, fileList);
                }
                moreOptionDialog.dismiss();
            }
        }).create();
        moreOptionDialog.show();
    }


    /**
     * Common start for write requests: the user name is always set, and the family id only when
     * AppContext's current cloudType is 2; otherwise it stays at the RequestBean default.
     */
    @NonNull
    private static RequestBean initRequestBean() {
        RequestBean bean = new RequestBean();
        bean.userName = AppContext.getInstance().getUsername();
        if (AppContext.getInstance().cloudType == 2) {
            bean.familyId = AppContext.getInstance().familyId;
        }
        return bean;
    }

}
