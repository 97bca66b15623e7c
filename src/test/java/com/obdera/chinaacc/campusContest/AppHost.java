package com.obdera.chinaacc.campusContest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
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
