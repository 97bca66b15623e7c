/*
 * Decrypts a whole file with AES in ECB mode with PKCS5 padding into a RandomAccessFile. The key
 * is the MD5 digest of deviceid followed by cwareid.
 */
package com.obdera.lib.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding文件解密，密钥为MD5(deviceid + cwareid)的16字节
 */
public class AES {

	/**
	 * 把src整个解密写入dest（写完关闭dest），密钥不对时抛出BadPaddingException
	 */
	public static boolean decryptFile(File src, RandomAccessFile dest,
			String deviceid, String cwareid) throws BadPaddingException,
			Exception {
		byte[] key = MessageDigest.getInstance("MD5").digest(
				(deviceid + cwareid).getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// MD5 yields exactly 16 bytes, which makes this an AES-128 key.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
		InputStream in = new FileInputStream(src);
		try {
			// Writing starts at offset 0, and setLength later cuts off anything past the
			// plaintext, so a longer old dest is fully replaced.
			dest.seek(0);
			byte[] buffer = new byte[64 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				byte[] out = cipher.update(buffer, 0, len);
				if (out != null) {
					dest.write(out);
				}
			}
			// doFinal checks the padding of the last block, so a wrong key usually fails here
			// after the earlier blocks were already written.
			dest.write(cipher.doFinal());
			dest.setLength(dest.getFilePointer());
		} finally {
			in.close();
			// dest is closed on both success and failure; callers cannot keep using it.
			dest.close();
		}
		return true;
	}
}
