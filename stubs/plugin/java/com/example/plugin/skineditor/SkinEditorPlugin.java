/*
 * Stand-in for an outside plugin: the skin editor of the server stand-in's plugin package
 * (stubs/server/data/files/plugins/plugin_skineditor.zip, which holds this class compiled as
 * src/<its id>.jar, the name the app loads a plugin's code by; plugin_info.ini names the class as
 * CLASSPATH). The skin screen opens it
 * (PluginDefaultActivity, view type 3) for request 4 with the user's picture stored under the
 * user-defined theme id in the image cache. Built as the Calculator is (CalcPlugin's header):
 *   javac --release 17 -cp target/classes:<android-all jar> -d <dir> stubs/plugin/java/com/example/plugin/skineditor/SkinEditorPlugin.java
 *   jar cf src/d10ba3a0-03e2-11e3-8ffd-0800200c9a66.jar -C <dir> com/example
 * Its view shows the picture; "Darker" dims it (each tap takes a fifth off every colour, so that
 * the keys' labels stay readable on it) and "Done" writes the edited picture back where the skin
 * screen reads it and ends the screen with RESULT_OK.
 */
package com.example.plugin.skineditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.CustomPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SkinEditorPlugin implements CustomPlugin, PluginSetup {
    private Bitmap picture;

    public String getId() {
        return "d10ba3a0-03e2-11e3-8ffd-0800200c9a66";
    }

    public String getName() {
        return "Skin editor";
    }

    public int getType() {
        return 9;
    }

    public boolean init(Context context, PluginResource resource) {
        return true;
    }

    public PluginSetup getSetupWindow() {
        return this;
    }

    public View initView(final Context context, PluginDisplay display, Bundle args, int mode) {
        final File file = new File(ImeEnvironment.IMAGE_CACHE_DIR, Settings2.getUserDefinedThemeId());
        picture = BitmapFactory.decodeFile(file.getPath());
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        final ImageView image = new ImageView(context);
        image.setImageBitmap(picture);
        Button darker = new Button(context);
        darker.setText("Darker");
        darker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                picture = darker(picture);
                image.setImageBitmap(picture);
            }
        });
        Button done = new Button(context);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Activity screen = (Activity) context;
                screen.setResult(save(picture, file) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                screen.finish();
            }
        });
        view.addView(darker);
        view.addView(done);
        view.addView(image);
        return view;
    }

    public void setWindowStatus(boolean visible) {
    }

    public void exit() {
    }

    /** The picture with each colour channel at four fifths. */
    static Bitmap darker(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix dim = new ColorMatrix();
        dim.setScale(0.8f, 0.8f, 0.8f, 1f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(dim));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }

    private static boolean save(Bitmap picture, File file) {
        if (picture == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
