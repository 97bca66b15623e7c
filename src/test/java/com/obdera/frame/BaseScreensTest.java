/*
 * Subclasses each of the frame's base screens the way a host app would, building its layout in
 * code from the view ids the base class looks up, then drives the screen under Robolectric. The
 * about screen reads its text from an assets file. The feedback screen validates its input, then
 * uploads it to the stub server, which records each upload. The recommend screen queues its
 * request through Volley and keeps the app list it receives. Every layout starts with the title
 * bar views, because the base screens set the title and wire the back button.
 */
package com.obdera.frame;

import static com.obdera.chinaacc.campusContest.AppHost.stub;
import static com.obdera.chinaacc.campusContest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestManager;
import com.obdera.R;
import com.obdera.frame.activity.BaseAboutActivity;
import com.obdera.frame.activity.BaseFeedbackActivity;
import com.obdera.frame.activity.BaseRecommandActivity;
import com.obdera.frame.recommand.MoreAppInfo;
import com.obdera.frame.recommand.MoreAppRequest;
import com.obdera.lib.widget.MyToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The frame's base screens, each subclassed here as another app would, with its own layout. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

	/** The screen's layout: a title bar (title, back button) and the views the base screen looks up. */
	static LinearLayout layout(Activity a, View... views) {
		// The title TextView and the back ImageView are added first in every screen, ahead of that
		// screen's own views.
		LinearLayout root = new LinearLayout(a);
		root.addView(view(new TextView(a), R.id.titlebarTextView));
		root.addView(view(new ImageView(a), R.id.leftButton));
		Arrays.stream(views).forEach(root::addView);
		return root;
	}

	/**
	 * Returns the same view, so id assignment can be nested inside the layout(...) calls.
	 */
	static View view(View v, int id) {
		v.setId(id);
		return v;
	}

	public static class AboutScreen extends BaseAboutActivity {
		@Override
		protected void setContentView() {
			setContentView(layout(this, view(new ImageView(this), R.id.about_app_icon),
					view(new TextView(this), R.id.about_app_name), view(new TextView(this), R.id.about_app_version),
					view(new TextView(this), R.id.about_app_content)));
		}

		@Override protected void init() {}
		@Override protected void setListeners() {}
		@Override
		protected void handleMessage() {
			// The about text is read from the config.properties asset; the test then looks for one
			// of its lines in the content view.
			loadAboutContentFromAssert("config.properties", true);
		}
	}

	public static class FeedbackScreen extends BaseFeedbackActivity {
		@Override
		protected void setContentView() {
			setContentView(layout(this, view(new EditText(this), R.id.feedback_content),
					view(new EditText(this), R.id.feedback_contact), view(new Button(this), R.id.feedback_btn_commit)));
		}

		@Override
		public boolean validateInput(String content, String contact) {
			// Only the content is checked, so an empty contact passes validation; the toast is the
			// only feedback when the content is empty.
			if (content.isEmpty()) {
				MyToast.show(this, "请填写反馈内容");
			}
			return !content.isEmpty();
		}

		@Override protected void init() {}
		@Override protected void setListeners() {}
		@Override protected void handleMessage() {}
	}

	public static class RecommandScreen extends BaseRecommandActivity {
		/**
		 * Stays null until onSuccessRequest runs, and the test polls for it becoming non-null.
		 */
		List<MoreAppInfo> apps;

		@Override
		protected void setContentView() {
			setContentView(layout(this));
		}

		@Override
		public void preDoRequest(MoreAppRequest moreAppRequest) {
			// The request is only sent once it is added to the Volley queue built for this
			// activity.
			RequestManager.getInstance().build(this).add(moreAppRequest);
		}

		@Override
		public void onSuccessRequest(List<MoreAppInfo> appList) {
			apps = appList;
		}

		/**
		 * Errors are dropped, so a failed request leaves apps null and the test's waitFor
		 * condition is never met.
		 */
		@Override public void onErrorRequest(VolleyError error) {}
		@Override protected void init() {}
		@Override protected void setListeners() {}
		@Override
		protected void handleMessage() {
			// setup() runs handleMessage while the activity is created, which starts the request
			// without any tap.
			requestMoreApp();
		}
	}

	@Test
	public void aboutScreenShowsItsTextFromAnAssetsFile() throws Exception {
		AboutScreen about = Robolectric.buildActivity(AboutScreen.class).setup().get();
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.titlebarTextView)).getText().toString());
		assertTrue(about.getAboutAppContent().getText().toString().contains("appname=campusContest\n"));

		// The base screen wires the title bar's back button to finish the activity.
		about.findViewById(R.id.leftButton).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void feedbackScreenChecksTheInputThenSendsIt() throws Exception {
		StubServer stub = stub();
		// a phone has an ANDROID_ID (Robolectric's settings have none): AFeedback sends it
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		FeedbackScreen screen = Robolectric.buildActivity(FeedbackScreen.class).setup().get();
		screen.getFeedbackBtnCommit().performClick();
		// With empty content the base screen is expected to toast and stop there, with no dialog
		// shown, so nothing is uploaded.
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// The nanoTime suffix makes this run's content unique, so the filter below finds exactly
		// this upload among all that the stub has recorded.
		String content = "题目加载慢 " + System.nanoTime();
		screen.getFeedbackContent().setText(content);
		screen.getFeedbackContact().setText("me@example.com");
		screen.getFeedbackBtnCommit().performClick();
		// Finishing the screen is the sign that the upload succeeded; the success toast is checked
		// after it.
		waitFor(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		String sent = stub.uploads().stream().filter(u -> u.contains("content=" + content)).findFirst().get();
		// The full upload string is passed as the assertion message so that a failure shows what
		// was actually sent.
		assertTrue(sent, sent.startsWith("/analysisApi/uploadFeedback.shtm?") && sent.contains("email=me@example.com"));
	}

	@Test
	public void recommendScreenListsTheManagementServersApps() throws Exception {
		stub();
		RecommandScreen screen = Robolectric.buildActivity(RecommandScreen.class).setup().get();
		waitFor(() -> screen.apps != null);
		// Names and icon URL are expected in the order and form the stub management server serves
		// them.
		assertEquals(List.of("财会题库", "会计词典", "考试日历"),
				screen.apps.stream().map(MoreAppInfo::getName).collect(Collectors.toList()));
		assertEquals("http://manage.mobile.example/files/app1.png", screen.apps.get(0).getIcon());
	}
}
