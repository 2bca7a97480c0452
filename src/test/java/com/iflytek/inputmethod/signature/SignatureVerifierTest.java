package com.iflytek.inputmethod.signature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import com.iflytek.inputmethod.pad.AppHost;

/**
 * The rule the plugin install rests on: a package installs only when its jar signer is the app's
 * own signing key. With the app signed by the test key, the stand-in's signed plugin matches, while
 * the same package unsigned, with a file changed after signing, or unreadable, is refused.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignatureVerifierTest {

    /** The package's entries, without META-INF (the signature) or with plugin_info.ini changed. */
    private static File copy(File from, boolean keepSignature) throws Exception {
        File to = File.createTempFile("plugin", ".zip");
        to.deleteOnExit();
        try (ZipFile zip = new ZipFile(from); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(to))) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                if (!keepSignature && entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(zip.getInputStream(entry).readAllBytes());
                if (keepSignature && entry.getName().equals("plugin_info.ini")) {
                    out.write("AUTHOR=someone else\n".getBytes("UTF-8"));
                }
            }
        }
        return to;
    }

    @Test
    public void onlyPackagesSignedWithTheAppKeyMatch() throws Exception {
        File data = AppHost.serverData();
        Application app = RuntimeEnvironment.getApplication();
        try (InputStream pem = new FileInputStream(new File(data, "signing/test-key.pem"))) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {new Signature(
                            CertificateFactory.getInstance("X.509").generateCertificate(pem).getEncoded())};
        }
        File signed = new File(data, "files/plugins/plugin_calc.zip");
        SignatureVerifier verifier = new SignatureVerifier(app);

        assertTrue(verifier.isSignatureMatch(signed.getPath()));
        assertFalse(verifier.isSignatureMatch(copy(signed, false).getPath()));
        assertFalse(verifier.isSignatureMatch(copy(signed, true).getPath()));
        // a package that cannot be read is no match either
        assertFalse(verifier.isSignatureMatch(new File(data, "files/plugins/missing.zip").getPath()));
    }
}
