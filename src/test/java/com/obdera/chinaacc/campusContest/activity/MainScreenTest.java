/*
 * Covers the app's start and main screens through Robolectric against the StubServer returned by
 * stub(): the splash-time refresh of the region and school tables, login from saved credentials,
 * the main screen's announcement, slider, tabs and exit prompt, logout, and the rule screens.
 * Login state is read from the ModelApplication. Replies from the server arrive asynchronously, so
 * tests poll with waitFor, while local clicks are settled by idling the main looper.
 * phoneInfoUploads and volleyThreads count side effects that no view shows.
 */
package com.obdera.chinaacc.campusContest.activity;

import static com.obdera.chinaacc.campusContest.AppHost.next;
import static com.obdera.chinaacc.campusContest.AppHost.loggedIn;
import static com.obdera.chinaacc.campusContest.AppHost.stub;
import static com.obdera.chinaacc.campusContest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.config.Preference;
import com.obdera.chinaacc.campusContest.service.DBProvider;
import com.obdera.chinaacc.campusContest.view.LeftSliderLayout;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** Start, the main screen, logout and the rule screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private StubServer server;
	private ModelApplication app;

	@Before
	public void startStub() throws Exception {
		server = stub();
		app = (ModelApplication) RuntimeEnvironment.getApplication();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Counts recorded requests to the phone-info path. A count taken before a splash starts, and
	 * waiting for it to grow, tells the test that the splash has reached that upload.
	 */
	private long phoneInfoUploads() {
		return server.uploads().stream().filter(u -> u.startsWith("/analysisApi/uploadBaseInfo.shtm")).count();
	}

	/** Volley's network threads alive in this process: four for each request queue. */
	private static long volleyThreads() {
		// Counted before and after main's screens are used. A rise of more than four would mean a
		// second queue was built.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
	}

	/** Lets the slide's time pass; Robolectric draws no frame, so run its step as a frame would. */
	private static void settle(LeftSliderLayout slider) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// computeScroll advances the slider's scroller by one step. The assertions after settle
		// rely on a single call, made after a second of looper time, landing the slider at its
		// final position.
		slider.computeScroll();
	}

	@Test
	public void splashRefreshesRegionsAndSchoolsOnceADayAndChecksForAnUpdate() throws Exception {
		final DBProvider db = new DBProvider(app);
		// Emptying both tables makes the splash fetch them. The wait below then expects the stub's
		// three regions and five schools.
		db.deleteContent("REGION_TABLE");
		db.deleteContent("SCHOOL_TABLE");
		long uploads = phoneInfoUploads();
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> db.getRegionName().size() == 3 && db.getSchoolName().size() == 5);
		assertEquals(Arrays.asList("北京", "上海", "广东"), db.getRegionName());
		assertEquals("中央财经大学", db.getSchoolNameById("102"));
		// Waits for both the update prompt and a new phone-info upload. The baseline taken before
		// the splash keeps out uploads made earlier.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && phoneInfoUploads() > uploads);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The stored refresh time starts with today's yyyy-MM-dd date. The second launch below
		// runs on the same date, so its refresh must be skipped.
		assertTrue(Preference.getInstance().readLastUpdateTime("regionAndSchool")
				.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

		// the same day: the tables are not asked for again
		db.deleteContent("REGION_TABLE");
		long again = phoneInfoUploads();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Nothing marks a skipped refresh. The test therefore waits for the splash's phone-info
		// upload, allows half a second and a looper idle for any region request, and then checks
		// that the emptied table stayed empty.
		waitFor(() -> phoneInfoUploads() > again);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(db.getRegionName().isEmpty());
	}

	@Test
	public void logoLogsTheSavedUserIn() throws Exception {
		// These are the seeded account's credentials. A logo tap logs in with them and opens
		// MainActivity as uid 1001.
		Preference.getInstance().setLastUserName("student01");
		Preference.getInstance().setLastUserPwd("123456");
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.logo_click_image).performClick();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		MainActivity main = next(splash, MainActivity.class);
		assertTrue(app.getIsLogin());
		assertEquals("1001", app.getUid());
		assertEquals("欢迎您，张三", text(main, R.id.menu_title));
		assertEquals("注销", text(main, R.id.setting_login_textview));
		assertEquals("查看成绩", text(main, R.id.checkTextView));
	}

	@Test
	public void savedUserRefusedOrIncompleteOpensMainLoggedOut() throws Exception {
		// Each row holds the saved name, the saved password and the expected toast. half01
		// produces no toast but triggers the one incomplete-profile prompt. A wrong password
		// produces the server's message. Both cases end logged out.
		for (String[] saved : new String[][] { { "half01", "123456", null }, { "student01", "wrong", "用户名或密码错误" } }) {
			Preference.getInstance().setLastUserName(saved[0]);
			Preference.getInstance().setLastUserPwd(saved[1]);
			final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// Reset after the splash is built, so toasts and dialogs from its start-up do not
			// count toward this round.
			ShadowToast.reset();
			ShadowDialog.reset();
			splash.findViewById(R.id.logo_click_image).performClick();
			waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
			MainActivity main = next(splash, MainActivity.class);
			assertFalse(app.getIsLogin());
			assertEquals("登录后才能参赛", text(main, R.id.menu_title));
			assertEquals(saved[2], ShadowToast.getTextOfLatestToast());
			// the incomplete profile is asked for once, not again when main resumes
			Instrumentation host = new Instrumentation();
			// A pause and resume cycle gives main a second chance to prompt, and the count below
			// must still not exceed one.
			host.callActivityOnPause(main);
			host.callActivityOnResume(main);
			Dialog ask = null;
			int asked = 0;
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.findViewById(R.id.dialog_ok_button) != null) {
					ask = d;
					asked++;
				}
			}
			// The expected count is 1 when no toast is expected (the incomplete profile) and 0 for
			// the refused password. The saved name labels any failure.
			assertEquals(saved[0], saved[2] == null ? 1 : 0, asked);
			if (ask != null) {
				ask.findViewById(R.id.dialog_ok_button).performClick();
				next(main, FillAllInfoActivity.class);
			}
		}
	}

	@Test
	public void mainShowsAnnouncementMenuTabsAndAsksBeforeExit() throws Exception {
		long threads = volleyThreads();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView announcement = (TextView) main.findViewById(R.id.main_gallery_tv);
		// The announcement text comes from the server, so the test waits until it is set.
		waitFor(() -> announcement.getText().length() > 0);
		assertEquals("校园财会大赛", text(main, R.id.middleText));
		assertEquals("校园财会大赛火热进行中！每位选手有两次考试机会，成绩取最好的一次。", announcement.getText().toString());
		// The first six characters, the contest name, carry one StyleSpan.
		assertEquals(1, ((Spanned) announcement.getText()).getSpans(0, 6, StyleSpan.class).length);
		announcement.performClick();
		NoticeDescriptionActivity notice = next(main, NoticeDescriptionActivity.class);
		assertEquals(announcement.getText().toString(), text(notice, R.id.description_notice));

		LeftSliderLayout slider = main.leftSliderLayout;
		main.findViewById(R.id.leftButton).performClick();
		settle(slider);
		assertTrue(slider.isOpen());
		// Open means scrolled left by the width of the first child. Closed means the scroll
		// returns to zero.
		assertEquals(-slider.getChildAt(0).getWidth(), slider.getScrollX());
		main.findViewById(R.id.leftButton).performClick();
		settle(slider);
		assertFalse(slider.isOpen());
		assertEquals(0, slider.getScrollX());

		// Tapping the tab that is already shown must not replace its fragment, so its button keeps
		// the logged-out label.
		main.findViewById(R.id.startTextView).performClick(); // the tab shown: it stays
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("立即登录", text(main, R.id.start_answer_question));
		main.findViewById(R.id.checkTextView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.findViewById(R.id.rank_listview));
		// After switching to checkScore, the start fragment's button is gone from the view
		// hierarchy and rank_listview is present. Switching back makes the startExam fragment,
		// found by its tag, visible again.
		assertNull(main.findViewById(R.id.start_answer_question));
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("checkScore").isVisible());
		main.findViewById(R.id.startTextView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("startExam").isVisible());
		assertEquals("立即登录", text(main, R.id.start_answer_question));
		assertTrue("the screens share the application's one request queue", volleyThreads() - threads <= 4);

		// Only a key-down is dispatched. Main answers with a confirmation dialog and must not
		// finish before the dialog is answered.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("您真的要退出吗?", shadowOf(exit).getMessage().toString());
		assertFalse(main.isFinishing());
	}

	@Test
	public void logoutAsksThenClearsTheUser() throws Exception {
		MainActivity main = loggedIn(Robolectric.buildActivity(MainActivity.class).setup().get(),
				"student01", "123456");
		main.findViewById(R.id.setting_login).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要注销吗?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getIsLogin());
		assertEquals("注销", text(main, R.id.setting_login_textview));

		main.findViewById(R.id.setting_login).performClick();
		// The positive button logs out. The application uid and the saved name and password become
		// empty strings, and the checked menu and tab labels return to their logged-out text.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.getIsLogin());
		assertEquals("", app.getUid());
		assertEquals("", Preference.getInstance().getLastUserName());
		assertEquals("", Preference.getInstance().getLastPassword());
		assertEquals("登录后才能参赛", text(main, R.id.menu_title));
		assertEquals("登录", text(main, R.id.setting_login_textview));
		assertEquals("人气榜", text(main, R.id.checkTextView));
		assertEquals("立即登录", text(main, R.id.start_answer_question));
	}

	@Test
	public void ruleScreensShowTheirText() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.setting_rule).performClick();
		ContestRuleActivity contest = next(main, ContestRuleActivity.class);
		assertEquals("校园初赛规则", text(contest, R.id.middleText));
		// Only fragments of the long rule texts are checked. ExamRuleActivity is built directly
		// rather than opened from main.
		assertTrue(text(contest, R.id.contest_rule_txt).contains("4. 每名选手有两次答题机会"));
		ExamRuleActivity exam = Robolectric.buildActivity(ExamRuleActivity.class).setup().get();
		assertTrue(text(exam, R.id.exam_rule_txt).contains("45分钟内"));
	}
}
