package com.iflytek.inputmethod.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.download.AbsDownloadHandlerBinder;
import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.download.DownloadHandlerService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.DecodeListener;
import com.iflytek.inputmethod.process.DecoderBinder;
import com.iflytek.inputmethod.setting.view.SettingHost;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.process.interfaces.ImeInputController;
import com.iflytek.stub.server.BusinessServer;
import com.iflytek.util.system.BaseEnvironment;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host's part of a run under Robolectric, as the system would do it: the app's services are
 * ready to be bound, activities are opened from intents, FlyIME is started on a text field and
 * gets key events as the app's window receives them. It reads what the screens show and draws
 * them to PNG files. The app's own code does the rest.
 */
public final class AppHost {
    private final Application app;

    public AppHost() {
        app = RuntimeEnvironment.getApplication();
        // a device with its storage card mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // as in a new process: no key adaptation left by an earlier test's keyboard (this app's
        // adapter service sets its own when the keyboard binds it)
        setEngineConfig(null);
        offerServices();
    }

    public Application app() {
        return app;
    }

    /** Makes every service of the manifest (but the IME) answer bindService, as the system does. */
    private void offerServices() {
        PackageInfo info;
        try {
            info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (info.services == null) {
            return;
        }
        for (ServiceInfo service : info.services) {
            if (service.name.equals(FlyIME.class.getName())) {
                continue;
            }
            Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(), service.name));
            try {
                bind(intent, Class.forName(service.name).asSubclass(Service.class));
            } catch (Throwable e) {
                System.out.println("[host] service " + service.name + " not started: " + e);
            }
        }
    }

    /** Makes the service answer bindService for the intent, as the system does: created, it gives its binder. */
    public static IBinder bind(Intent intent, Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
        return binder;
    }

    /** The launcher activity of the manifest, or the named one. */
    public Intent activityIntent(String className) {
        if (className == null || className.length() == 0) {
            return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        return new Intent().setClassName(app, className);
    }

    public Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        settle(300);
        return controller.get();
    }

    /** Runs the main looper's tasks while background work posts more, for about the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's part: the app is signed with the test key of the server stand-in's plugins. */
    public static void signWithTestKey(Application app) throws Exception {
        try (java.io.InputStream pem = new java.io.FileInputStream(new File(serverData(), "signing/test-key.pem"))) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new android.content.pm.Signature[] {new android.content.pm.Signature(
                            java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(pem).getEncoded())};
        }
    }

    /** A new device has no theme installed: the folder's name (static) outlives the tests that installed some. */
    public static void noInstalledThemes() {
        com.iflytek.util.FileUtils.deleteFile(new File(com.iflytek.inputmethod.newui.entity.util.SkinPaths.themeDirectory));
    }

    /** The server stand-in's data: stubs/server/data, or its copy on the test class path. */
    public static File serverData() throws URISyntaxException {
        File data = new File("stubs/server/data");
        return data.isDirectory() ? data : new File(AppHost.class.getResource("/serverdata").toURI());
    }

    /**
     * Starts the server stand-in on a free port, with its data and a new store, and points the app's
     * operation address (BLC) and log address at it. The caller stops it.
     */
    public static BusinessServer startServer() throws Exception {
        return startServer(0);
    }

    /** The server stand-in on the port (0: a free one), as the app's addresses name it. */
    public static BusinessServer startServer(int port) throws Exception {
        BusinessServer server = new BusinessServer(port, serverData(), Files.createTempDirectory("store").toFile());
        server.start();
        ImeEnvironment.getInstance().getAppConfig().setBlcUrl(server.baseUrl() + "/do.aspx");
        ImeEnvironment.getInstance().getAppConfig().setUpLogUrl(server.baseUrl() + "/uplog.aspx");
        return server;
    }

    /**
     * The download service as the system runs it: a new download manager with the given environment
     * (which gives the proxy; null: direct) in place of the one an earlier test's app left in the
     * process, and the app's download handler bound by its action. runDownloads hands it its commands.
     */
    public static DownloadService startDownloads(BaseEnvironment environment) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        dropInstances(DownloadManager.class);
        DownloadManager.newInstance(app, environment, null, app.getPackageName());
        bind(new Intent(AbsDownloadHandlerBinder.ACTION_BIND).setPackage(app.getPackageName()), DownloadHandlerService.class);
        return Robolectric.buildService(DownloadService.class).create().get();
    }

    /** Hands the download service the commands the app has sent it so far, as the system would start them. */
    public static void runDownloads(DownloadService downloads) {
        Intent command;
        while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (command.getComponent() != null
                    && command.getComponent().getClassName().equals(DownloadService.class.getName())) {
                downloads.onStartCommand(command, 0, 1);
            }
        }
    }

    /** Ends a test's download service (after the commands still queued for it) and server; either may be null. */
    public static void stop(DownloadService downloads, BusinessServer server) {
        if (downloads != null) {
            runDownloads(downloads);
            downloads.onDestroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * A phone with no hardware key adaptation (the bundled one is for the host's device; with one,
     * key taps are silent and show no balloon: see BaseInputProcessor), and none left in the
     * process-wide environment by an earlier keyboard.
     */
    public static void noKeyAdaptation() {
        org.robolectric.shadows.ShadowBuild.setModel("phone");
        setEngineConfig(null);
    }

    /**
     * Sets the piracy check's result (0 passed, 1 failed, -1 not yet checked) and gives the one it
     * replaces: a test begins behind the check in its own call, and puts the result back after.
     */
    public static int setPiracyResult(int result) throws Exception {
        Field checked = com.iflytek.inputmethod.process.PiracyChecker.class.getDeclaredField("checkResult");
        checked.setAccessible(true);
        int was = checked.getInt(null);
        checked.setInt(null, result);
        return was;
    }

    private static void setEngineConfig(Object config) {
        try {
            Field adapter = ImeEnvironment.class.getDeclaredField("engineConfig");
            adapter.setAccessible(true);
            adapter.set(ImeEnvironment.getInstance(), config);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops the one instance a process keeps of each class (its static field "instance") that an
     * earlier test's app left, so that this test's app makes its own, as in a new process.
     */
    public static void dropInstances(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** A finger's press and release at (x, y) of the view. */
    public static void press(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(50);
    }

    /** An app whose activity takes what is shared (ACTION_SEND) of the type, e.g. text/plain. */
    public static void installShareApp(String packageName, String activity, String type) throws Exception {
        android.content.ComponentName share = new android.content.ComponentName(packageName, activity);
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(share);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        pm.addIntentFilterForActivity(share, filter);
    }

    /** A finger's press and release on the middle of the view, given to the root that holds it. */
    public static void press(View root, View view) {
        int[] at = new int[2];
        int[] rootAt = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        press(root, at[0] - rootAt[0] + view.getWidth() / 2f, at[1] - rootAt[1] + view.getHeight() / 2f);
    }

    /** The first text view under the view whose text starts with the text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for at most 10 s, and asserts that it holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Assert.assertTrue(condition.call());
    }

    /** The dialogs showing now (the input method's own window is none). */
    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<Dialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !dialog.getClass().getSimpleName().equals("SoftInputWindow")) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** The texts of the visible text views under the view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The activity's screen with its dialogs over it, as the user sees it. */
    public static Bitmap drawScreen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = draw(decor, 0, 0, true);
        Canvas canvas = new Canvas(bitmap);
        for (Dialog dialog : dialogs()) {
            View dialogView = dialog.getWindow().getDecorView();
            Bitmap top = draw(dialogView, bitmap.getWidth() * 9 / 10, 0, false);
            canvas.drawColor(0x99000000);
            canvas.drawBitmap(top, (bitmap.getWidth() - top.getWidth()) / 2f,
                    Math.max(0, (bitmap.getHeight() - top.getHeight()) / 2f), null);
        }
        return bitmap;
    }

    /**
     * Draws the view (on white when opaque); a view not laid out yet, or given a width, gets that
     * width (else the screen's) and the height (else its own).
     */
    public static Bitmap draw(View view, int width, int height, boolean opaque) {
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        if (view.getWidth() == 0 || view.getHeight() == 0 || width > 0) {
            int w = width > 0 ? width : screenWidth;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (opaque) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    public static File writePng(Bitmap bitmap, String name) throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    /** FlyIME on a text field, started as the system starts an input method. */
    public static final class Ime {
        public final FlyIME service;
        public final EditText field;
        public final EditorInfo info = new EditorInfo();
        public View inputView;

        Ime(FlyIME service, EditText field) {
            this.service = service;
            this.field = field;
        }

        /** Key events for the text: characters as the virtual keyboard gives them, {NAME} as KEYCODE_NAME. */
        public void type(String keys) {
            KeyCharacterMap map = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
            for (int i = 0; i < keys.length(); i++) {
                char c = keys.charAt(i);
                int close = keys.indexOf('}', i);
                if (c == '{' && close > i) {
                    int code = KeyEvent.keyCodeFromString("KEYCODE_" + keys.substring(i + 1, close));
                    press(code);
                    i = close;
                    continue;
                }
                KeyEvent[] events = map.getEvents(new char[] {c});
                if (events == null) {
                    continue;
                }
                for (KeyEvent event : events) {
                    deliver(event);
                }
            }
        }

        public void press(int keyCode) {
            deliver(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            deliver(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }

        /** As the window does: the input method sees the key first; what it leaves goes to the field. */
        private void deliver(KeyEvent event) {
            boolean handled = event.getAction() == KeyEvent.ACTION_DOWN
                    ? service.onKeyDown(event.getKeyCode(), event)
                    : service.onKeyUp(event.getKeyCode(), event);
            System.out.println("[key] " + KeyEvent.keyCodeToString(event.getKeyCode())
                    + (event.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up")
                    + (handled ? " taken by the input method" : " left to the field"));
            if (!handled) {
                field.dispatchKeyEvent(event);
            }
            settle(50);
        }

        /** Lays the keyboard out as its window would (320x470), then a finger taps it at (x, y). */
        public void tap(float x, float y) {
            layOut();
            AppHost.press(inputView, x, y);
        }

        /** The view the service shows now (a new layout makes a new one). */
        private View current() {
            try {
                Field shown = android.inputmethodservice.InputMethodService.class.getDeclaredField("mInputView");
                shown.setAccessible(true);
                inputView = shown.get(service) != null ? (View) shown.get(service) : inputView;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return inputView;
        }

        private void layOut() {
            current();
            inputView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
            inputView.layout(0, 0, inputView.getMeasuredWidth(), inputView.getMeasuredHeight());
        }

        /** Taps the key (or word) whose label the keyboard draws, at the middle of the label as drawn. */
        public void tapKey(String label) {
            float[] at = keyAt(label);
            Assert.assertNotNull("the keyboard draws no " + label, at);
            tap(at[0], at[1]);
        }

        /** Where the keyboard, laid out as tap lays it out, draws the label's middle (null: nowhere). */
        public float[] keyAt(final String label) {
            layOut();
            final float[][] found = new float[1][];
            inputView.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    if (found[0] == null && text.equals(label)) {
                        float width = paint.getTextAlign() == Paint.Align.LEFT ? paint.measureText(text) : 0;
                        found[0] = new float[] {x + width / 2, y - paint.getTextSize() / 3};
                        getMatrix().mapPoints(found[0]);
                    }
                }
            });
            return found[0];
        }

        public String committed() {
            return field.getText().toString();
        }

        /** The candidates the keyboard shows now (empty when none), as its key processor gives them. */
        public List<String> candidates() {
            List<String> out = new ArrayList<String>();
            try {
                Object processor = null;
                for (Method getter : InputMethodController.class.getMethods()) {
                    if (getter.getParameterTypes().length == 0
                            && ImeInputController.class.isAssignableFrom(getter.getReturnType())) {
                        processor = service.inputController == null ? null : getter.invoke(service.inputController);
                    }
                }
                if (processor == null) {
                    return out;
                }
                Method get = processor.getClass().getMethod("getCandidate", int.class);
                for (int i = 0; i < 50; i++) {
                    Object word = get.invoke(processor, i);
                    if (word == null) {
                        break;
                    }
                    out.add(word.toString());
                }
            } catch (Exception e) {
                // no more candidates
            }
            return out;
        }

        /** The keyboard (the input view) as drawn at the screen's width. */
        public Bitmap draw() {
            return AppHost.draw(current(), inputView.getResources().getDisplayMetrics().widthPixels, 0, true);
        }
    }

    /**
     * Starts FlyIME on a new text field with only the app's decoder service bound (no AppHost), and
     * shows its window as Android does: with a token, to which the logo menu's popup attaches.
     */
    public static Ime showIme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: Android binds the app's decoder service when FlyIME asks for it
        bind(new Intent(app, ImeDecoderService.class), ImeDecoderService.class);
        FlyIME service = Robolectric.buildService(FlyIME.class).create().get();
        settle(100);
        Ime ime = new Ime(service, new EditText(app));
        service.onCreateInputMethodInterface().startInput(ime.field.onCreateInputConnection(ime.info), ime.info);
        ime.inputView = service.onCreateInputView();
        service.setInputView(ime.inputView);
        service.onStartInputView(ime.info, false);
        showWindow(service);
        settle(100);
        return ime;
    }

    /** Android gives the input method's window a token and shows it. */
    private static void showWindow(FlyIME service) {
        try {
            Method setToken = service.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
            setToken.setAccessible(true);
            setToken.invoke(service.getWindow(), new Binder());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        service.showWindow(true);
    }

    /** Starts FlyIME from the manifest on a new text field of the given activity's context. */
    public Ime startIme(Activity activity) {
        EditText field = new EditText(activity != null ? activity : app);
        field.setId(View.generateViewId());
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        FlyIME service = Robolectric.buildService(FlyIME.class).create().get();
        Ime ime = new Ime(service, field);
        InputConnection connection = field.onCreateInputConnection(ime.info);
        ime.info.packageName = app.getPackageName();
        service.onCreateInputMethodInterface().startInput(connection, ime.info);
        settle(100);
        ime.inputView = service.onCreateInputView();
        service.setInputView(ime.inputView);
        service.onStartInputView(ime.info, false);
        showWindow(service);   // the candidate pager lays out its pages only in a window
        settle(500);
        return ime;
    }

    /** The decoder service as the settings home hosts it: bound, and its decoder once loaded. */
    public static SettingHost decoderHost() throws InterruptedException {
        Intent intent = new Intent();
        ImeDecoderService service = Robolectric.buildService(ImeDecoderService.class, intent).create().get();
        final DecoderBinder binder = (DecoderBinder) service.onBind(intent);
        final InputDecode[] ready = new InputDecode[1];
        binder.registerCallback(new DecodeListener() {
            @Override
            public void onDecode(InputDecode decode) {
                ready[0] = decode;
            }
        });
        for (int i = 0; i < 3000 && ready[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return new SettingHost() {
            @Override
            public DecoderBinder getInputProcessor() {
                return binder;
            }

            @Override
            public InputDecode getInputDecoder() {
                return ready[0];
            }

            @Override
            public void refreshHost() {
            }
        };
    }
}
