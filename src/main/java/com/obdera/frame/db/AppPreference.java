package com.obdera.frame.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 程序级 SharePreference
 *
 */
public class AppPreference {
    /**
     * context，初始化前需要设为程序级的 Context
     */
    private static Context context;
    /**
     * 应用名称，用作 SharedPreferences 的名称
     */
    private static String appname;

    /**
     * SharedPreferences
     */
    public static SharedPreferences mSP;

    /**
     * IP
     */
    public final static String IP = "ip";

    private static AppPreference INSTANCE = null;

    /**
     * 初始化并设置 Context 和 SharedPreferences 的名称
     * 需要传入程序级 Context，不要将 Activity 级传进来，否则可能造成内存泄露
     */
    public static void init(Context _context, String _appName) {
        context = _context;
        appname = _appName;
        // init must run before read or write, since mSP stays null until then. Calling it again
        // switches every caller to the new file.
        mSP = context.getSharedPreferences(appname, Context.MODE_PRIVATE);
    }

    /**
     * 获取实例
     *
     * @return AppPreference
     */
    public static AppPreference getInstance() {
        // The instance holds no state of its own; every instance uses the static mSP.
        if (INSTANCE == null) {
            INSTANCE = new AppPreference();
        }
        return INSTANCE;
    }

    /**
     * 从 SharePreference 中获取字符串值
     *
     * @param name
     * @return string
     */
    public String read(String name) {
        // A missing key returns an empty string, not null.
        return mSP.getString(name, "");
    }

    /**
     * 将字符串写入 SharePreference
     *
     * @param name
     * @param value
     */
    public void write(String name, String value) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(name, value);
        // commit writes to disk before returning, so a read right after sees the value.
        editor.commit();
    }

}
