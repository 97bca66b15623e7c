/*
 * Downloads one URL over HttpURLConnection into the file dir + name on a new thread, then posts
 * either the file's absolute path or the exception text to the main thread. The listeners are read
 * only when the posted task runs, so they may be set after startDownlaod as long as that happens
 * before the result arrives. With no listener set, the result is dropped.
 */
package com.obdera.frame.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程中下载文件到 dir + name，结果在主线程回调
 */
public class FileDownloader implements IRequestListener {
    private static final String TAG = "FileDownloader";

    private String url;
    private String dir;
    private String name;
    private ISuccessListener sucessListener;
    private IErrorListener errorListener;
    /**
     * Bound to the main looper, so both callbacks run on the UI thread whichever thread finished
     * the download.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public FileDownloader(Context context, String url, String dir, String name) {
        this.url = url;
        this.dir = dir;
        this.name = name;
    }

    @Override
    public void setOnSucess(ISuccessListener sucess) {
        sucessListener = sucess;
    }

    @Override
    public void setOnError(IErrorListener error) {
        errorListener = error;
    }

    /**
     * 开始下载
     */
    public void startDownlaod() {
        // Each call starts its own thread, and every run uses the same fields, so two calls write
        // to the same file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = download();
                    sendSucess(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, e.toString());
                    sendError(e.toString());
                }
            }
        }).start();
    }

    private String download() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows up to 15 s to connect and 30 s between reads. A timeout throws and ends in
        // sendError.
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(30 * 1000);
        try {
            int code = conn.getResponseCode();
            // Any final status other than 200 throws before the folder or the file is touched.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("下载失败，HTTP " + code);
            }
            FileUtil.createFolder(dir);
            // The path is plain string concatenation, so dir needs a trailing separator: dir "x/"
            // with name "y" gives x/y, but dir "x" gives xy.
            File file = new File(dir + name);
            InputStream in = conn.getInputStream();
            // Opening the FileOutputStream truncates any existing file at that path.
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // The streams are closed even when the copy fails part way; the partly written
                // file is left on disk.
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } finally {
            // The outer finally disconnects on both success and failure.
            conn.disconnect();
        }
    }

    private void sendSucess(final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (sucessListener != null) {
                    sucessListener.onSucess(path);
                }
            }
        });
    }

    private void sendError(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(msg);
                }
            }
        });
    }
}
