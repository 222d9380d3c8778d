/*
 * Submits feedback from ProblemActivity, opened via the settings row. An empty body and a badly
 * formed email are each refused with a toast and leave the backend's feedback list unchanged. A
 * valid submission shows the success dialog and is stored on the server with its exact content and
 * email.
 */
package com.talrilia.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import backend.BackendServer;

import com.talrilia.TestSupport;
import com.talrilia.activity.ProblemActivity;
import com.talrilia.activity.SettingActivity;
import com.talrilia.metal.R;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends SettingsTestBase {

	@Test
	public void feedbackIsCheckedAndStoredOnTheServer() {
		SettingActivity settings = start(SettingActivity.class).get();
		click(settings, R.id.feed_back_btn);
		ProblemActivity problem = next(settings, ProblemActivity.class).get();
		EditText content = problem.findViewById(R.id.content);
		EditText email = problem.findViewById(R.id.emailText);
		// The feedback count before any submission. It must stay the same through the refused
		// attempts, and it is the index at which the accepted item lands.
		int stored = BackendServer.start().feedback().size();

		click(problem, R.id.commit);
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		// 520 '\0' chars replaced with one character; the field keeps only 500 of them, so input
		// is capped at 500.
		content.setText(new String(new char[520]).replace('\0', '慢'));
		assertEquals(500, content.getText().length());
		email.setText("user@mail");
		click(problem, R.id.commit);
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(stored, BackendServer.start().feedback().size());

		// The content holds & and +, which carry meaning in form bodies, so the exact-match check
		// below proves they reach the server unchanged.
		content.setText("K线&分时切换+缩放偶尔卡顿");
		email.setText("user@mail.example.com");
		click(problem, R.id.commit);
		TestSupport.waitFor(() -> "提交成功，感谢您对我们的工作的支持！".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		Map<String, String> item = BackendServer.start().feedback().get(stored);
		assertEquals("K线&分时切换+缩放偶尔卡顿", item.get("content"));
		assertEquals("user@mail.example.com", item.get("email"));
	}
}
