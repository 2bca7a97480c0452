package com.iflytek.inputmethod.pad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (not a test: its name does not end in Test, so the normal test
 * run skips it). Run:
 *   mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
 *       [-Dlaunch.activity=<activity class>] [-Dlaunch.keys=<keys, {NAME} = KEYCODE_NAME>]
 * Robolectric creates FlyApp from the manifest; the launcher opens the launcher activity (or the
 * named one), prints its visible texts and its dialogs' texts and writes target/screens/activity.png;
 * then it starts FlyIME on a text field, types the keys, prints the committed text and the
 * candidates and writes target/screens/keyboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppHost host = new AppHost();
        System.out.println("[app] " + host.app().getClass().getName());

        Intent intent = host.activityIntent(System.getProperty("launch.activity"));
        Activity activity = host.open(intent);
        System.out.println("[activity] " + activity.getClass().getName());
        System.out.println("[activity texts] " + AppHost.texts(activity.getWindow().getDecorView()));
        for (Dialog dialog : AppHost.dialogs()) {
            System.out.println("[dialog texts] " + AppHost.texts(dialog.getWindow().getDecorView()));
        }
        System.out.println("[png] " + AppHost.writePng(AppHost.drawScreen(activity), "activity").getPath());

        AppHost.Ime ime = host.startIme(activity);
        String keys = System.getProperty("launch.keys", "");
        if (keys.length() > 0) {
            ime.type(keys);
            System.out.println("[keys] " + keys);
        }
        System.out.println("[committed] " + ime.committed());
        System.out.println("[candidates] " + ime.candidates());
        for (Dialog dialog : AppHost.dialogs()) {
            System.out.println("[dialog texts] " + AppHost.texts(dialog.getWindow().getDecorView()));
        }
        System.out.println("[png] " + AppHost.writePng(ime.draw(), "keyboard").getPath());
    }
}
