/*
 * Decrypts a course's encrypted video file into a playable mp4 in the same folder, with a key
 * built from the device id and the courseware id.
 */
package com.obdera.frame.player;

import android.content.Context;

import com.obdera.lib.crypto.AES;
import com.obdera.lib.utils.KeyUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.MyToast;

import java.io.File;
import java.io.RandomAccessFile;

import javax.crypto.BadPaddingException;

/**
 * 视频播放器工具类，include设备号相关操作
 * 
 */
public class VideoUtil {
	/**
	 * 视频是否解密完成
	 */
	public static boolean decryptMp4File(Context context, String filePath,
			String cwareid) throws BadPaddingException, Exception {
		boolean isSuccess = false;
		if (!StringUtil.isNotNull(cwareid) || !StringUtil.isNotNull(filePath)) {
			return isSuccess;
		}
		// The encrypted source and the target mp4 must both exist already; if either is missing, a
		// toast is shown and false is returned. The target is opened in rwd mode, so content
		// writes go to storage synchronously.
		File file = new File(filePath, "videofile.dat");
		File f = new File(filePath, "videofile.mp4");
		if (file.exists() && f.exists()) {
			RandomAccessFile raf = new RandomAccessFile(f, "rwd");
			String deviceid = KeyUtil.getKeyDeviceId(context);
			isSuccess = AES.decryptFile(file, raf, deviceid, cwareid);
		} else {
			MyToast.show(context.getApplicationContext(), "音视频文件丢失!");
		}
		return isSuccess;
	}
}
