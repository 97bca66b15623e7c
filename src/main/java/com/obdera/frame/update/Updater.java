/*
 * Checks for a newer app version, asks the user whether to install it, then downloads and launches
 * the new APK. checkUpdate with an address fetches an XML description; checkUpdate without one
 * queries a signed JSON endpoint with the app key. Both parse the reply into updateInfo and
 * compare its version code with the installed one. The dialog's buttons drive the rest: update
 * downloads the APK into the cache directory, hands it to the package installer and closes the
 * app. Ignore and cancel close the app for forced updates and otherwise report the version.
 * Ignored version codes are stored in the updateFlag preferences, and only the JSON flow reads
 * them.
 */
package com.obdera.frame.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.util.Xml;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestManager;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.download.FileDownloader;
import com.obdera.frame.download.IErrorListener;
import com.obdera.frame.download.IOnResponseListener;
import com.obdera.frame.download.ISuccessListener;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.AppUtil;
import com.obdera.lib.utils.DateUtil;
import com.obdera.lib.utils.FileUtil;
import com.obdera.lib.utils.PhoneUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.MyToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * <p>
 * 检查、下载并安装应用更新
 * </p>
 * 
 */
public class Updater implements IUpdaterListener {
	private final String TAG = "Updater";
	public static final int DOWNLOAD_PROGRESS = 111;
	public static String API = "/getUpdateInfo.shtm";
	/**
	 * Serves both as the file name given to FileDownloader and as the suffix added to the cache
	 * path at install time, so the two must agree.
	 */
	public static String TEMPAPK = "/temp.apk";

	private Activity context;
	private AlertDialog updateDialog;

	private IOnResponseListener responseListener;
	private IErrorListener errorListener;
	/**
	 * Set by each check that parses a reply, and read by the dialog buttons and downFile; null
	 * until then.
	 */
	private UpdateInfo updateInfo = null;// 回复的信息

	/**
	 * 该标志位如果为true，更新框显示“忽略”按钮，并记录已忽略的版本号，已忽略的版本不再弹出更新框；
	 * 为false时显示“取消”按钮，且没有新版本时提示已是最新版本。
	 * 
	 * 默认值true
	 */
	private boolean ignoreUpdate = true;

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	/**
	 * 
	 * @param context
	 * @param isIgnore
	 *            是否允许忽略更新,默认是true
	 */
	public Updater(Activity context, boolean isIgnore) {
		this.context = context;
		ignoreUpdate = isIgnore;
	}

	/**
	 * Needs a parsed updateInfo with a download path; otherwise it reports an error and stops. The
	 * APK is saved as TEMPAPK in the app's cache directory, and startUpdate installs it from there
	 * once the download succeeds. Download errors are forwarded to errorListener.
	 */
	private void downFile() {
		if (updateInfo == null || !StringUtil.isNotNull(updateInfo.getPath())) {
			if (errorListener != null) {
				errorListener.onError("updateInfo对象为空");
			}
			return;
		}
		File cacheDir = context.getCacheDir();
		String path = cacheDir.getAbsolutePath();
		FileDownloader downloader = new FileDownloader(context,
				updateInfo.getPath(), path, TEMPAPK);
		downloader.setOnError(new IErrorListener() {
			@Override
			public void onError(String msg) {
				if (errorListener != null) {
					errorListener.onError(msg);
				}
			}
		});
		downloader.setOnSucess(new ISuccessListener() {
			@Override
			public void onSucess(String... string) {
				startUpdate();
			}
		});
		downloader.startDownlaod();
	}

	/**
	 * 弹出更新窗口
	 * 
	 * @param update
	 *            void
	 */
	private void showUpdateDialog(CharSequence update) {
		// Does nothing when the Activity is finishing. The dialog is built once and reused, so its
		// message and buttons come from the first call and later messages are not shown. It is not
		// cancelable, so the user must pick a button.
		if (context == null || !(context instanceof Activity)
				|| context.isFinishing()) {
			return;
		}
		if (updateDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("版本更新");
			if (update != null) {
				builder.setMessage(Html.fromHtml(update.toString()));
			}
			builder.setCancelable(false);
			// 设置必要的更新按钮
			builder.setPositiveButton("更新", updateOkClickListener);
			if (ignoreUpdate) {
				builder.setNeutralButton("忽略", updateNeutralClickListener);
			} else {
				builder.setNegativeButton("取消", updateCancelClickListener);
			}
			updateDialog = builder.create();
		}
		if (!updateDialog.isShowing()) {
			updateDialog.show();
		}
	}

