package com.obdera.chinaacc.campusContest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.activity.LogoinActivity;
import com.obdera.chinaacc.campusContest.activity.MainActivity;
import com.obdera.chinaacc.campusContest.config.Constants;
import com.obdera.chinaacc.campusContest.util.DateUtil;
import com.obdera.lib.crypto.MD5;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/**
 * The app as a person uses it here: the stub servers on this machine as the app's HTTP proxy,
 * the main looper run while the app waits for them, and the screens it starts.
 */
public final class AppHost {
	private static StubServer stub;
	/** The application of the test that the stub servers were started for. */
	private static Object startedFor;

	private AppHost() {
	}

	/**
	 * Starts the stub servers, anew for each test (each gets a new application), and points Java's
	 * HTTP proxy settings at them.
	 */
	public static synchronized StubServer stub() throws Exception {
		if (startedFor != RuntimeEnvironment.getApplication()) {
			if (stub != null) {
				stub.stop();
			}
			stub = StubServer.start(0);
			startedFor = RuntimeEnvironment.getApplication();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(stub.getPort()));
		}
		return stub;
	}

	/** Runs the main looper until the condition holds (the app's requests answered), at most 10 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** The screen that from started last, created and resumed as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens login from the main screen's menu, types the name and password and taps login. */
	public static LogoinActivity logIn(MainActivity main, String name, String password) {
		main.findViewById(R.id.setting_login).performClick();
		LogoinActivity login = next(main, LogoinActivity.class);
		((EditText) login.findViewById(R.id.username_edit)).setText(name);
		((EditText) login.findViewById(R.id.password_edit)).setText(password);
		login.findViewById(R.id.login_textview).performClick();
		return login;
	}

	/** Logs in from the menu and returns the main screen that login opens. */
	public static MainActivity loggedIn(MainActivity main, String name, String password) throws Exception {
		final LogoinActivity login = logIn(main, name, password);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, MainActivity.class);
	}

	/** Registers a fresh account (password 123456) at the stub's Regist.aspx; returns its name. */
	public static String registered(String area, String school) throws Exception {
		String name = "u" + Long.toString(System.nanoTime(), 36);
		String time = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm:ss");
		String url = Constants.REGIST + "?username=" + name + "&password=123456&truename="
				+ URLEncoder.encode("新生", "UTF-8") + "&mobile=13900000000&email=" + name + "%40example.com&area="
				+ area + "&school=" + school + "&specialty=a&studentnum=1&time=" + URLEncoder.encode(time, "UTF-8")
				+ "&key=" + MD5.getMD5Asp(name + time + Constants.SLAT);
		try (InputStream in = new URL(url).openConnection().getInputStream()) {
			String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(answer, answer.contains("\"Result\":0"));
		}
		return name;
	}

	/** The texts a person sees on the screen, in the order of the view tree. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
