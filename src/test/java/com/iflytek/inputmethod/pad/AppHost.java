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
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.process.interfaces.ImeInputController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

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
            ComponentName component = new ComponentName(app.getPackageName(), service.name);
            Intent intent = new Intent().setComponent(component);
            try {
                Class<? extends Service> cls = Class.forName(service.name).asSubclass(Service.class);
                Service created = Robolectric.buildService(cls, intent).create().get();
                IBinder binder = created.onBind(intent);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
            } catch (Throwable e) {
                System.out.println("[host] service " + service.name + " not started: " + e);
            }
        }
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

    /** The dialogs showing now. */
    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<Dialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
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
            return AppHost.draw(inputView, inputView.getResources().getDisplayMetrics().widthPixels, 0, true);
        }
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
        // the system shows the input method's window: the candidate pager lays out its pages only in a window
        int width = app.getResources().getDisplayMetrics().widthPixels;
        app.getSystemService(android.view.WindowManager.class).addView(service.getWindow().getWindow().getDecorView(),
                new android.view.WindowManager.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.WindowManager.LayoutParams.TYPE_INPUT_METHOD, 0, android.graphics.PixelFormat.OPAQUE));
        ((View) ime.inputView.getParent()).setVisibility(View.VISIBLE); // its input area, as showWindow makes it
        settle(500);
        return ime;
    }
}
