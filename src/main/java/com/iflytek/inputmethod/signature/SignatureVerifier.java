/*
 * Checks that the keys signing a jar or APK file at a given path match the signing keys of the
 * installed package that owns the Context. isSignatureMatch resets the failed flag, then gathers
 * the keys covering every non-META-INF entry of the file through getJarKeys and readCertificates,
 * and the installed keys through getSigningKeys and extractKeys. Most read errors set failed
 * instead of throwing. It returns true only when nothing failed, both key sets exist and their
 * concatenated string forms are equal, or at once when debug logging is on.
 */
package com.iflytek.inputmethod.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.util.DebugLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SignatureVerifier {
	private boolean failed;
	private Context context;
	/**
	 * Static weak reference to an 8 KB read buffer, so calls can reuse it until the garbage
	 * collector reclaims it.
	 */
	private static WeakReference cachedBuffer;
	private final static String TAG = SignatureVerifier.class.getSimpleName();
	private final Object lock = new Object();

	public SignatureVerifier(Context context) {
		this.context = context;
	}

	private PublicKey[] getSigningKeys(Context context) {
		PublicKey[] signingKeys = null;

		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		PackageInfo installedPackageInfo = null;
		try {
			installedPackageInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			// A package without versionName or signatures gives null without setting failed, and
			// isSignatureMatch still returns false.
			if (installedPackageInfo != null
					&& installedPackageInfo.versionName != null
					&& installedPackageInfo.signatures != null
					&& installedPackageInfo.signatures.length != 0) {
				signingKeys = extractKeys(installedPackageInfo);
			}
		} catch (PackageManager.NameNotFoundException ex) {
			failed = true;
		}

		return signingKeys;
	}

	private PublicKey[] extractKeys(PackageInfo packageInfo) {
		PublicKey[] publicKeys = new PublicKey[packageInfo.signatures.length];
		for (int i = 0; i < publicKeys.length; i++) {
			byte[] encodedCert = packageInfo.signatures[i].toByteArray();
			// An empty encoded signature leaves a null slot in the returned array.
			if (encodedCert != null && encodedCert.length != 0) {
				InputStream inputStream = new ByteArrayInputStream(encodedCert);
				try {
					CertificateFactory certificateFactory = CertificateFactory
							.getInstance("X.509");
					X509Certificate x509 = (X509Certificate) certificateFactory
							.generateCertificate(inputStream);
					publicKeys[i] = x509.getPublicKey();
				} catch (CertificateException ex) {
					// fail
					failed = true;
				}
			}
		}

		return publicKeys;
	}

	private static PublicKey[] toPublicKeys(Certificate[] certificates) {
		PublicKey[] publicKeys = new PublicKey[certificates.length];
		for (int i = 0; i < certificates.length; i++) {
			publicKeys[i] = certificates[i].getPublicKey();
		}
		return publicKeys;
	}

	private Certificate[] readCertificates(JarFile jar, JarEntry entry,
			byte[] buffer) {
		Certificate[] certs = null;
		try {
			InputStream inputStream = new BufferedInputStream(
					jar.getInputStream(entry));
			while (inputStream.read(buffer, 0, buffer.length) != -1) {
				// 读完整个条目后才能取得其证书
			}
			inputStream.close();

			if (entry != null) {
				// An unsigned entry yields null here, which makes getJarKeys reject the whole
				// file.
				certs = entry.getCertificates();
			}
		} catch (IOException ex) {
			// fail
			failed = true;
		} catch (SecurityException ex) {
			// 条目内容与签名不符
			certs = null;
		} catch (RuntimeException ex) {
			failed = true;
		}
		return certs;
	}

	private PublicKey[] getJarKeys(String sourceDir) {
		Certificate[] jarCertificates = null;

		byte[] readBuffer = null;
		WeakReference ref;
		synchronized (lock) {
			// The buffer is taken out of the cache while in use so another caller allocates its
			// own instead of sharing it; it is put back only after a complete scan.
			ref = cachedBuffer;
			if (ref != null) {
				cachedBuffer = null;
				readBuffer = (byte[]) ref.get();
			}
			if (readBuffer == null) {
				readBuffer = new byte[8192];
				ref = new WeakReference(readBuffer);
			}
		}

		try {
			JarFile jarFile = new JarFile(sourceDir);
			Enumeration entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				JarEntry jarEntry = (JarEntry) entries.nextElement();
				if (jarEntry.isDirectory())
					continue;

				String path = jarEntry.getName();
				if (path.startsWith("META-INF/"))
					continue;

				Certificate[] entryCerts = readCertificates(jarFile, jarEntry,
						readBuffer);
				if (entryCerts == null) {
					jarFile.close();
					return null;
				}

				// The first entry's certificates become the reference, and each later entry's
				// first certificate must equal every reference certificate. Example: with
				// reference [A], an entry [A] passes and an entry [B] makes the method return
				// null.
				if (jarCertificates == null) {
					jarCertificates = entryCerts;
				} else {
					for (int i = 0; i < jarCertificates.length; i++) {
						if (entryCerts.length > 0
								&& (jarCertificates[i] == null || !jarCertificates[i]
										.equals(entryCerts[0]))) {
							jarFile.close();
							return null;
						}
					}
				}
			}
			jarFile.close();

			synchronized (lock) {
				cachedBuffer = ref;
			}
		} catch (IOException ex) {
			// fail
			failed = true;
			return null;
		}

		// A file with only directories or META-INF/ entries gives null, which isSignatureMatch
		// treats as no match.
		return (jarCertificates == null || jarCertificates.length == 0) ? null : toPublicKeys(jarCertificates);
	}

	public final boolean isSignatureMatch(String nativeLibraryPath) {
		failed = false;
		// With debug logging on, no keys are read and the check always passes.
		if (DebugLog.isDebugLogging())
			return true;

		PublicKey[] certs = getJarKeys(nativeLibraryPath);
		PublicKey[] installedSigningKeys = getSigningKeys(context);

		// 读取过程中出错时判定为不匹配
		if (failed) {
			return false;
		} else if (certs == null) {
			return false;
		} else if (installedSigningKeys == null) {
			return false;
		}

		// Keys are compared as their string forms joined in order, so both sides must list the
		// same keys in the same order. Example: file keys [A] against installed keys [A] give
		// true, while [A, B] against [B, A] give false.
		StringBuilder stringBuilder = new StringBuilder();
		for (PublicKey key : certs) {
			stringBuilder.append(key.toString());
		}

		StringBuilder installedStringBuilder = new StringBuilder();
		for (PublicKey key : installedSigningKeys) {
			installedStringBuilder.append(key.toString());
		}

		if (!stringBuilder.toString().equals(
				installedStringBuilder.toString())) {
			return false;
		} else {
			return true;
		}
	}
}
