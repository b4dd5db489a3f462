package com.quanoto.cloud.receiver;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.bean.AddressBookBean;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.mine.response.PhoneBookResponse;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The phone book: reads the device contacts (ContactsContract phone rows with their display
 * names), backs them up to the server, matches them against app users and writes restored
 * contacts back. Needs READ_CONTACTS (WRITE_CONTACTS for insertContacts); callers ask for it.
 */
public class ContactUtil {

    /**
     * Progress of a backup. Every call arrives on the main thread.
     */
    public interface OnUploadContactListListener<T> {
        void onBeforeUpload();

        /**
         * Percent of the phone book read so far (0 to 90; the upload itself follows).
         */
        void onUploading(int progress);

        /**
         * isOk with the server's record, or false with the reason.
         */
        void onUploadComplete(boolean isOk, Exception e, T data);
    }

    /**
     * Label that marks a custom-typed number as the "iPhone" number.
     */
    private static final String LABEL_IPHONE = "iPhone";

    private static final ContactUtil sInstance = new ContactUtil();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean mUploading;

    private OnUploadContactListListener<PhoneBookResponse> mListener;

    private ContactUtil() {
    }

    public static ContactUtil getInstance() {
        return sInstance;
    }

    /**
     * True from uploadContactList until the server's answer arrives.
     */
    public boolean isUploading() {
        return mUploading;
    }

