/*
 * Fills an "about us" screen: after the title bar from BaseTitleActivity is bound, the logo, name,
 * version and description widgets are looked up, and subclasses fill them through the setters. The
 * description can be read from a file in the assets folder and, if asked, placed straight into the
 * content view. The setters need findViews to have run first, because until then the widget fields
 * are null.
 */
package com.obdera.frame.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.R;
import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * “关于我们”的基类
 * 包含logo，app名字，app版本，app描述
 */
public abstract class BaseAboutActivity extends BaseTitleActivity {

    public static final String TITLE_NAME = "关于我们";

    private ImageView aboutAppIcon;
    private TextView aboutAppName;
    private TextView aboutAppVersion;
    private TextView aboutAppContent;

    /**
     * Final so subclasses cannot skip the lookup; super.findViews runs first so the title views
     * are bound before these four.
     */
    @Override
    protected final void findViews() {
        super.findViews();
        aboutAppIcon = (ImageView) findViewById(R.id.about_app_icon);
        aboutAppName = (TextView) findViewById(R.id.about_app_name);
        aboutAppVersion = (TextView) findViewById(R.id.about_app_version);
        aboutAppContent = (TextView) findViewById(R.id.about_app_content);
    }

    @Override
    public void setTitle(TextView middleTextView) {
        middleTextView.setText(TITLE_NAME);
    }

    /** 设置LOGO */
    protected void setAppIcon(int resId) {
        aboutAppIcon.setImageResource(resId);
    }

    /** 设置名称 */
    protected void setAppName(String name) {
        aboutAppName.setText(name);
    }

    /** 设置版本 */
    protected void setAppVersion(String version) {
        aboutAppVersion.setText(version);
    }

    /** 设置跟我们有关信息 */
    protected void setAppContent(String content) {
        aboutAppContent.setText(content);
    }

    /**
     * 在assert目录中加载关于我们信息
     *
     * @param fileName
     *            文件名
     * @param setContent
     *            是否显示信息，若为true，则会调用setAppContent进行设置，
     *            若为false，则需要调用者自己去setAppContent()
     * @return 返回信息字符串
     */
    protected String loadAboutContentFromAssert(String fileName, boolean setContent) {
        // A null or empty name returns "" without opening assets, and setContent is ignored in
        // that case.
        if (StringUtil.isEmpty(fileName)) {
            return "";
        }
        InputStream in = null;
        ByteArrayOutputStream baos = null;
        try {
            in = getResources().getAssets().open(fileName);
            baos = new ByteArrayOutputStream();
            int buffer;
            // Reads one byte per call until read returns -1 at end of stream; bytes are kept raw
            // so multi-byte text is decoded only once, in toString.
            while ((buffer = in.read()) != -1) {
                baos.write(buffer);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.i(TAG, "加载");
            return "";
        }
        // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
        String aboutStr = baos.toString();
        if (setContent) {
            setAppContent(aboutStr);
        }
        return aboutStr;
    }

    /**
     * 在assert目录中加载关于我们信息，不会调用setAppContent进行设置
     *
     * @param fileName
     *            文件名
     * @return 返回信息字符串
     */
    protected String loadAboutContentFromAssert(String fileName) {
        return loadAboutContentFromAssert(fileName, false);
    }

    public ImageView getAboutAppIcon() {
        return aboutAppIcon;
    }

    /**
     * Despite its name, this returns the app-name view.
     */
    public TextView getAboutAppText() {
        return aboutAppName;
    }

    public TextView getAboutAppVersion() {
        return aboutAppVersion;
    }

    public TextView getAboutAppContent() {
        return aboutAppContent;
    }
}
