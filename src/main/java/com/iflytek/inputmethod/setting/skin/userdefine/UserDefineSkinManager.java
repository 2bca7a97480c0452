package com.iflytek.inputmethod.setting.skin.userdefine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.RequestCodes;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.skin.SkinRefreshListener;
import com.iflytek.util.DisplayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes the picture of the user's own (photo) skin. applyType starts where the picture comes
 * from: 0 the gallery, 1 the camera (the photo goes to the temp file "image"), 2 editing the
 * current picture. processImage then scales the chosen picture to the screen and stores it under
 * the user-defined theme id in the image cache, where the skin screen builds the theme from it,
 * and hands on to the refresh listener, which opens the skin editor.
 */
public final class UserDefineSkinManager {
    private final Activity activity;
    private final SkinRefreshListener callback;

    public UserDefineSkinManager(Activity activity, SkinRefreshListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * A file of the given name in the image cache; its folder is created if missing.
     */
    public static File getTempFile(String name) {
        File dir = new File(ImeEnvironment.IMAGE_CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * 0: pick a picture from the gallery; 1: take a photo; 2: edit the current picture.
     */
    public final void applyType(int type) {
        try {
            switch (type) {
                case 0: {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, RequestCodes.PICK_IMAGE);
                    break;
                }
                case 1: {
                    File temp = getTempFile("image");
                    temp.delete();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
                    activity.startActivityForResult(intent, RequestCodes.CAPTURE_IMAGE);
                    break;
                }
                default:
                    if (callback != null) {
                        callback.onRefresh();
                    }
                    break;
            }
        } catch (ActivityNotFoundException e) {
            DisplayUtils.showToastTip(activity, null, R.string.local_skin_user_defined_load_failed);
        }
    }

    /**
     * Stores the picture (the given bitmap, else the one at uri) for the user-defined theme and
     * opens the editor; a picture that cannot be read shows a tip.
     */
    public final void processImage(Uri uri, int requestCode, Bitmap bitmap) {
        Bitmap picture = bitmap != null ? bitmap : decode(uri);
        File target = getTempFile(Settings2.getUserDefinedThemeId());
        if (picture == null || !save(scaleToScreen(picture), target)) {
            DisplayUtils.showToastTip(activity, null, R.string.local_skin_user_defined_load_failed);
            return;
        }
        // A photo's own file is no longer needed.
        if (requestCode == RequestCodes.CAPTURE_IMAGE) {
            getTempFile("image").delete();
        }
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /** The editor was left without a result: the photo taken for it goes. */
    public final void cancelEdit() {
        getTempFile("image").delete();
    }

    /** The edit was dropped: the photo and the stored picture go. */
    public final void clearEdit() {
        getTempFile("image").delete();
        getTempFile(Settings2.getUserDefinedThemeId()).delete();
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } catch (SecurityException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** Scales down (never up) so the picture is no larger than the screen, keeping its shape. */
    private static Bitmap scaleToScreen(Bitmap picture) {
        ImeEnvironment env = ImeEnvironment.getInstance();
        int width = env.getDisplayMetricsWidth();
        int height = env.getDisplayMetricsHeight();
        if (width <= 0 || height <= 0 || (picture.getWidth() <= width && picture.getHeight() <= height)) {
            return picture;
        }
        float scale = Math.min(width / (float) picture.getWidth(), height / (float) picture.getHeight());
        return Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                Math.max(1, Math.round(picture.getHeight() * scale)), true);
    }

    private static boolean save(Bitmap picture, File target) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            return picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
