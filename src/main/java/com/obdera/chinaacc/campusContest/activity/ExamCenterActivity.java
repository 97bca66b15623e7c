/*
 * Runs one timed exam: it wraps each question of the CexamPaper from the intent in a
 * CquestionBean, pages through them in a ViewFlow and counts down 45 minutes in the title bar.
 * Swipes are blocked, so the next button is the only way forward, and it checks the current answer
 * before it slides on. When the timer nears zero, the static timeOut flag is set and a dialog that
 * cannot be cancelled forces submission, which the back key, the title bar's left button and
 * onResume all show again. Submitting sends all beans through ExamRecord, and on success it bumps
 * the app's exam count, opens ExamResultActivity and finishes.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.adapter.ExamAdapter;
import com.obdera.chinaacc.campusContest.entity.CexamPaper;
import com.obdera.chinaacc.campusContest.entity.Cquestion;
import com.obdera.chinaacc.campusContest.entity.CquestionBean;
import com.obdera.chinaacc.campusContest.entity.ExamResult;
import com.obdera.chinaacc.campusContest.request.ExamRecord;
import com.obdera.chinaacc.campusContest.util.PaperCountDownTimer;
import com.obdera.chinaacc.campusContest.view.DialogUtil;
import com.obdera.chinaacc.campusContest.view.ViewFlow;
import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题中心
 */
