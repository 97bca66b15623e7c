/*
 * Drives login from the main screen against the stub server. A seeded account reaches a welcoming
 * MainActivity. Malformed user names are refused on the phone with a toast, before any dialog or
 * next screen appears. A wrong password shows the server's message and stays on the login screen.
 * openLogin calls stub() and builds a fresh MainActivity before each test, so logIn always starts
 * from the logged-out main screen.
 */
package com.obdera.chinaacc.campusContest.activity;

import static com.obdera.chinaacc.campusContest.AppHost.next;
import static com.obdera.chinaacc.campusContest.AppHost.logIn;
import static com.obdera.chinaacc.campusContest.AppHost.stub;
import static com.obdera.chinaacc.campusContest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login from the main screen's menu against the stub contest server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private MainActivity main;

	@Before
	public void openLogin() throws Exception {
		stub();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void seededStudentLogsInAndIsWelcomed() throws Exception {
		final LogoinActivity login = logIn(main, "student01", "123456");
		// The server's answer arrives asynchronously, so the test polls for the started intent
		// instead of idling the looper once.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity welcome = next(login, MainActivity.class);
		assertEquals("欢迎您，张三", ((TextView) welcome.findViewById(R.id.menu_title)).getText().toString());
		assertEquals("注销", ((TextView) welcome.findViewById(R.id.setting_login_textview)).getText().toString());
		assertEquals("查看成绩", ((TextView) welcome.findViewById(R.id.checkTextView)).getText().toString());
	}

	@Test
	public void userNameIsCheckedBeforeAnyRequest() throws Exception {
		// The names are too short (3 characters), too long (21), contain an inner space, or
		// contain non-ASCII letters. One looper idle is enough here because the refusal comes
		// before any request, which the null dialog and the absent started activity confirm.
		for (String bad : new String[] { "abc", "abcdefghijklmnopqrstu", "stu dent", "学生01" }) {
			LogoinActivity login = logIn(main, bad, "123456");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(bad, "用户名不合法", ShadowToast.getTextOfLatestToast());
			assertNull("no request while the name is refused", ShadowDialog.getLatestDialog());
			assertNull(shadowOf(login).peekNextStartedActivity());
		}
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		final LogoinActivity login = logIn(main, "student01", "654321");
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).peekNextStartedActivity());
	}
}
