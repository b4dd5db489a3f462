package com.quanoto.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.EditText;

import com.quanoto.cloud.album.AlbumActivity;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.mine.activity.LoginActivity;
import com.quanoto.cloud.server.StandInServer;
import com.quanoto.cloud.socket.netty.NettyClient;
import com.quanoto.cloud.utils.PreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The part of Android that Robolectric leaves out, for the start and the tests: one stand-in
 * server for the run (fresh state for each test), the app pointed at it, Wi-Fi reported as
 * connected, services the app starts or binds really started, the permissions it asks for
 * allowed, the next activity the app starts followed, and the main looper run until the app's
 * background work (HTTP calls, AsyncTasks) is done.
 */
final class Host {
    private Host() {}

    /**
     * InterfaceMethod reads its addresses once per class loader, so the server keeps its port
     * for the whole run; its state is made fresh for each test.
     */
    private static StandInServer server;

    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** The services running, one a class, stopped at tearDown. */
    private static final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<? extends Service>> services = new java.util.HashMap<>();

    /** Activities started for a result: the child, its parent and the parent's request. */
    private static final List<Object[]> pendingResults = new ArrayList<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts (once) and resets the stand-in, points the develop addresses at it, reports Wi-Fi. */
    static StandInServer setUp() throws IOException {
        // Robolectric's native graphics looks up its JNI classes (java.nio buffers) once, on first
        // use: do it here on the test thread; a first use on a render thread can abort the JVM.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.IntBuffer.allocate(1));
        if (server == null) {
            server = new StandInServer().start(0);
        }
        server.reset();
        app().getSharedPreferences(PreferencesUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("requestAddress", 3)
                .putString("developServer", "127.0.0.1:" + server.port() + ":" + server.imPort())
                .commit();
        // fastjson leaves out its ASM deserializers on Android (they miss fields under the sandbox)
        com.alibaba.fastjson.parser.ParserConfig.getGlobalInstance().setAsmEnable(false);
        DeviceMedia.clear();
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        DeviceContacts.clear();
        Robolectric.setupContentProvider(DeviceContacts.class, android.provider.ContactsContract.AUTHORITY);
        pendingResults.clear();
        boundServices.clear();
        bindings.clear();
        startedBound.clear();
        answered.clear();
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy(); // a test that did not tear down must not leave its services listening
        }
        services.clear();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        return server;
    }

