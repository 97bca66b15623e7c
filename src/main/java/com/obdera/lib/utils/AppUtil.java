/*
 * Reads facts about the running app from PackageManager (its PackageInfo and the public key of its
 * signing certificate) and can end the app's own process.
 */
package com.obdera.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 应用信息
 */
public class AppUtil {

	/**
	 * 本应用的PackageInfo，取不到时返回null
	 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 asks for the basic PackageInfo only: version fields, no signatures.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 签名证书的公钥（Base64文本），没有签名时返回""
	 */
	public static String getPublicKey(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = pi.signatures;
			if (signatures == null || signatures.length == 0) {
				return "";
			}
			// Only the first signature is used; its bytes are parsed as an X.509 certificate.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) cf
					.generateCertificate(new ByteArrayInputStream(signatures[0]
							.toByteArray()));
			// getEncoded gives the key's standard encoded bytes, and NO_WRAP keeps the Base64 text
			// on one line.
			return Base64.encodeToString(cert.getPublicKey().getEncoded(),
					Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 结束本应用进程
	 */
	public static void closeApp() {
		// Kills this process at once, without running Activity lifecycle callbacks.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
