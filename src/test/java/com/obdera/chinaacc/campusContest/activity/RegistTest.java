/*
 * Walks the two-page registration reached from the login screen's register link, against the stub
 * server. openRegistration goes from MainActivity to LogoinActivity to Regist1Activity, then waits
 * for the region spinner to fill. firstPage fills page one with valid values and returns
 * Regist2Activity once its school spinner holds two schools for 上海. secondPage completes page two
 * and submits it. tap checks the field validation that happens before any request, and get calls
 * the stub's registration and login URLs directly to test the signing key.
 */
package com.obdera.chinaacc.campusContest.activity;

import static com.obdera.chinaacc.campusContest.AppHost.next;
import static com.obdera.chinaacc.campusContest.AppHost.stub;
import static com.obdera.chinaacc.campusContest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.config.Constants;
import com.obdera.chinaacc.campusContest.service.DBProvider;
import com.obdera.lib.crypto.MD5;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration from the login screen's "注册", against the stub contest server. */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {
	private Regist1Activity regist1;

	@Before
	public void openRegistration() throws Exception {
		stub();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.setting_login).performClick();
		LogoinActivity login = next(main, LogoinActivity.class);
		login.findViewById(R.id.rightText).performClick();
		regist1 = next(login, Regist1Activity.class);
		final Spinner region = (Spinner) regist1.findViewById(R.id.region_edit);
		waitFor(() -> region.getCount() == 3); // shown once every region is stored
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Matches the adapter's items against the string with equals, so it only finds String items.
	 * An item that is not offered fails the test.
	 */
	private static void choose(Activity screen, int id, String item) {
		Spinner spinner = (Spinner) screen.findViewById(id);
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (item.equals(spinner.getAdapter().getItem(i))) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}

	private Regist2Activity firstPage(String name) throws Exception {
		type(regist1, R.id.phone_edit, "13900000000");
		type(regist1, R.id.username_edit, name);
		type(regist1, R.id.password_edit, "abc123");
		type(regist1, R.id.repeat_password_edit, "abc123");
		type(regist1, R.id.real_name_edit, "李四");
		choose(regist1, R.id.region_edit, "上海");
		regist1.findViewById(R.id.next_textview).performClick();
		Regist2Activity regist2 = next(regist1, Regist2Activity.class);
		final Spinner school = (Spinner) regist2.findViewById(R.id.school_edit);
		// Page two loads the schools for the chosen region asynchronously, so its adapter may
		// still be null when the activity appears.
		waitFor(() -> school.getAdapter() != null && school.getAdapter().getCount() == 2);
		return regist2;
	}

	private static void secondPage(Regist2Activity regist2, String email) {
		choose(regist2, R.id.school_edit, "复旦大学");
		type(regist2, R.id.major_edit, "会计学");
		type(regist2, R.id.studyNum_edit, "2013100");
		type(regist2, R.id.email_edit, email);
		regist2.findViewById(R.id.regist_textview).performClick();
	}

	@Test
	public void newStudentRegistersAndIsWelcomed() throws Exception {
		// The six nanoTime digits, for example new482913, keep repeated runs from colliding with
		// names the stub already holds.
		String name = "new" + System.nanoTime() % 1000000;
		final Regist2Activity regist2 = firstPage(name);
		secondPage(regist2, "lisi@example.com");
		waitFor(() -> shadowOf(regist2).peekNextStartedActivity() != null);
		MainActivity welcome = next(regist2, MainActivity.class);
		assertEquals("欢迎您，" + name, ((TextView) welcome.findViewById(R.id.menu_title)).getText().toString());
		assertEquals("注销", ((TextView) welcome.findViewById(R.id.setting_login_textview)).getText().toString());
	}

	/** Taps the button and returns the toast it shows; no other screen opens. */
	private static String tap(Activity screen, int button) {
		screen.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The field checks finish within one looper idle. A started activity here would mean a
		// refused field was let through.
		assertNull(shadowOf(screen).peekNextStartedActivity());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void offlineTheRegionsComeFromTheDatabase() throws Exception {
		ConnectivityManager network = (ConnectivityManager) regist1.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the fresh Regist1Activity must fill the spinner from the stored
		// regions. No wait comes before the count, so this must happen during setup.
		shadowOf(network).setActiveNetworkInfo(null);
		Regist1Activity again = Robolectric.buildActivity(Regist1Activity.class).setup().get();
		Spinner region = (Spinner) again.findViewById(R.id.region_edit);
		assertEquals(3, region.getAdapter().getCount());
		assertEquals("北京", region.getAdapter().getItem(0));
	}

	@Test
	public void regionsComeFromTheServerWhenNoneAreStored() throws Exception {
		// With the table emptied, the fresh activity fetches the regions from the server and hides
		// its progress dialog. The thread that stored them must then end, which shows as no live
		// stack frame in Regist1Activity or its inner classes.
		new DBProvider(regist1).deleteContent("REGION_TABLE");
		Regist1Activity fresh = Robolectric.buildActivity(Regist1Activity.class).setup().get();
		final Spinner region = (Spinner) fresh.findViewById(R.id.region_edit);
		waitFor(() -> region.getCount() == 3);
		assertEquals("北京", region.getItemAtPosition(0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// the thread that stored them has ended
		waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().startsWith(Regist1Activity.class.getName()))));
	}

	@Test
	public void firstPageChecksEachField() throws Exception {
		int next = R.id.next_textview;
		// Fields are checked in screen order and the first failure is reported, so each step fills
		// one more field. User names must have 4 to 20 characters: abc has 3 and the second name
		// has 21. Passwords must have 6 to 15: abc12 has 5 and abcdefghij123456 has 16. The
		// confirmation and its match come next, then the real name.
		assertEquals("请填手机号", tap(regist1, next));
		type(regist1, R.id.phone_edit, "13900000000");
		assertEquals("请填写用户名", tap(regist1, next));
		for (String bad : new String[] { "abc", "abcdefghijklmnopqrstu", "li si" }) {
			type(regist1, R.id.username_edit, bad);
			assertEquals(bad, "用户名只能由4-20个数字、字母或下划线组成", tap(regist1, next));
		}
		type(regist1, R.id.username_edit, "li_si");
		assertEquals("请填写密码", tap(regist1, next));
		for (String bad : new String[] { "abc12", "abcdefghij123456", "abc 123" }) {
			type(regist1, R.id.password_edit, bad);
			assertEquals(bad, "密码只能由6-15位数字、字母或下划线组成", tap(regist1, next));
		}
		type(regist1, R.id.password_edit, "abc123");
		assertEquals("请填写确认密码", tap(regist1, next));
		type(regist1, R.id.repeat_password_edit, "abc124");
		assertEquals("两次密码输入不一致", tap(regist1, next));
		type(regist1, R.id.repeat_password_edit, "abc123");
		assertEquals("请填写真实姓名", tap(regist1, next));
	}

	@Test
	public void secondPageChecksItsFieldsAndTheEmail() throws Exception {
		Regist2Activity regist2 = firstPage("li_si");
		int regist = R.id.regist_textview;
		// firstPage has already chosen region and school, so the checks start at the major. The
		// bad emails in turn lack an at sign, lack a dot in the domain, contain a space, and lack
		// a local part.
		assertEquals("请填写专业", tap(regist2, regist));
		type(regist2, R.id.major_edit, "会计学");
		assertEquals("请填学号", tap(regist2, regist));
		type(regist2, R.id.studyNum_edit, "2013100");
		assertEquals("请填写邮箱", tap(regist2, regist));
		for (String bad : new String[] { "lisi", "lisi@example", "li si@example.com", "@example.com" }) {
			type(regist2, R.id.email_edit, bad);
			assertEquals(bad, "邮箱格式不正确", tap(regist2, regist));
		}
	}

	@Test
	public void takenNameGetsTheServersMessage() throws Exception {
		// student01 is seeded in the stub, so the server refuses this registration. Counting
		// toasts first separates the new toast from earlier ones.
		final Regist2Activity regist2 = firstPage("student01");
		final int shown = ShadowToast.shownToastCount();
		secondPage(regist2, "lisi@example.com");
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(regist2).peekNextStartedActivity());
	}

	@Test
	public void requestWithAWrongKeyIsRefused() throws Exception {
		// Registration gets a key hashed over only the time and Constants.SLAT, without the user
		// name. Login gets a key hashed over name, time and Constants.SLAT. Both requests must
		// come back with the check-failure message.
		String time = URLEncoder.encode("2014-05-01 10:00:00", "UTF-8");
		String signed = MD5.getMD5Asp("li_si" + "2014-05-01 10:00:00" + Constants.SLAT);
		String refused = get(Constants.REGIST + "?username=li_si&password=abc123&time=" + time + "&key="
				+ MD5.getMD5Asp("2014-05-01 10:00:00" + Constants.SLAT));
		assertTrue(refused, refused.contains("\"Result\":\"-1\"") && refused.contains("校验失败"));
		assertTrue(get(Constants.LOGIN + "?username=student01&password=123456&time=" + time + "&key=" + signed)
				.contains("校验失败"));
	}

	/**
	 * A blocking GET made outside the app that reads the whole response as UTF-8.
	 */
	private static String get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
