/*
 * Takes exams end to end against the stub contest server under Robolectric. readBank loads each
 * question's correct answer from the stub's question file; login registers and signs in a fresh
 * account and keeps the main screen's controller in main, which startExam and backToMain need, so
 * login must come first. startExam opens ExamCenterActivity with the fetched paper. choose taps
 * options on the shown page, nextQuestion and submit move on, and reply answers confirmation
 * dialogs by their text.
 */
package com.obdera.chinaacc.campusContest.activity;

import static com.obdera.chinaacc.campusContest.AppHost.logIn;
import static com.obdera.chinaacc.campusContest.AppHost.next;
import static com.obdera.chinaacc.campusContest.AppHost.registered;
import static com.obdera.chinaacc.campusContest.AppHost.stub;
import static com.obdera.chinaacc.campusContest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.entity.CexamPaper;
import com.obdera.chinaacc.campusContest.entity.Cquestion;
import com.obdera.chinaacc.campusContest.view.ViewFlow;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, take, grade and share an exam, logged in with a fresh account against the stub contest server. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	/**
	 * Indexed by question type minus one: type 1 single choice, 2 multiple choice, 3 true/false.
	 */
	private static final String[] TYPES = { "单项选择题", "多项选择题", "判断题" };
	/**
	 * The prompt shown on back during an exam, answered 否 in one test and 是 in another.
	 */
	private static final String LEAVE = "是否退出本次做题？如确定退出则本次做题不计入比赛，下次参赛时将重新做另一套题";
	/** Tid -> answer, from the stub's question bank */
	private final Map<String, String> bank = new HashMap<String, String>();
	/** the main screen after login */
	private ActivityController<MainActivity> main;

	@Before
	public void readBank() throws Exception {
		stub();
		// Tab-separated; lines starting with # and blank lines are skipped, column 0 is the Tid
		// and column 3 the answer.
		for (String line : Files.readAllLines(Paths.get("stubs", "data", "questions.txt"), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.isEmpty()) {
				String[] r = line.split("\t");
				bank.put(r[0], r[3]);
			}
		}
	}

	@Test
	public void startExamShowsChancesAndOpensThePaper() throws Exception {
		MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A guest sees the chances line, but the start button offers login and tapping it opens
		// the login screen.
		assertEquals("您还有两次考试机会", text(guest, R.id.main_textview));
		assertEquals("立即登录", text(guest, R.id.start_answer_question));
		guest.findViewById(R.id.start_answer_question).performClick();
		next(guest, LogoinActivity.class);

		MainActivity home = login();
		assertEquals("您还有两次考试机会", text(home, R.id.main_textview));
		ExamCenterActivity exam = startExam();
		// The total reads " / 15", matching the 15 questions the paper carries.
		assertEquals(" / 15", text(exam, R.id.tv_total_num));
		assertEquals(15, paper(exam).size());
	}

	@Test
	public void paperWithoutAQuestionListOpensNoQuestion() throws Exception {
		// A CexamPaper made with no questions; the exam screen must still open, with no pages.
		Intent paper = new Intent(RuntimeEnvironment.getApplication(), ExamCenterActivity.class)
				.putExtra("CexamPaper", new CexamPaper());
		ExamCenterActivity exam = Robolectric.buildActivity(ExamCenterActivity.class, paper).setup().get();
		assertEquals(0, ((ViewFlow) exam.findViewById(R.id.viewFlow)).getChildCount());
	}

	@Test
	public void examPagesTheQuestionsSelectsByTypeAndCountsDown() throws Exception {
		login();
		ExamCenterActivity exam = startExam();
		assertEquals("单项选择题", text(exam, R.id.tv_ques_type));
		int left = seconds(text(exam, R.id.rightText));
		// The clock starts at 45:00 and may have ticked a few seconds already, so left must lie in
		// 2696 to 2700 seconds, 44:56 to 45:00.
		assertTrue(left > 44 * 60 + 55 && left <= 45 * 60);
		// One minute of virtual time moves the countdown by exactly 60 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(left - 60, seconds(text(exam, R.id.rightText)));

		exam.findViewById(R.id.exam_rule_txt).performClick();
		ExamRuleActivity rule = next(exam, ExamRuleActivity.class);
		assertTrue(text(rule, R.id.exam_rule_txt).contains("45分钟"));

		// Back raises the leave dialog; answering 否 keeps the exam open.
		exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		reply(LEAVE, "否");
		assertFalse(exam.isFinishing());

		List<Cquestion> paper = paper(exam);
		for (int i = 0; i < paper.size(); i++) {
			Cquestion q = paper.get(i);
			assertEquals(TYPES[Integer.parseInt(q.gettType()) - 1], text(exam, R.id.tv_ques_type));
			assertEquals(String.valueOf(i + 1), text(exam, R.id.tv_have_do_num));
			// The bank's answer in the server's form, e.g. "A|C" for a multiple choice.
			String right = bank.get(q.getTid());
			// a wrong option first: single and true/false keep only the last, multiple toggles it off again
			String wrong = q.gettType().equals("3") ? (right.equals("Y") ? "N" : "Y")
					: String.valueOf((char) "ABCDE".chars().filter(c -> right.indexOf(c) < 0).findFirst().getAsInt());
			// For right "A|C" the wrong option is B, the first of ABCDE absent from it, so a
			// multiple choice taps B, A, C, B and ends on A and C; single and true/false tap
			// wrong, then right.
			choose(exam, q.gettType().equals("2") ? wrong + "|" + right + "|" + wrong : wrong + "|" + right);
			// selected rebuilds the answer string from the highlighted options, so it must equal
			// the bank's answer exactly.
			assertEquals(right, selected(exam, q));
			if (i < paper.size() - 1) {
				nextQuestion(exam);
			}
		}
		// On the last question the next button is gone.
		assertEquals(View.GONE, exam.findViewById(R.id.exam_next_txt).getVisibility());
		assertEquals("100", text(submit(exam), R.id.score));
	}

	@Test
	public void resultShowsScoreRanksAndBestScoreAndGradesEachType() throws Exception {
		MainActivity home = login();
		// every other question right: 3 single, 2 multiple and 3 true/false of 5 each, 8 of 15
		ExamCenterActivity exam = startExam();
		List<Cquestion> paper = paper(exam);
		for (int i = 0; i < paper.size(); i++) {
			Cquestion q = paper.get(i);
			String right = bank.get(q.getTid());
			// A wrong answer per type: for single, A or B, whichever is not right; for true/false,
			// the opposite; for multiple, all tSelNum options, e.g. 4 gives "A|B|C|D" because the
			// regex puts | between each pair of letters.
			String wrong = q.gettType().equals("1") ? (right.equals("A") ? "B" : "A")
					: q.gettType().equals("3") ? (right.equals("Y") ? "N" : "Y")
					: "ABCDE".substring(0, q.gettSelNum()).replaceAll("(?<=.)(?=.)", "|");
			// Even indexes 0, 2 … 14 are answered right, 8 of the 15.
			choose(exam, i % 2 == 0 ? right : wrong);
			if (i < paper.size() - 1) {
				nextQuestion(exam);
			}
		}
		ExamResultActivity result = submit(exam);
		// 8 of 15 is 53.3, shown as 53, and one of 15 in the stop test is 6.7, shown as 7, so the
		// score is rounded to the nearest point.
		assertEquals("53", text(result, R.id.score));
		assertFalse(text(result, R.id.rank_school).isEmpty());
		assertFalse(text(result, R.id.rank_country).isEmpty());
		// The best-score block stays hidden after a first exam.
		assertEquals(View.GONE, result.findViewById(R.id.max_score_lay).getVisibility());
		backToMain();
		assertEquals("您还有一次考试机会", text(home, R.id.main_textview));

		result = takeAllRight(startExam());
		assertEquals("100", text(result, R.id.score));
		// A perfect second run takes first place in both school and country rank.
		assertEquals("1", text(result, R.id.rank_school));
		assertEquals("1", text(result, R.id.rank_country));
		// After the second exam the best score, 100, and the last score are both shown.
		assertEquals(View.VISIBLE, result.findViewById(R.id.max_score_lay).getVisibility());
		assertEquals("100", text(result, R.id.max_score));
		assertEquals(View.VISIBLE, result.findViewById(R.id.last_score).getVisibility());
		backToMain();
		assertEquals("您的两次考试机会已经用完", text(home, R.id.main_textview));

		// a third exam is refused
		home.findViewById(R.id.start_answer_question).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A third tap only raises a toast, and no activity is started.
		assertEquals("考试次数已经用完~", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).peekNextStartedActivity());
	}

	@Test
	public void nextWarnsOnNoAnswerAndOnAMultipleChoiceWithOneOption() throws Exception {
		login();
		ExamCenterActivity exam = startExam();
		// Next with no option chosen asks whether to give the question up; 否 stays on question 1,
		// and 是 moves to question 2 once the page has slid in.
		exam.findViewById(R.id.exam_next_txt).performClick();
		reply("是否放弃本题？", "否");
		assertEquals("1", text(exam, R.id.tv_have_do_num));
		exam.findViewById(R.id.exam_next_txt).performClick();
		reply("是否放弃本题？", "是");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("2", text(exam, R.id.tv_have_do_num));

		// Answers A until the first multiple choice, which the count below shows is question 6.
		while (!text(exam, R.id.tv_ques_type).equals("多项选择题")) {
			choose(exam, "A");
			nextQuestion(exam);
		}
		choose(exam, "A");
		exam.findViewById(R.id.exam_next_txt).performClick();
		// A single option on a multiple choice raises a one-button warning that closes on 好的 and
		// leaves the page at 6.
		assertFalse(reply("多选题必须选择一个以上的选项", "好的").isShowing());
		assertEquals("6", text(exam, R.id.tv_have_do_num));
		// With B added the choice has two options, so next now moves on to 7.
		choose(exam, "B");
		nextQuestion(exam);
		assertEquals("7", text(exam, R.id.tv_have_do_num));

		exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Confirming the leave dialog finishes the exam.
		reply(LEAVE, "是");
		assertTrue(exam.isFinishing());
	}

	@Test
	public void stopWithQuestionsLeftAsksThenSubmits() throws Exception {
		login();
		ExamCenterActivity exam = startExam();
		exam.findViewById(R.id.exam_stop_txt).performClick();
		// With 14 of 15 unanswered, 否 starts nothing.
		reply("您还有14道题没有作答，是否立即提交", "否");
		assertNull(shadowOf(exam).peekNextStartedActivity());

		choose(exam, bank.get(paper(exam).get(0).getTid()));
		nextQuestion(exam);
		exam.findViewById(R.id.exam_stop_txt).performClick();
		// One question answered leaves 13; 是 submits at once.
		reply("您还有13道题没有作答，是否立即提交", "是");
		waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
		// one right of 15, the unanswered ones count as wrong
		assertEquals("7", text(next(exam, ExamResultActivity.class), R.id.score));
	}

	@Test
	public void checkScoreSharesTheResult() throws Exception {
		MainActivity home = login();
		ExamCenterActivity exam = startExam();
		exam.findViewById(R.id.exam_stop_txt).performClick();
		reply("您还有14道题没有作答，是否立即提交", "是");
		waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
		next(exam, ExamResultActivity.class);
		backToMain();

		home.findViewById(R.id.checkTextView).performClick();
		// Check score shows 0 points for the exam stopped with no answers.
		waitFor(() -> home.findViewById(R.id.info_textview2) != null
				&& text(home, R.id.info_textview2).startsWith("您的当前成绩 0 分"));
		home.findViewById(R.id.share_textview).performClick();
		ExamResultActivity result = next(home, ExamResultActivity.class);
		assertEquals("0", text(result, R.id.score));
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		// The share target is configured asynchronously, so wait for it before tapping the share
		// buttons.
		waitFor(() -> "http://campus.example/share/index.html".equals(UMServiceFactory
				.getUMSocialService("com.umeng.share", RequestType.SOCIAL).getConfig().getQQTargetUrl()));

		// Resetting toasts before each tap makes the latest toast belong to that button; all four
		// are expected to show the same failure text here.
		for (int id : new int[] { R.id.sina_weibo_btn, R.id.renren_btn, R.id.qq_btn, R.id.weixin_btn }) {
			ShadowToast.reset();
			share.findViewById(id).performClick();
			assertEquals("分享失败，请检查是否已成功安装qq客户端！", ShadowToast.getTextOfLatestToast());
		}
		share.findViewById(R.id.share_cancel).performClick();
		assertFalse(share.isShowing());
	}

	/** Registers a fresh account through Regist.aspx and logs it in from the main screen's menu. */
	private MainActivity login() throws Exception {
		final LogoinActivity login = logIn(Robolectric.buildActivity(MainActivity.class).setup().get(),
				registered("1", "101"), "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// The main screen is rebuilt from the intent the login started, and its controller is kept
		// in main for startExam and backToMain.
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		return main.get();
	}

	/** Taps start on the main screen and opens the exam with the paper it fetched. */
	private ExamCenterActivity startExam() throws Exception {
		MainActivity home = main.get();
		home.findViewById(R.id.start_answer_question).performClick();
		// The start tap fetches the paper before starting anything, so wait until an activity has
		// been started.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		return next(home, ExamCenterActivity.class);
	}

	private ExamResultActivity takeAllRight(ExamCenterActivity exam) throws Exception {
		List<Cquestion> paper = paper(exam);
		for (int i = 0; i < paper.size(); i++) {
			choose(exam, bank.get(paper.get(i).getTid()));
			if (i < paper.size() - 1) {
				nextQuestion(exam);
			}
		}
		return submit(exam);
	}

	/** Stop on the last question: no question left, the answers go at once. */
	private ExamResultActivity submit(ExamCenterActivity exam) throws Exception {
		exam.findViewById(R.id.exam_stop_txt).performClick();
		// The result screen only starts once the answers have gone, so wait for it.
		waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
		return next(exam, ExamResultActivity.class);
	}

	/** The user leaves the result screen: the main screen shows again. */
	private void backToMain() {
		// Pausing and resuming the saved controller refreshes the chances line that the tests read
		// next.
		main.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<Cquestion> paper(ExamCenterActivity exam) {
		// The paper travels in the CexamPaper intent extra; its question order is the order of the
		// pages.
		return ((CexamPaper) exam.getIntent().getSerializableExtra("CexamPaper")).getQuestions();
	}

	/** Taps the options of the shown question in turn, e.g. "A|C"; "Y" is 正确 and "N" 错误. */
	private static void choose(ExamCenterActivity exam, String choice) {
		// Child 0 of each option row takes the tap; idling after each tap lets the selection
		// settle before the next one.
		for (String c : choice.split("\\|")) {
			((ViewGroup) options(exam).getChildAt(index(c))).getChildAt(0).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The options shown selected, in the server's answer form. */
	private static String selected(ExamCenterActivity exam, Cquestion q) {
		StringBuilder s = new StringBuilder();
		ViewGroup options = options(exam);
		for (int i = 0; i < options.getChildCount(); i++) {
			if (((ViewGroup) options.getChildAt(i)).getChildAt(0).isSelected()) {
				// Type 3 maps positions 0 and 1 to Y and N, the other types use letters from A;
				// selections are joined by | in order, so positions 0 and 2 give "A|C".
				s.append(s.length() > 0 ? "|" : "").append(q.gettType().equals("3") ? "YN".charAt(i) : (char) ('A' + i));
			}
		}
		return s.toString();
	}

	private static ViewGroup options(ExamCenterActivity exam) {
		// Reads only the options of the page the ViewFlow shows now.
		return (ViewGroup) ((ViewFlow) exam.findViewById(R.id.viewFlow)).getSelectedView().findViewById(R.id.tv_options);
	}

	/** "mm:ss" in seconds */
	private static int seconds(String time) {
		// Minutes come from the first two characters and seconds from after the colon: "44:58" is
		// 44*60+58 = 2698.
		return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
	}

	private static int index(String c) {
		// Inverse of the mapping in selected: Y is 0, N is 1, and letters count from A, so C is 2.
		return c.equals("Y") ? 0 : c.equals("N") ? 1 : c.charAt(0) - 'A';
	}

	/** Taps next and lets the page slide in. */
	private static void nextQuestion(ExamCenterActivity exam) {
		exam.findViewById(R.id.exam_next_txt).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** The dialog asks msg; the user taps the button named button (only visible ones). */
	private static Dialog reply(String msg, String button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(msg, ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
		// Cancel is tried before commit, and hidden buttons never match, so a one-button dialog
		// can only be answered with its visible button.
		for (int id : new int[] { R.id.btn_dialog_cancel, R.id.btn_dialog_commit }) {
			TextView b = (TextView) dialog.findViewById(id);
			if (b.getVisibility() == View.VISIBLE && b.getText().toString().equals(button)) {
				b.performClick();
				return dialog;
			}
		}
		throw new AssertionError("no button " + button);
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
