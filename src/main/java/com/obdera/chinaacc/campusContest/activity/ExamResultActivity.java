/*
 * Shows the result of a submitted exam from the "ExamResult" extra: the score and the school and
 * country ranks. The best-score row and last-score view appear only when the app's exam count is 2
 * or more. The optional "IsShowShareDialog" extra hides both again and opens a share dialog, and
 * the left title button closes the screen.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.entity.ExamResult;
import com.obdera.chinaacc.campusContest.view.SocialShareDialog;
import com.obdera.frame.log.Logger;

/**
 * 结果显示界面
 */
public class ExamResultActivity extends BaseUiActivity {

    private TextView score;
    private ExamResult examResult;
    private TextView max_score;
    private TextView rank_school;
    private TextView rank_country;
    private View max_score_lay;
    private TextView last_score;
    private boolean IsShowShareDialog = false;
    private SocialShareDialog shareDialog;

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_exam_result);
    }

    @Override
    protected void findViews() {
        super.findViews();
        score = (TextView) findViewById(R.id.score);
        max_score = (TextView) findViewById(R.id.max_score);
        max_score_lay = findViewById(R.id.max_score_lay);
        rank_school = (TextView) findViewById(R.id.rank_school);
        rank_country = (TextView) findViewById(R.id.rank_country);
        last_score = (TextView) findViewById(R.id.last_score);
        titlebar.hideRightButton();
        titlebar.setMiddleText("答题结果");
        // The extras must be read before fillData uses them.
        getData();
        fillData();
    }

    private void getData() {
        Intent intent = getIntent();
        examResult = (ExamResult) intent.getSerializableExtra("ExamResult");
        // Defaults to false, so the share dialog appears only when the caller asks for it.
        IsShowShareDialog = intent.getBooleanExtra("IsShowShareDialog", false);
    }

    private void fillData() {
        if (examResult != null) {
            // ExamCenterActivity increments this count just before opening this screen, so it
            // counts completed submissions.
            if (Integer.parseInt(app.getExamNum()) >= 2) {
                last_score.setVisibility(View.VISIBLE);
                max_score_lay.setVisibility(View.VISIBLE);
                max_score
                        .setText(examResult.getMaxScore() + "");
            } else {
                last_score.setVisibility(View.GONE);
                max_score_lay.setVisibility(View.GONE);
            }
            score.setText(examResult.getScroe() + "");
            rank_school.setText(examResult.getSchoolRank() + "");
            rank_country.setText(examResult.getCountryRank() + "");
            Logger.i(TAG, "IsShowShareDialog" + IsShowShareDialog);
            // Runs after the visibility choice above and overrides it, so a share launch never
            // shows earlier scores.
            if (IsShowShareDialog) {
                last_score.setVisibility(View.GONE);
                max_score_lay.setVisibility(View.GONE);
                shareDialog = new SocialShareDialog(this, R.layout.dialog_social_share);
                shareDialog.showShareDialog();
            }

        }

    }

    @Override
    protected void onLeftButtonClick() {
        finishActivityWithAnim();
    }

}
