/*
 * Stand-in for the Android runtime's loading of dex code (dalvik.system.BaseDexClassLoader, the
 * base of the DexClassLoader that PluginUtils.createPlugin makes for a plugin's code file), which
 * cannot be had here: this JVM runs no dex, and the loader under Robolectric finds no class in a
 * code file. A Robolectric shadow registered in src/test/resources/robolectric.properties: the
 * loader's own classes come from the code files on its path (jars of JVM classes, as the stand-in
 * plugin of the server stand-in ships), read by a URLClassLoader under the loader's parent, so a
 * plugin's classes see the app's classes as on a device.
 */
package com.iflytek.inputmethod.shadows;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import dalvik.system.BaseDexClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {
    @RealObject
    private BaseDexClassLoader realObject;
    private URLClassLoader code;

    @Implementation
    protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        Shadow.invokeConstructor(BaseDexClassLoader.class, realObject, from(String.class, dexPath),
                from(File.class, optimizedDirectory), from(String.class, librarySearchPath), from(ClassLoader.class, parent));
        String[] files = dexPath == null ? new String[0] : dexPath.split(File.pathSeparator);
        URL[] urls = new URL[files.length];
        try {
            for (int i = 0; i < files.length; i++) {
                urls[i] = new File(files[i]).toURI().toURL();
            }
        } catch (MalformedURLException e) {
            urls = new URL[0];
        }
        code = new URLClassLoader(urls, parent);
    }

    /** A class of the code files (the parent was asked first, by loadClass). */
    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (code == null) {
            throw new ClassNotFoundException(name);
        }
        return code.loadClass(name);
    }
}