    /**
     * Backs the phone book up: reads it off the main thread, then POSTs BACKUP_qaddBackUp with
     * the list, the device id and name. While a backup runs, a new call only takes over the
     * listener (a reopened screen attaches itself); null listens to nothing.
     */
    public void uploadContactList(Activity activity, OnUploadContactListListener<PhoneBookResponse> listener) {
        mListener = listener;
        if (mUploading) {
            return;
        }
        mUploading = true;
        if (listener != null) {
            listener.onBeforeUpload();
        }
        final Context context = activity.getApplicationContext();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AddressBookBean> list;
                try {
                    list = readContacts(context, true);
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finishUpload(false, e, null);
                        }
                    });
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty phone book is not sent: it would replace the cloud copy with
                        // nothing.
                        if (list.isEmpty()) {
                            finishUpload(false, new Exception("本机没有联系人"), null);
                            return;
                        }
                        upLoad(InterfaceMethod.BACKUP_qaddBackUp, null, list, new ResponseCallback<PhoneBookResponse>() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                finishUpload(false, e, null);
                            }

                            @Override
                            public void onResponse(ResponseBean<PhoneBookResponse> response, int id) {
                                if (response.data != null) {
                                    finishUpload(true, null, response.data);
                                } else {
                                    finishUpload(false, new Exception(StringUtil.isNotNull(response.message) ? response.message : "同步失败"), null);
                                }
                            }

                            @Override
                            public void onResponseWithCode(ResponseBean<PhoneBookResponse> response, int id) {
                                super.onResponseWithCode(response, id);
                                // Forced update and forced logout call neither onResponse nor
                                // onError; the backup still has to end.
                                if (mUploading) {
                                    finishUpload(false, new Exception(response.message), null);
                                }
                            }
                        });
                    }
                });
            }
        }, "contact-upload");
        thread.setDaemon(true);
        thread.start();
    }

    private void finishUpload(boolean isOk, Exception e, PhoneBookResponse data) {
        mUploading = false;
        LogUtils.log("-------通讯录同步结束------->" + isOk);
        if (mListener != null) {
            mListener.onUploadComplete(isOk, e, data);
        }
    }

    /**
     * POSTs the contacts to url with the current user, the device id and name, and familyId when
     * not null.
     */
    public void upLoad(String url, String familyId, List<AddressBookBean> list, ResponseCallback responseCallback) {
        UploadUserInfoRequest request = new UploadUserInfoRequest(AppContext.getInstance().getUsername());
        if (familyId == null) {
            request.setAddBackUpRequest(list);
        } else {
            request.setAddBackUpRequest(list, familyId);
        }
        CloudHttpUtils.post(url, request, responseCallback);
    }

    /**
     * Reads the phone book on a new thread and sends it to the handler as what=0, obj=the list
     * (empty when it cannot be read).
     */
    public void getAlldAllContactsThread(Context context, final Handler handler) {
        final Context appContext = context.getApplicationContext();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<AddressBookBean> list;
                try {
                    list = readContacts(appContext, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    list = new ArrayList<>();
                }
                handler.obtainMessage(0, list).sendToTarget();
            }
        }, "contact-read");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Number of contacts on the device that have at least one phone number.
     */
    public int getContactCount(Context context) {
        try {
            return readContacts(context, false).size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Writes one contact (name and numbers) to the device's phone book, unless a contact with the
     * same name and first number is already there. A contact without numbers is skipped.
     */
    public void insertContacts(Context context, AddressBookBean bean) {
        String[] numbers = {bean.mobile, bean.mobile_home, bean.mobile_work, bean.mobile_other, bean.mobile_iPhone};
        int[] types = {Phone.TYPE_MOBILE, Phone.TYPE_HOME, Phone.TYPE_WORK, Phone.TYPE_OTHER, Phone.TYPE_CUSTOM};
        String first = null;
        for (String number : numbers) {
            if (StringUtil.isNotNull(number)) {
                first = normalize(number);
                break;
            }
        }
        if (first == null || exists(context, bean.name, first)) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri rawUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        if (rawUri == null) {
            return;
        }
        long rawId = ContentUris.parseId(rawUri);
        if (StringUtil.isNotNull(bean.name)) {
            ContentValues name = new ContentValues();
            name.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
            name.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            name.put(StructuredName.DISPLAY_NAME, bean.name);
            resolver.insert(ContactsContract.Data.CONTENT_URI, name);
        }
        for (int i = 0; i < numbers.length; i++) {
            if (StringUtil.isNotNull(numbers[i])) {
                ContentValues phone = new ContentValues();
                phone.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
                phone.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                phone.put(Phone.NUMBER, normalize(numbers[i]));
                phone.put(Phone.TYPE, types[i]);
                if (types[i] == Phone.TYPE_CUSTOM) {
                    phone.put(Phone.LABEL, LABEL_IPHONE);
                }
                resolver.insert(ContactsContract.Data.CONTENT_URI, phone);
            }
        }
    }

    /**
     * Whether a phone row with this number belongs to a contact of this name.
     */
    private boolean exists(Context context, String name, String number) {
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, null,
                name == null ? Phone.DISPLAY_NAME + " IS NULL" : Phone.DISPLAY_NAME + " = ?",
                name == null ? null : new String[]{name}, null);
        if (cursor == null) {
            return false;
        }
        try {
            int numberIndex = cursor.getColumnIndex(Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            while (cursor.moveToNext()) {
                // Checked here too, in case the provider ignores the selection.
                String rowNumber = numberIndex < 0 ? null : cursor.getString(numberIndex);
                String rowName = nameIndex < 0 ? null : cursor.getString(nameIndex);
                if (rowNumber != null && number.equals(normalize(rowNumber))
                        && (name == null ? rowName == null : name.equals(rowName))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * All phone rows grouped into one bean per contact, in the provider's order. Each number goes
     * to the field of its type (mobile, home, work, custom "iPhone"), anything else or a second
     * number of a type already filled to mobile_other while it is free.
     *
     * @param reportProgress post read progress (0 to 90) to the backup listener
     */
    private List<AddressBookBean> readContacts(Context context, boolean reportProgress) {
        Map<String, AddressBookBean> contacts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            int idIndex = cursor.getColumnIndex(Phone.CONTACT_ID);
            int nameIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(Phone.NUMBER);
            int typeIndex = cursor.getColumnIndex(Phone.TYPE);
            int labelIndex = cursor.getColumnIndex(Phone.LABEL);
            int total = cursor.getCount();
            int row = 0;
            int lastProgress = -1;
            while (cursor.moveToNext()) {
                row++;
                String number = numberIndex < 0 ? null : cursor.getString(numberIndex);
                if (StringUtil.isNullOrEmpty(number)) {
                    continue;
                }
                number = normalize(number);
                String name = nameIndex < 0 ? null : cursor.getString(nameIndex);
                String key = idIndex >= 0 ? cursor.getString(idIndex) : (name != null ? name : number);
                AddressBookBean bean = contacts.get(key);
                if (bean == null) {
                    bean = new AddressBookBean();
                    bean.name = name;
                    contacts.put(key, bean);
                }
                int type = typeIndex < 0 || cursor.isNull(typeIndex) ? Phone.TYPE_MOBILE : cursor.getInt(typeIndex);
                String label = labelIndex < 0 ? null : cursor.getString(labelIndex);
                putNumber(bean, type, label, number);

                if (reportProgress && total > 0) {
                    final int progress = row * 90 / total;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onUploading(progress);
                                }
                            }
                        });
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(contacts.values());
    }

    private static void putNumber(AddressBookBean bean, int type, String label, String number) {
        if (type == Phone.TYPE_MOBILE && bean.mobile == null) {
            bean.mobile = number;
        } else if (type == Phone.TYPE_HOME && bean.mobile_home == null) {
            bean.mobile_home = number;
        } else if (type == Phone.TYPE_WORK && bean.mobile_work == null) {
            bean.mobile_work = number;
        } else if (type == Phone.TYPE_CUSTOM && LABEL_IPHONE.equals(label) && bean.mobile_iPhone == null) {
            bean.mobile_iPhone = number;
        } else if (bean.mobile_other == null) {
            bean.mobile_other = number;
        }
    }

    /**
     * The number without the spaces and dashes phone books put in ("138 0013-8000").
     */
    private static String normalize(String number) {
        return number.replaceAll("[\\s-]", "");
    }
}
