/*
 * Feedback form: findViews binds the content and contact fields and the submit button. A click
 * trims both inputs and asks the subclass's validateInput. On success it uploads them through
 * AFeedback and hides the keyboard. When validation fails, nothing is sent and the keyboard stays
 * open.
 */
package com.obdera.frame.activity;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.R;
import com.obdera.frame.analysis.AFeedback;

/**
 * 
 * 提供意见反馈功能
 * 
 * <pre>
 * 
 * 	初始化控件：
 * 		在布局中定义feedback_content, feedback_contact, feedback_btn_commit控件
 * 
 * 	使用：
 * 		在项目中实现BaseFeedbackActivity.java
 * 		用AFeedback.java上传数据
 * 
 * </pre>
 * 
 */
abstract public class BaseFeedbackActivity extends BaseTitleActivity {

    public static final String TITLE_NAME = "问题反馈";

    private EditText feedbackContent;
    private EditText feedbackContact;
    private View feedbackBtnCommit;

    @Override
    protected final void findViews() {
        super.findViews();
        feedbackContent = (EditText) findViewById(R.id.feedback_content);
        feedbackContact = (EditText) findViewById(R.id.feedback_contact);
        feedbackBtnCommit = findViewById(R.id.feedback_btn_commit);
        // The listener is set inside the final findViews, so every subclass gets the same submit
        // flow.
        feedbackBtnCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = feedbackContent.getText().toString().trim();
                String contact = feedbackContact.getText().toString().trim();
                boolean pass = validateInput(content, contact);
                if (pass) {
                    commitFeedBackToServer(content, contact);
                    // The upload is started before the keyboard is hidden, using the clicked
                    // button's window token.
                    hideSoftInput(v.getWindowToken());
                }
            }
        });
    }

    /**
     * 验证输入的内容是否合法
     * 
     * @param content
     * @param contact
     * @return 如果合法则返回true，否则返回false
     */
    public abstract boolean validateInput(String content, String contact);

    @Override
    public void setTitle(TextView middleTextView) {
        middleTextView.setText(TITLE_NAME);
    }

    /** 上传反馈内容 */
    private void commitFeedBackToServer(String content, String contact) {
        new AFeedback(this).upload(content, contact);
    }

    /** 隐藏软键盘 */
    private void hideSoftInput(IBinder token) {
        // A null token, as for a view not attached to a window, skips hiding.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public EditText getFeedbackContent() {
        return feedbackContent;
    }

    public EditText getFeedbackContact() {
        return feedbackContact;
    }

    public View getFeedbackBtnCommit() {
        return feedbackBtnCommit;
    }
}
