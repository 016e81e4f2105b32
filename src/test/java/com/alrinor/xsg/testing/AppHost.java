package com.alrinor.xsg.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.activity.WelcomeActivity;
import com.alrinor.xsg.frame.yImageCache;
import com.alrinor.xsg.frame.yNetDownLoad;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;

import alrinor.stub.server.StubServer;

/**
 * The host's part, as a device would do it: starts the stand-in server, launches the launcher
 * activity, hands the activity it starts on to Robolectric, and lets the loopers run.
 */
public class AppHost {

	public static final int PORT = 18080;
	private static StubServer server;
	private static final String SERVER_KEY = "alrinor.stub.server.stop";

	/**
	 * Starts the stand-in server once per Robolectric sandbox, and resets its data from the seed. A
	 * sandbox of another configuration loads its own copy of the classes, so the server an earlier
	 * sandbox started is stopped first (through a JVM-wide property) to free the port.
	 */
	public static StubServer server() {
		if (server == null) {
			Object earlier = System.getProperties().get(SERVER_KEY);
			if (earlier instanceof Runnable) {
				((Runnable) earlier).run();
			}
			try {
				server = StubServer.start(PORT);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			final StubServer started = server;
			System.getProperties().put(SERVER_KEY, (Runnable) () -> {
				started.stop();
				server = null;
			});
		}
		server.reset();
		return server;
	}

	/** Runs the main looper (and its clock) in small steps until the condition holds or time is up. */
	public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return done.getAsBoolean();
	}

	/**
	 * Ends the image loader thread as the app's exit does and empties the image cache as a new
	 * process has it. An earlier test's loader may still be putting a picture into the cache, so
	 * the cache is cleared holding its lock, as the app's own code touches it.
	 */
	public static void freshImageLoader() {
		if (!yNetDownLoad.imageDownLoad.isExitApp) {
			yNetDownLoad.imageDownLoad.endDownLoadThread();
		}
		synchronized (yImageCache.sTempHardBitmapCache) {
			yImageCache.clearCache();
		}
	}

	/** Launches WelcomeActivity and follows it to the tab frame, which it returns once home shows. */
	public static GuidPageForAlrinor launch() {
		server();
		// a launch from the icon starts a new process: no page stack, request queue or image loader yet
		ActivityStack.clearActivity();
		RequestExecuteUtils.requestExecuteUtils = null;
		freshImageLoader();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, 15000);
		if (next[0] == null) {
			throw new AssertionError("the splash screen did not open the tab frame");
		}
		GuidPageForAlrinor frame = Robolectric.buildActivity(GuidPageForAlrinor.class, next[0])
				.setup().get();
		idleUntil(() -> hosted(frame, "HomeActivity") != null, 15000);
		return frame;
	}

	/** The page the tab frame shows now, if it is of the given short name, else null. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T hosted(ActivityGroup group, String name) {
		Activity current = group.getLocalActivityManager().getCurrentActivity();
		return current != null && current.getClass().getSimpleName().equals(name) ? (T) current : null;
	}

	/** The texts that are shown on the screen, in layout order. */
	public static List<String> visibleTexts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	/** The first shown TextView with exactly this text, or null. */
	public static TextView findText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findText(g.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