	private DialogInterface.OnClickListener updateOkClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			updateDialog.dismiss();
			downFile();
		}
	};

	/**
	 * Ignore button. For a forced update (isForce "1") it closes the app. Otherwise it stores the
	 * remote version code as ignored when that code exceeds the stored one, so the JSON check
	 * stops prompting for it. Example: stored 0 and remote 12 stores 12; a later reply with 12 is
	 * reported without a dialog, while one with 13 prompts again.
	 */
	private DialogInterface.OnClickListener updateNeutralClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			updateDialog.dismiss();
			if (updateInfo != null) {
				// 如果强制更新
				if ("1".equals(updateInfo.getIsForce())) {
					MyToast.showAtCenter(context.getApplicationContext(),
							"必须升级才能使用!");
					AppUtil.closeApp();
				} else {
					int remoteCode = Integer.parseInt(updateInfo.getVerCode());
					// 记录下当前提示过的版本Code
					SharedPreferences sp = context.getSharedPreferences(
							"updateFlag", Activity.MODE_PRIVATE);
					int localCode = sp.getInt("code", 0);
					if (localCode < remoteCode) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putInt("code", remoteCode);
						editor.commit();
					}
					if (responseListener != null) {
						responseListener.onResponse(remoteCode,
								updateInfo.getNewInfo());
					}
				}
			}
		}
	};

	/**
	 * Cancel button, shown only when ignoreUpdate is false. A forced update closes the app;
	 * otherwise the version is only reported and nothing is recorded.
	 */
	private DialogInterface.OnClickListener updateCancelClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			updateDialog.dismiss();
			if (updateInfo != null && "1".equals(updateInfo.getIsForce())) {
				MyToast.showAtCenter(context.getApplicationContext(),
						"必须升级才能使用!");
				AppUtil.closeApp();
			} else if (updateInfo != null && responseListener != null) {
				responseListener.onResponse(
						Integer.parseInt(updateInfo.getVerCode()),
						updateInfo.getNewInfo());
			}
		}
	};

	/**
	 * 安装新版本
	 * 
	 * @param distPath
	 */
	private void startUpdate(String distPath) {
		// Installs the APK at the given path. Unlike the no-argument overload, it adds no NEW_TASK
		// flag and does not change file permissions.
		if (!StringUtil.isNotNull(distPath)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(distPath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		AppUtil.closeApp();
	}

	/**
	 * 安装新版本 从Cache目录中下载apk
	 */
	private void startUpdate() {
		// The cache directory is private to the app, so the APK is made readable to other
		// processes with mode 644 before it is opened by file URI. The app is closed right after
		// the installer starts, and any failure is reported to errorListener.
		try {
			File cacheDir = context.getCacheDir();
			String cachePath = cacheDir.getAbsolutePath() + TEMPAPK;
			FileUtil.chmod("644", cachePath);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(
					Uri.parse("file://" + cachePath),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			AppUtil.closeApp();
		} catch (Exception e) {
			e.printStackTrace();
			if (errorListener != null) {
				errorListener.onError(e.toString());
			}
		}
	}

	/**
	 * 检测更新，弹出更新对话框
	 * 
	 * @Title: checkUpdate
	 */
	public void checkUpdate(String xmlURL) {
		// Fetches an XML update description from the given address. A newer remote code shows the
		// dialog. The response listener is called on every parsed reply, including when the dialog
		// is shown, and ignored versions are not checked in this flow. A reply that fails to parse
		// is reported as an error.
		if (!StringUtil.isNotNull(xmlURL)) {
			return;
		}
		Request<String> request = new StringRequest(xmlURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						updateInfo = parseUpdate(response); // 返回UpdateInfo
															// Bean
						if (updateInfo != null) {
							int remoteCode = Integer.parseInt(updateInfo
									.getVerCode());
							// 如果有新版本，更新
							if (remoteCode > PhoneUtil.getVerCode(context)) {
								// 弹出更新对话框
								showUpdateDialog(updateInfo.getNewInfo());
							}
							if (responseListener != null) {
								responseListener.onResponse(remoteCode,
										updateInfo.getNewInfo());
							}
						} else {
							if (errorListener != null) {
								errorListener.onError("updateInfo对象为空");
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.e(TAG, error.toString());
						if (errorListener != null) {
							errorListener.onError(error.toString());
						}
					}
				});
		RequestManager.getInstance().build(context).add(request);
	}

	/**
	 * Parse xml file to update object
	 * 
	 * @param result
	 * @return
	 */
	private UpdateInfo parseUpdate(String result) {
		// Reads verName, verCode, apkPath, forceUpdate and info tags at any depth into one
		// UpdateInfo; a later tag with the same name overwrites an earlier one.
		if (StringUtil.isNotNull(result)) {
			try {
				ByteArrayInputStream inStream = new ByteArrayInputStream(result
						.getBytes());
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(inStream, "UTF-8");
				int eventType = parser.getEventType();
				UpdateInfo update = new UpdateInfo();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (parser.getName().equalsIgnoreCase("verName")) {
							update.setVerName(parser.nextText());
						} else if (parser.getName().equalsIgnoreCase("verCode")) {
							update.setVerCode(parser.nextText());
						} else if (parser.getName().equalsIgnoreCase("apkPath")) {
							update.setPath(parser.nextText());
						} else if (parser.getName().equalsIgnoreCase(
								"forceUpdate")) {
							update.setIsForce(parser.nextText());
						} else if (parser.getName().equalsIgnoreCase("info")) {
							update.setNewInfo(parser.nextText());
						}
						break;
					}
					eventType = parser.next();
				}
				// Rejects replies whose verCode is missing or not an integer: parseInt throws, the
				// catch swallows the exception and null is returned, for example for verCode
				// "abc".
				Integer.parseInt(update.getVerCode()); // 版本号须为数字
				return update;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Maps the JSON keys downloadpath, forceupdate, vername, vercode and info. Any missing key
	 * makes getString throw, and null is returned. Unlike the XML parser, this one does not check
	 * that vercode is numeric.
	 */
	public UpdateInfo parseUpdate(JSONObject jsonObject) {
		UpdateInfo updateInfo = null;
		if (jsonObject != null) {
			try {
				updateInfo = new UpdateInfo();
				updateInfo.setPath(jsonObject.getString("downloadpath"));
				updateInfo.setIsForce(jsonObject.getString("forceupdate"));
				updateInfo.setVerName(jsonObject.getString("vername"));
				updateInfo.setVerCode(jsonObject.getString("vercode"));
				updateInfo.setNewInfo(jsonObject.getString("info"));
				return updateInfo;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(TAG, e.toString());
				updateInfo = null;
			}
		}
		return updateInfo;
	}

	/**
	 * 检查软件更新
	 */
	public void checkUpdate() {
		// Nothing is sent when the app key is empty. The request is signed with an MD5 digest of
		// the timestamp followed by a fixed string, the reverse of the order used in
		// Timelist.load.
		String appKey = PhoneUtil.getAppKey(context);
		if (!StringUtil.isNotNull(appKey)) {
			return;
		}
		HashMap<String, String> hashMap = new HashMap<>();
		String time = DateUtil.getString(new Date());
		String pkey = MD5.getMD5Asp(time + "YOUR_PKEY_SECRET");
		hashMap.put("time", time);
		hashMap.put("pkey", pkey);
		hashMap.put("appkey", appKey);
		String url = StringUtil.getRequestUrl("http://manage.mobile.example/analysisApi" + API,
				hashMap);
		StringRequestWithBody request = new StringRequestWithBody(url,
				new SuccessListener(), new UpdateErrorListener());
		RequestManager.getInstance().build(context).add(request);

	}

	/**
	 * Error path for the JSON check: the error is logged and then forwarded.
	 */
	class UpdateErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.e(TAG, error.toString());
			if (errorListener != null) {
				errorListener.onError(error.toString());
			}
		}
	}

	@Override
	public void setOnResponse(IOnResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	@Override
	public void setOnError(IErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	/**
	 * Both callback helpers do nothing when no listener is registered.
	 */
	private void sendErrorCallBack(String msg) {
		if (errorListener != null) {
			errorListener.onError(msg);
		}
	}

	private void sendSuccessCallBack(int code, String msg) {
		if (responseListener != null) {
			responseListener.onResponse(code, msg);
		}
	}

	class SuccessListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			// An empty body is dropped without any callback. Any code other than "1", a failed
			// parse or an exception is reported to errorListener.
			if (StringUtil.isEmpty(result)) {
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				String code = json.getString("code");
				if ("1".equals(code)) {
					updateInfo = parseUpdate(json);
					if (updateInfo == null) {
						sendErrorCallBack("updateInfo对象为空");
						return;
					}
					ApiCache.setNowCacheFlag(API);
					String info = updateInfo.getNewInfo();
					// If the remote code is not newer than the installed one, the version is
					// reported, with a toast only when ignoreUpdate is false. If it is newer and
					// ignoring is off, the dialog is always shown. If it is newer and ignoring is
					// on, the dialog is shown only when the code exceeds the one recorded by the
					// ignore button; otherwise the version is just reported. Example: installed 10
					// and ignored 12: remote 12 is reported, remote 13 prompts.
					int remoteCode = Integer.parseInt(updateInfo.getVerCode());
					boolean needUpdate = false;
					if (remoteCode > PhoneUtil.getVerCode(context)) {
						needUpdate = true;
					}
					if (!needUpdate) {
						if (!ignoreUpdate) {
							MyToast.showAtCenter(
									context.getApplicationContext(), "已是最新版本");
						}
						sendSuccessCallBack(remoteCode, info);
						return;
					}
					if (!ignoreUpdate) {
						showUpdateDialog(info);
					} else {
						SharedPreferences sp = context.getSharedPreferences(
								"updateFlag", Activity.MODE_PRIVATE);
						int localCode = sp.getInt("code", 0);
						if (remoteCode > localCode) {
							showUpdateDialog(info);
						} else {
							sendSuccessCallBack(remoteCode, info);
						}
					}
				} else {
					sendErrorCallBack("返回值中code不等于１");
				}
			} catch (Exception e) {
				e.printStackTrace();
				sendErrorCallBack(e.toString());
			}
		}
	}
}
