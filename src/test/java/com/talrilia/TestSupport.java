package com.talrilia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.service.basic.SystemBasicLocalDataService;
import com.talrilia.util.Utility;

/**
 * The host's part for tests: the backend stand-in, the data service binding that Android would
 * make, and waiting for background work to post back to the main looper.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the backend stand-in (stubs/backend) on its port, once per JVM. */
	public static void startServer() {
		try {
			Class.forName("backend.BackendServer").getMethod("start").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
	}

	/**
	 * Creates the app's data service and hands its binder to whoever binds it, as Android does
	 * for bindService; also sets the app context that Network reads its URLs through.
	 */
	public static SystemBasicLocalDataService bindDataService() {
		Application app = RuntimeEnvironment.getApplication();
		ResourceManagerUtils.setAppContext(app);
		// In the app a screen has used Utility on the main thread before any binding, so its
		// static handler belongs to the main looper; the service's threads rely on that.
		Utility.DEFAULT_MOVETYEP += 0;
		SystemBasicLocalDataService service = Robolectric.setupService(SystemBasicLocalDataService.class);
		Intent intent = new Intent(app, SystemBasicLocalDataService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SystemBasicLocalDataService.class), service.onBind(intent));
		return service;
	}

	/** Runs the main looper until the condition holds; fails after 15 s. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("condition not met in 15 s");
				}
				Thread.sleep(20);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
