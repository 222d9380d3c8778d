package com.talrilia;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.activity.Splash;

/**
 * The start command (see README): the host's part of starting the app. It starts the backend
 * stand-in, installs the app with its manifest's permissions granted, launches the launcher screen
 * and follows the screens it starts until one waits for the user, printing each screen's class and
 * texts, and saves a PNG of the last screen under target/. It runs a first launch (where the new
 * user taps through the guide) and then a later launch of the same install. Not a test: surefire
 * runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The server is started first so that the requests made during launch have something to
		// reach.
		TestSupport.startServer();
		TestSupport.install();

		System.out.println("== first launch");
		Activity screen = follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, Splash.class));
		// The guide's button is looked for on this screen only; when it is absent, the first
		// launch ends here.
		View start = TestSupport.findText(screen.getWindow().getDecorView(), "立即体验");
		if (start != null) {
			System.out.println("   the new user taps 立即体验");
			start.performClick();
			screen = follow(shadowOf(app).getNextStartedActivity());
		}
		save(screen, "start-first-launch.png");

		System.out.println("== later launch");
		// This uses the same application and its stored data, so it starts the way a returning
		// user would.
		screen = follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, Splash.class));
		save(screen, "start-later-launch.png");
	}

	/** Starts the intent's screen, then each screen it starts, until one starts no other. */
	private Activity follow(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity screen = null;
		while (intent != null) {
			// Only intents naming a component can be followed; any other intent fails here.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, intent).setup().get();
			Intent next = null;
			// The screen loads in the background and may move on by itself: wait until it starts
			// another screen or stays quiet for three seconds.
			long quietUntil = System.currentTimeMillis() + 3000;
			while (next == null && System.currentTimeMillis() < quietUntil) {
				// idleFor moves the looper clock 100 ms per pass so delayed posts come due. The
				// sleep gives background threads real time to post back.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(app).getNextStartedActivity();
				Thread.sleep(50);
			}
			print(screen);
			intent = next;
		}
		System.out.println("   waits for the user");
		return screen;
	}

	private void print(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		// The latest dialog may belong to an earlier screen, so it is listed only while it is
		// showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts.add("[dialog]");
			collect(dialog.getWindow().getDecorView(), texts);
		}
		System.out.println(screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : "")
				+ ": " + texts);
	}

	private void collect(View view, List<String> texts) {
		// A hidden view is skipped together with everything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}


	private void save(Activity screen, String name) throws Exception {
		View decor = screen.getWindow().getDecorView();
		// The decor view must already be laid out; createBitmap throws on a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The file is written into target/, which must already exist.
		File file = new File("target", name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot: " + file.getPath());
	}
}