    static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        controllers.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** The controller of an activity the test started, to pause or resume it as leaving and coming back would. */
    static ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    /**
     * Starts the activity the app asked for first, as Android would: with CLEAR_TOP the live
     * instance of that class gets the intent through onNewIntent and those above it finish.
     * Null when none was asked for.
     */
    static Activity next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            allowPermissions();
            return next();
        }
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            takePhoto(intent);
            return next();
        }
        String name = intent.getComponent().getClassName();
        Intent asked = intent;
        intent = parceled(intent);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < controllers.size(); i++) {
                ActivityController<? extends Activity> c = controllers.get(i);
                if (c.get().getClass().getName().equals(name) && !c.get().isFinishing() && !c.get().isDestroyed()) {
                    for (int j = controllers.size() - 1; j > i; j--) {
                        finish(controllers.get(j));
                    }
                    c.newIntent(intent);
                    idle();
                    return c.get();
                }
            }
        }
        // started for a result: the requester is the activity in front
        Activity parent = null;
        for (ActivityController<? extends Activity> c : controllers) {
            if (!c.get().isFinishing() && !c.get().isDestroyed()) {
                parent = c.get();
            }
        }
        ShadowActivity.IntentForResult forResult = parent == null ? null
                : shadowOf(parent).peekNextStartedActivityForResult();
        if (forResult != null && forResult.intent.filterEquals(asked)) {
            shadowOf(parent).getNextStartedActivityForResult();
        } else {
            parent = null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity child = launch(cls, intent);
            if (parent != null) {
                pendingResults.add(new Object[]{child, parent, forResult});
            }
            return child;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent as the started activity gets it on Android: its extras are copies, written to a parcel and read back. */
    private static Intent parceled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(app().getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** As Android does: a finished activity started for a result hands it to its parent. */
    private static boolean deliverResults() {
        for (int i = 0; i < pendingResults.size(); i++) {
            Object[] p = pendingResults.get(i);
            Activity child = (Activity) p[0];
            if (child.isFinishing()) {
                pendingResults.remove(i);
                shadowOf((Activity) p[1]).receiveResult(((ShadowActivity.IntentForResult) p[2]).intent,
                        shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
                return true;
            }
        }
        return false;
    }

    /** A photo placed on the device: a PNG of one colour in DCIM/folder, listed in the MediaStore. */
    static File addPhoto(String folder, int color) throws IOException {
        File dir = new File(app().getExternalFilesDir(null), "DCIM/" + folder);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + DeviceMedia.rows.size() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.BUCKET_ID, folder.hashCode());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.Images.Media.SIZE, file.length());
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** Ends every activity the test started, so none stays registered on the EventBus. */
    static void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            finish(controllers.get(i));
        }
        controllers.clear();
        for (org.robolectric.android.controller.ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        NettyClient.getInstance().closeChannel();
    }

    private static void finish(ActivityController<? extends Activity> c) {
        if (!c.get().isDestroyed()) {
            c.get().finish();
            c.pause().stop().destroy();
        }
    }

    /** The text of the last toast the app showed. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a button (DialogInterface.BUTTON_POSITIVE, …) of the dialog shown last. */
    static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Logs in, turns the private-space lock off (Mine → 账户安全) and opens 私密空间. */
    static MainActivity openMyCloud(String mobile, String password) {
        MainActivity main = login(mobile, password);
        AppContext.getInstance().setLockOpen(false);
        click(main, R.id.rb_private_cloud);
        return main;
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    static MainActivity login(String mobile, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.user_name, mobile);
        type(login, R.id.pass_word, password);
        click(login, R.id.login);
        return (MainActivity) next();
    }

    /** Runs the main looper, starts the services the app asked for and waits for its HTTP calls. */
    static void idle() {
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = startServices() || deliverResults() || allowPermissions()
                    || OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0
                    || ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean startServices() {
        boolean started = false;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (app().getPackageManager().resolveService(intent, 0) == null) {
                continue; // Android starts only services the manifest declares
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> bound = boundServices.get(cls.getName());
                if (bound != null) {
                    startedBound.add(bound.get());
                    bound.withIntent(intent).startCommand(0, 1);
                } else {
                    // As Android does: one instance a service class, later starts reach it again.
                    ServiceController<? extends Service> running = services.get(cls);
                    if (running == null) {
                        running = Robolectric.buildService(cls, intent).create();
                        services.put(cls, running);
                    }
                    running.withIntent(intent).startCommand(0, 1);
                }
                started = true;
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return started;
    }

    /** Clicks the avatar control, checks the device's one photo in the album, crops it, returns. */
    static void pickAndCropThePhoto(Activity screen, int avatarId) {
        click(screen, avatarId);
        Activity album = next();
        assertTrue(album instanceof AlbumActivity);
        RecyclerView grid = layOut((RecyclerView) album.findViewById(R.id.rv_album_content));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(album, R.id.tv_album_done);
        click(album, R.id.tv_album_crop_ok);
    }

    static void pickDate(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = findDatePicker(dialog.getWindow().getDecorView());
        picker.updateDate(year, month, day);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    static DatePicker findDatePicker(android.view.View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                DatePicker found = findDatePicker(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Measures and lays out a list so that its rows exist. */
    static RecyclerView layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        idle();
        return list;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Reports the device's network (Wi-Fi and mobile) up or down and broadcasts the change. */
    static void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf(cm).setActiveNetworkInfo(up ? wifi : null); // (null clears the networks: set them after)
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    // ---- finding and clicking what a screen shows (lists, dialogs, popup menus) ----

    /** The activity's window, laid out with every list in it tall enough to hold all its rows. */
    static android.view.View window(Activity activity) {
        return expand(activity.getWindow().getDecorView());
    }

    /** The window of the dialog shown last, laid out. */
    static android.view.View dialogWindow() {
        return expand(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The content of the popup window shown last, laid out. */
    static android.view.View popup() {
        return expand(shadowOf(app()).getLatestPopupWindow().getContentView());
    }

    private static android.view.View expand(android.view.View root) {
        int w = android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY);
        int h = android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY);
        root.measure(w, h);
        root.layout(0, 0, 720, 1280);
        List<RecyclerView> lists = new ArrayList<>();
        collect(root, RecyclerView.class, lists);
        for (RecyclerView list : lists) {
            list.measure(w, android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getLeft() + 720, list.getTop() + 20000);
        }
        return root;
    }

    static <T> void collect(android.view.View v, Class<T> cls, List<T> into) {
        if (cls.isInstance(v)) {
            into.add(cls.cast(v));
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), cls, into);
            }
        }
    }

    /** The texts of the shown TextViews under root, in layout order. */
    static List<String> texts(android.view.View root) {
        List<android.widget.TextView> views = new ArrayList<>();
        collect(root, android.widget.TextView.class, views);
        List<String> out = new ArrayList<>();
        for (android.widget.TextView t : views) {
            if (t.isShown()) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The shown TextView under root with exactly this text, or null. */
    static android.widget.TextView findText(android.view.View root, String text) {
        List<android.widget.TextView> views = new ArrayList<>();
        collect(root, android.widget.TextView.class, views);
        for (android.widget.TextView t : views) {
            if (t.isShown() && text.equals(t.getText().toString())) {
                return t;
            }
        }
        return null;
    }

    /** The list row (or list item) under root that shows this text. */
    static android.view.View row(android.view.View root, String text) {
        android.view.View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("not shown: " + text + " in " + texts(root));
        }
        while (v.getParent() instanceof android.view.View
                && !(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (android.view.View) v.getParent();
        }
        return v;
    }

    /** Taps what shows this text under root: its list row or list item, or the view itself. */
    static void clickText(android.view.View root, String text) {
        android.view.View row = row(root, text);
        if (row.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else if (row.getParent() instanceof RecyclerView) {
            row.performClick();
        } else {
            findText(root, text).performClick();
        }
        idle();
    }

    /** Taps the view with this id in the list row that shows text. */
    static void clickInRow(android.view.View root, String text, int id) {
        row(root, text).findViewById(id).performClick();
        idle();
    }

    /** Types into the (first) text field of the dialog shown last. */
    static void typeInDialog(String text) {
        List<EditText> fields = new ArrayList<>();
        collect(dialogWindow(), EditText.class, fields);
        fields.get(0).setText(text);
    }

    /**
     * Another user's client: logs mobile in over HTTP and posts body (JSON) to the API path as
     * them. Returns the reply's data; fails on any code but 200.
     */
    static Object callAs(String mobile, String password, String path, Object body) throws IOException {
        com.alibaba.fastjson.JSONObject login = new com.alibaba.fastjson.JSONObject();
        login.put("loginName", mobile);
        login.put("password", password);
        com.alibaba.fastjson.JSONObject info = (com.alibaba.fastjson.JSONObject) post("user/login", null, null, login);
        return post(path, info.getString("tokenId"), info.getString("userName"), body);
    }

    private static Object post(String path, String token, String userName, Object body) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.apiUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("accessToken", token);
            c.setRequestProperty("userName", userName);
        }
        c.getOutputStream().write(com.alibaba.fastjson.JSON.toJSONString(body).getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            com.alibaba.fastjson.JSONObject reply = com.alibaba.fastjson.JSON.parseObject(out.toString("UTF-8"));
            if (reply.getIntValue("code") != 200) {
                throw new AssertionError(path + ": " + reply.getString("message"));
            }
            return reply.get("data");
        }
    }

    /** Runs the main looper until the condition holds (an IM push has arrived, a transfer ended), at most 30 s. */
    static boolean waitFor(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }

    /** The list inside an XRecycleView (on a screen tall enough, all its rows exist). */
    static RecyclerView rows(android.view.View xRecycleView) {
        android.view.ViewGroup refresh = (android.view.ViewGroup) ((android.view.ViewGroup) xRecycleView).getChildAt(0);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) refresh.getChildAt(i);
            }
        }
        throw new AssertionError("no list in " + xRecycleView);
    }

    /** Permission requests already answered. */
    private static final Set<Object> answered = new HashSet<>();

    /** The user allows what the app asks for: the permission is granted and the answer delivered. */
    private static boolean allowPermissions() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
            if (request != null && !c.get().isDestroyed() && answered.add(request)) {
                shadowOf(app()).grantPermissions(request.requestedPermissions);
                c.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                return true;
            }
        }
        return false;
    }

    /** A contact placed on the device: its name and one mobile number, as the phone book app stores them. */
    static void addContact(String name, String mobile) {
        android.content.ContentResolver resolver = app().getContentResolver();
        Uri raw = resolver.insert(android.provider.ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        long id = android.content.ContentUris.parseId(raw);
        ContentValues row = new ContentValues();
        row.put(Data.RAW_CONTACT_ID, id);
        row.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        row.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, row);
        row = new ContentValues();
        row.put(Data.RAW_CONTACT_ID, id);
        row.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        row.put(Phone.NUMBER, mobile);
        row.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(Data.CONTENT_URI, row);
    }

    // ---- bound services ----

    /** Services bound now (by class name), the class each connection is bound to, bound ones also started. */
    private static final Map<String, ServiceController<? extends Service>> boundServices = new HashMap<>();
    private static final Map<ServiceConnection, String> bindings = new HashMap<>();
    private static final Set<Service> startedBound = new HashSet<>();

    /**
     * bindService as Android does it (Robolectric only records the call and hands a null binder):
     * the service is created once, its onBind binder goes to the connection on the main thread,
     * a start of the bound service reaches that instance (startServices), and the last unbind
     * destroys it unless it was started and has not stopped itself. Installed for every test by
     * robolectric.properties.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class BoundServices extends ShadowContextImpl {
        @Implementation
        protected boolean bindService(final Intent intent, final ServiceConnection conn, int flags) {
            if (app().getPackageManager().resolveService(intent, 0) == null) {
                return false;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> c = boundServices.get(name);
                if (c == null) {
                    try {
                        @SuppressWarnings("unchecked")
                        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                        c = Robolectric.buildService(cls, intent).create();
                    } catch (ClassNotFoundException e) {
                        throw new AssertionError(e);
                    }
                    boundServices.put(name, c);
                }
                bindings.put(conn, name);
                conn.onServiceConnected(intent.getComponent(), c.get().onBind(intent));
            });
            return true;
        }

        @Implementation
        protected void unbindService(ServiceConnection conn) {
            String name = bindings.remove(conn);
            if (name != null && !bindings.containsValue(name)) {
                ServiceController<? extends Service> c = boundServices.remove(name).unbind();
                if (!startedBound.remove(c.get()) || shadowOf(c.get()).isStoppedBySelf()) {
                    c.destroy();
                }
            }
        }
    }

    /**
     * A file placed on the device in Download/, listed in the MediaStore as Android would: in the
     * files table, and also as audio or video by its extension. Returns it.
     */
    static File addDeviceFile(String name, byte[] bytes) throws IOException {
        File dir = new File(app().getExternalFilesDir(null), "Download");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mime = java.util.Arrays.asList("mp4", "3gp", "avi", "mov", "mkv").contains(ext) ? "video/" + ext
                : java.util.Arrays.asList("mp3", "wav", "m4a", "aac", "amr").contains(ext) ? "audio/" + ext
                : ext.equals("zip") ? "application/zip" : ext.equals("apk") ? "application/vnd.android.package-archive"
                : ext.equals("pdf") ? "application/pdf" : ext.equals("txt") ? "text/plain" : null;
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns._ID, DeviceMedia.rows.size() + 1);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        row.put(MediaStore.Video.VideoColumns.DURATION, 5000L);
        row.put(MediaStore.Audio.AudioColumns.TITLE_KEY, name);
        app().getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        if (mime != null && mime.startsWith("video/")) {
            app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new ContentValues(row));
        } else if (mime != null && mime.startsWith("audio/")) {
            app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new ContentValues(row));
        }
        return file;
    }

    /** The camera app: a 640x480 JPEG (orange) written to EXTRA_OUTPUT, RESULT_OK to the front activity. */
    private static void takePhoto(Intent capture) {
        android.net.Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF8800);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            ShadowActivity.IntentForResult forResult = a.isFinishing() ? null : shadowOf(a).getNextStartedActivityForResult();
            if (forResult != null) {
                shadowOf(a).receiveResult(forResult.intent, Activity.RESULT_OK, null);
                idle();
                return;
            }
        }
    }

    /**
     * The microphone (Robolectric's MediaRecorder writes nothing): when the recorder stops, its
     * output file gets what was "heard" since start (wall clock, as the app times it), as AMR-NB:
     * silent 12.2 kbit/s frames of 20 ms.
     * Installed for every run (the start too) by robolectric.properties.
     */
    @Implements(android.media.MediaRecorder.class)
    public static class Microphone extends org.robolectric.shadows.ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = System.currentTimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes("US-ASCII"));
                for (long t = started; t < System.currentTimeMillis(); t += 20) {
                    out.write(0x3C);
                    out.write(new byte[31]);
                }
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets ms of the app's time pass (what it posted with a delay runs), then idles. */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        idle();
    }
}
