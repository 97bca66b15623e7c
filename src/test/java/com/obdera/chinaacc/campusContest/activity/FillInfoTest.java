/*
 * Checks the profile completion screen, FillAllInfoActivity. One test logs in an incomplete
 * account, confirms the fill-info dialog and submits the form, first with a malformed e-mail and
 * then a valid one, ending on the welcome screen. Another submits with saved credentials the
 * server refuses and expects its message in a toast. The third stops the server, empties a stored
 * list, and expects the form to ask for the missing choice. fillIn holds the shared typing and
 * spinner choices and waits for regions and schools first.
 */
package com.obdera.chinaacc.campusContest.activity;

import static com.obdera.chinaacc.campusContest.AppHost.next;
import static com.obdera.chinaacc.campusContest.AppHost.logIn;
import static com.obdera.chinaacc.campusContest.AppHost.stub;
import static com.obdera.chinaacc.campusContest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.config.Preference;
import com.obdera.chinaacc.campusContest.service.DBProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Completing an incomplete profile: login, the fill-info dialog, the form and AppendInfo.aspx. */
@RunWith(RobolectricTestRunner.class)
public class FillInfoTest {

	private static void type(FillAllInfoActivity fill, int id, String text) {
		((EditText) fill.findViewById(id)).setText(text);
	}

	/**
	 * Selects by the adapter's item text and fails when the item is not offered, so a missing
	 * region shows as an assertion.
	 */
	private static void choose(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (item.equals(spinner.getAdapter().getItem(i))) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}

	/** Fills the form but the e-mail, choosing 广东 and its one school. */
	private static void fillIn(FillAllInfoActivity fill) throws Exception {
		final Spinner region = (Spinner) fill.findViewById(R.id.region_edit);
		final Spinner school = (Spinner) fill.findViewById(R.id.school_edit);
		final DBProvider db = new DBProvider(fill);
		// the screen stores the fetched regions and schools off the main thread; a person chooses
		// once they are there
		waitFor(() -> region.getCount() == 3 && db.getRegionName().size() == 3 && db.getSchoolName().size() == 5);
		type(fill, R.id.phone_edit, "13800000002");
		type(fill, R.id.real_name_edit, "钱二");
		choose(region, "广东");
		// Choosing 广东 reloads the school spinner, which must then hold exactly one school.
		waitFor(() -> school.getAdapter() != null && school.getAdapter().getCount() == 1);
		type(fill, R.id.major_edit, "审计学");
		type(fill, R.id.studyNum_edit, "2013002");
	}

	@Test
	public void incompleteAccountFillsItsProfileAndIsWelcomed() throws Exception {
		stub();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final LogoinActivity login = logIn(main, "half01", "123456");
		// The fill-info dialog comes after the login reply, so wait until it is showing with its
		// OK button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_ok_button).performClick();
		final FillAllInfoActivity fill = next(login, FillAllInfoActivity.class);

		fillIn(fill);
		// An address with nothing after @ is refused with a toast, and no screen starts.
		type(fill, R.id.email_edit, "qianer@");
		fill.findViewById(R.id.next_textview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fill).peekNextStartedActivity());

		type(fill, R.id.email_edit, "qianer@example.com");
		fill.findViewById(R.id.next_textview).performClick();
		waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
		MainActivity welcome = next(fill, MainActivity.class);
		// The welcome title uses the real name just typed in the form.
		assertEquals("欢迎您，钱二", ((TextView) welcome.findViewById(R.id.menu_title)).getText().toString());
	}

	@Test
	public void refusedProfileGetsTheServersMessage() throws Exception {
		stub();
		// the saved account no longer matches the server's (its password was changed elsewhere)
		Preference.getInstance().setLastUserName("student01");
		Preference.getInstance().setLastUserPwd("654321");
		new DBProvider(RuntimeEnvironment.getApplication()).deleteContent("REGION_TABLE"); // fetched anew
		// Opened directly, without logging in, so the submit uses the saved name and password.
		final FillAllInfoActivity fill = Robolectric.buildActivity(FillAllInfoActivity.class).setup().get();
		fillIn(fill);
		type(fill, R.id.email_edit, "qianer@example.com");
		// Counting toasts before the tap makes the wait hold until a new toast appears, instead of
		// reading an old one.
		final int shown = ShadowToast.shownToastCount();
		fill.findViewById(R.id.next_textview).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fill).peekNextStartedActivity());
	}

	@Test
	public void withoutRegionsOrSchoolsTheFormAsksForThem() throws Exception {
		stub().stop(); // the contest server can't be reached
		DBProvider db = new DBProvider(RuntimeEnvironment.getApplication());
		// The first round empties only schools; the second also empties regions while schools stay
		// empty, and the prompt is then for the region.
		for (String[] emptied : new String[][] { { "SCHOOL_TABLE", "请选择学校" }, { "REGION_TABLE", "请选择地区" } }) {
			db.deleteContent(emptied[0]);
			ShadowToast.reset();
			FillAllInfoActivity fill = Robolectric.buildActivity(FillAllInfoActivity.class).setup().get();
			// With the server stopped the fetch fails and toasts, whichever table was emptied.
			waitFor(() -> ShadowToast.showedToast("获取学校失败，请稍后再试"));
			type(fill, R.id.phone_edit, "13800000002");
			type(fill, R.id.real_name_edit, "钱二");
			type(fill, R.id.major_edit, "审计学");
			type(fill, R.id.studyNum_edit, "2013002");
			type(fill, R.id.email_edit, "qianer@example.com");
			// Every text field is filled, so the only reason left to refuse is the missing spinner
			// choice.
			fill.findViewById(R.id.next_textview).performClick();
			assertEquals(emptied[1], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(fill).peekNextStartedActivity());
		}
	}
}