public class ExamCenterActivity extends BaseUiActivity {
    private TextView tv_ques_type;
    private TextView tv_have_do_num, tv_total_num;
    private TextView exam_rule_txt, exam_stop_txt, exam_next_txt;
    private ViewFlow viewFlipper;
    /**
     * Index of the question on screen; set by the switch listener and by moveToTarget, and read by
     * the next, stop and dialog handlers.
     */
    private int currentPosition = 0;
    private List<CquestionBean> questionList = new ArrayList<CquestionBean>();
    private ExamAdapter adapter;
    /**
     * Static, so it outlives this activity; findViews resets it, and the back key, the left button
     * and onResume read it to choose between the submit and quit dialogs.
     */
    public static boolean timeOut = false;
    private String uid;
    private Dialog multDialog, noAnswerDialog, exitDialog, gobackDialog,
            mustCommitDialog;
    private CexamPaper examPaper;
    /**
     * Static; released when time runs out or a submission succeeds, and released and nulled in
     * onDestroy.
     */
    public static PaperCountDownTimer timer;
    /**
     * Recomputed from scratch by updateHaveDoneNum as the count of beans in the HAVE_ANSWER state.
     */
    private int haveDoneNum;
    // 45 分钟答题时间
    private long currentLimitTime = 2700000L;

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_exam_center);

    }

    @Override
    protected void findViews() {
        super.findViews();
        titlebar.setMiddleText("财会大赛");
        titlebar.setRightButtonBackground(R.drawable.icon_recents);
        tv_ques_type = (TextView) findViewById(R.id.tv_ques_type);
        tv_have_do_num = (TextView) findViewById(R.id.tv_have_do_num);
        tv_total_num = (TextView) findViewById(R.id.tv_total_num);
        exam_rule_txt = (TextView) findViewById(R.id.exam_rule_txt);
        exam_stop_txt = (TextView) findViewById(R.id.exam_stop_txt);
        exam_next_txt = (TextView) findViewById(R.id.exam_next_txt);
        exam_rule_txt.setOnClickListener(this);
        exam_stop_txt.setOnClickListener(this);
        exam_next_txt.setOnClickListener(this);
        viewFlipper = (ViewFlow) findViewById(R.id.viewFlow);
        // Consuming every touch turns off swiping, so pages only change through setSelection.
        viewFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Loads the questions first; the timer below starts whether or not any question was
        // loaded.
        getData();
        // Resets the static flag so a timeout from an earlier exam does not carry over.
        timeOut = false;
        // 2,700,000 ms is 45 × 60 × 1000, i.e. 45 minutes.
        timer = new PaperCountDownTimer(currentLimitTime);
        timer.setTickListener(new ExamTickListener());
        timer.start();

    }

    private void getData() {
        uid = app.getUid();
        Logger.i(TAG, "uid -----" + uid);
        // If the extra is missing or has no questions, the list stays empty and no adapter is set.
        examPaper = (CexamPaper) getIntent().getSerializableExtra("CexamPaper");
        if (examPaper != null && examPaper.getQuestions() != null && examPaper.getQuestions().size() > 0) {
            List<Cquestion> cQuestion = examPaper.getQuestions();
            if (cQuestion != null) {
                for (int i = 0; i < cQuestion.size(); i++) {
                    CquestionBean bean = new CquestionBean();
                    bean.setQuestion(cQuestion.get(i));
                    questionList.add(bean);
                }
            }
            fillData();
        }
    }

    private void fillData() {
        if (questionList != null && questionList.size() > 0) {
            // Shows the total as the second half of "n / total", e.g. " / 20" for 20 questions.
            tv_total_num.setText(" / " + questionList.size());
            // The adapter is built once; later calls only refresh it.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new ExamAdapter(this, questionList);
                viewFlipper.setAdapter(adapter, currentPosition);
            }
        } else {
            Logger.i(TAG, "-------no  question data --------");
        }
    }

    @Override
    protected void setListeners() {
        viewFlipper
                .setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

                    @Override
                    public void onSwitched(View view, int position) {
                        // Runs on every page change and keeps the counter, type label and buttons
                        // in step with the shown question.
                        currentPosition = position;
                        CquestionBean bean = questionList.get(position);
                        tv_ques_type.setText(bean.getQuestionType());
                        // Addition happens before the string join, so position 4 shows "5", not
                        // "41".
                        tv_have_do_num.setText(currentPosition + 1 + "");
                        updateHaveDoneNum();
                        // On the last question the rule and next buttons are hidden, so it can
                        // only be left through the stop button.
                        if (currentPosition != questionList.size() - 1) {
                            exam_rule_txt.setVisibility(View.VISIBLE);
                            exam_next_txt.setVisibility(View.VISIBLE);
                        } else {
                            exam_rule_txt.setVisibility(View.GONE);
                            exam_next_txt.setVisibility(View.GONE);
                        }
                    }
                });
        // 第一题在注册监听之前已显示：再选中一次，题型和题号才显示出来
        viewFlipper.setSelection(currentPosition);
    }

    @Override
    protected void onLeftButtonClick() {
        if (timeOut) {
            showMustCommitPaperDialog();
        } else {
            showgoBackDialog();
        }
    }


    /**
     * Guards the move forward: an unanswered question asks whether to skip it, a type "2" question
     * whose choice string is shorter than two characters gets the multi-select warning, and only
     * otherwise does the page slide on.
     */
    public void autoShowNext() {
        CquestionBean bean = questionList.get(currentPosition);
        Logger.i("", "type  " + bean.getQuestionType() + "  length" + bean.getChoice().length());
        if (bean.getNormalState() == CquestionBean.NO_ANSWER) {
            showNoAnswerDialog();
        } else if (("2".equals(bean.getQuestion().gettType()))&&(bean.getChoice().length()<2)) {
            showMultityDialog();
        } else {
            startNextAnima(currentPosition + 1);
        }
    }

    /**
     * Target is only checked against the list size; the page the animation ends on is read from
     * currentPosition when the animation finishes.
     */
    private void startNextAnima(int target) {

        if (needUpdatePage(target)) {
            // Slides the whole ViewFlow left by its own width, e.g. from 0 to -1080 on a
            // 1080-pixel view, over 200 ms.
            TranslateAnimation nextAnima = new TranslateAnimation(
                    viewFlipper.getLeft(), viewFlipper.getLeft()
                    - viewFlipper.getWidth(), 0, 0);

            nextAnima.setDuration(200);
            nextAnima.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    moveToTarget(currentPosition + 1);
                }
            });
            viewFlipper.startAnimation(nextAnima);

        }

    }

    private void moveToTarget(int position) {

        // Indexes outside 0 to size − 1 are ignored, so currentPosition never leaves the list.
        if (position >= 0 && position <= questionList.size() - 1) {
            viewFlipper.setSelection(position);
            currentPosition = position;
        }

    }

    /**
     * 只对前进 操作生效 更新进度
     *
     * @param targetPos
     * @return 是否需要启动动画
     */
    private boolean needUpdatePage(int targetPos) {
        // Past the last question, e.g. target 10 with 10 questions, nothing moves; only the
        // answered count is refreshed.
        boolean isValidate = true;
        if (targetPos >= questionList.size()) {
            updateHaveDoneNum();
            isValidate = false;
        }
        return isValidate;
    }


    private void showMultityDialog() {
        // Each dialog is built on first use and reused after that.
        if (multDialog == null) {

            DialogUtil.Builder builder = new DialogUtil.Builder().title("提醒")
                    .msg("多选题必须选择一个以上的选项").hideLeftBtn()
                    .rightBtnText("好的").rightBtnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            multDialog.dismiss();
                        }
                    });
            multDialog = DialogUtil.makeDialog(this, builder);
            // Not cancellable, so it can only be closed with its button.
            multDialog.setCancelable(false);


        }
        multDialog.show();
    }

    private void showNoAnswerDialog() {
        if (noAnswerDialog == null) {
            DialogUtil.Builder builder = new DialogUtil.Builder().title("提醒").msg("是否放弃本题？")
                    .leftBtnText("是").leftBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming the skip moves on even though the question has no answer.
                            startNextAnima(currentPosition + 1);
                            noAnswerDialog.cancel();
                        }
                    }).rightBtnText("否").rightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noAnswerDialog.dismiss();

                        }
                    });
            noAnswerDialog = DialogUtil.makeDialog(ExamCenterActivity.this,
                    builder);
        }
        noAnswerDialog.show();


    }

    private void showExitDialog() {
        // Counts the questions after the current one, not unanswered ones: at index 6 of 20 it
        // reports 13.
        int haveNoDoneNum = questionList.size() - (currentPosition + 1);
        String msg = null;
        // On the last question it submits at once with no confirmation.
        if (haveNoDoneNum == 0) {
            commitPaper();
        } else {
            msg = "您还有" + haveNoDoneNum + "道题没有作答，是否立即提交";
            if (exitDialog == null) {
                DialogUtil.Builder builder = new DialogUtil.Builder().title("提醒").msg(msg)
                        .leftBtnText("是").leftBtnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commitPaper();
                                exitDialog.cancel();
                            }
                        }).rightBtnText("否").rightBtnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitDialog.dismiss();

                            }
                        });

                exitDialog = DialogUtil.makeDialog(ExamCenterActivity.this, builder);
            }
            ((TextView) exitDialog.findViewById(R.id.msg)).setText(msg);
            exitDialog.show();

        }
    }

    private void showgoBackDialog() {
        String msg = "是否退出本次做题？如确定退出则本次做题不计入比赛，下次参赛时将重新做另一套题";
        if (gobackDialog == null) {
            DialogUtil.Builder builder = new DialogUtil.Builder().title("提醒").msg(msg)
                    .leftBtnText("是").leftBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Leaving here quits without submitting; nothing is sent for this
                            // paper.
                            gobackDialog.dismiss();
                            finishActivityWithAnim();
                        }
                    }).rightBtnText("否").rightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gobackDialog.cancel();
                        }
                    });
            gobackDialog = DialogUtil.makeDialog(ExamCenterActivity.this, builder);
        }
        gobackDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_rule_txt:
                Intent intent = new Intent(this, ExamRuleActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.exam_stop_txt:
                showExitDialog();
                break;
            case R.id.exam_next_txt:
                autoShowNext();
                break;
        }
        // Every click is passed on to the base class after this activity's own handling.
        super.onClick(v);
    }

    public void commitPaper() {

        // An empty list or no network means nothing is sent; only the network case shows a toast.
        if (checkExistQuestion()) {
            if (NetUtil.detectAvailable(this)) {
                createQuestionResult(questionList);
            } else {
                showToast("网络连接已断开，请检查网络状态！");
            }
        }

    }

    private boolean checkExistQuestion() {
        boolean isExist = false;
        if (questionList != null && questionList.size() != 0) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * 创建题目结果维护信息
     *
     * @param questionList
     */
    private void createQuestionResult(List<CquestionBean> questionList) {

        // The loading dialog stays up until the recorder's callback dismisses it.
        showLoadDialog("正在上传考试结果...");
        ExamRecord recorder = new ExamRecord(this, uid, examPaper.getExamNum(),
                questionList);
        recorder.setCallBack(new ExamRecord.RecorderCallBack() {

            @Override
            public void onCallBack(ExamResult examResult,
                                   boolean isCommitSuccessed) {
                dismissLoadDialog();
                if (isCommitSuccessed) {
                    // Stops the countdown before leaving so it does not tick on the closed screen.
                    timer.release();
                    Logger.i(TAG, "提交答案成功");
                    // The exam count is stored as a string, so it is parsed, incremented and saved
                    // back, e.g. "1" becomes "2"; ExamResultActivity reads it to decide whether to
                    // show the best score.
                    int examNum = Integer.parseInt(app.getExamNum());
                    app.setExamNum((examNum + 1) + "");
                    Intent intent = new Intent(ExamCenterActivity.this, ExamResultActivity.class);
                    intent.putExtra("ExamResult", examResult);
                    startActivityWithAnim(intent);
                    // Finishing here stops the back key from returning to a submitted exam.
                    finish();
                } else {
                    Logger.i(TAG, "提交答案失败");
                    // On failure the activity and answers stay as they are, so the user can submit
                    // again.
                    showToast("提交答案失败请重试！");
                }
            }
        });
        recorder.doRequest();

    }

    public void updateHaveDoneNum() {
        haveDoneNum = 0;
        for (CquestionBean questionBean : questionList) {
            int normalState = questionBean.getNormalState();
            if (normalState == CquestionBean.HAVE_ANSWER) {
                ++haveDoneNum;
            }
        }

    }

    @Override
    protected void onResume() {
        // Covers time that ran out while another screen, such as the rules, was in front.
        if (timeOut) {
            showMustCommitPaperDialog();
        }
        if (adapter != null) {
            // Refreshes the pages in case answers changed while the activity was paused.
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }



    // 答题结束时给出提醒
    private void showMustCommitPaperDialog() {
        if (mustCommitDialog == null) {

            DialogUtil.Builder builder = new DialogUtil.Builder()
                    .title("交卷提醒")
                    .msg("完成答题时间已到，请提交")
                    .hideLeftBtn()
                    .rightBtnText("提交")
                    .rightBtnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            commitPaper();
                        }
                    });
            mustCommitDialog = DialogUtil.makeDialog(this, builder);
            mustCommitDialog.setCancelable(false);

        }
        mustCommitDialog.show();

    }


    class ExamTickListener implements PaperCountDownTimer.TimerListener {

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the time left as text on the right of the title bar.
            titlebar.setRightText(timeToString(millisUntilFinished));
            // Ticks may never land on exactly zero, so anything under half a second counts as time
            // up.
            if (millisUntilFinished < 500) {
                timeOut = true;
                showMustCommitPaperDialog();
                // Releasing the timer here stops further ticks from showing the dialog again.
                timer.release();
            }
        }
    }

    /**
     * Formats milliseconds as [hh:]mm:ss and drops the hour part when it is zero: 2,700,000 gives
     * "45:00" and 3,725,000 gives "01:02:05".
     */
    private String timeToString(long time) {
        int h = (int) (time / 3600000L);
        int m = (int) (time / 60000L % 60);
        int s = (int) (time % 60000L / 1000L);
        String hour, minute, second;
        if (h < 10) {
            hour = "0" + h;
        } else {
            hour = h + "";
        }
        if (m < 10) {
            minute = "0" + m;
        } else {
            minute = m + "";
        }
        if (s < 10) {
            second = "0" + s;
        } else {
            second = s + "";
        }
        if ("00".equals(hour)) {
            hour = "";
        } else {
            hour = hour + ":";
        }
        return hour + minute + ":"
                + second;
    }

    /**
     * 停止时间
     */
    private void stopTime() {
        timer.release();
        // Clears the static reference so no later code uses the released timer.
        timer = null;
    }

    @Override
    protected void onDestroy() {
        stopTime();
        // The list is emptied and nulled here, so nothing may use it after onDestroy.
        questionList.clear();
        questionList = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFinished = true;
        // Back is consumed with a true return and handled like the title bar's left button: it
        // asks to submit after a timeout and to quit otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (timeOut) {
                showMustCommitPaperDialog();
            } else {
                showgoBackDialog();
            }
        } else {
            isFinished = super.onKeyDown(keyCode, event);
        }
        return isFinished;

    }

}
