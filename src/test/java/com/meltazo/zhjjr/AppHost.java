package com.meltazo.zhjjr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.meltazo.zhjjr.ui.activity.reglogin.LoginToKey;
import com.meltazo.zhjjr.util.StringUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import backend.BackendServer;

/**
 * The host's part under Robolectric: starts the back-end stand-in, points the app at it, and plays
 * the system's activity stack (starts what the app starts, hands results back, resumes what is
 * uncovered), running the main looper while the app's requests run on their own threads.
 */
public final class AppHost {

	public static BackendServer server;
	/** Plays the system's own screens (picker, camera): gets each Intent without a component, gives the result Intent (null: cancelled). */
	public static Function<Intent, Intent> system;
	private static final List<Frame> stack = new ArrayList<Frame>();
	/** Intents for screens outside the app (dialler, browser), in the order started; not opened. */
	public static final List<Intent> outside = new ArrayList<Intent>();

	private static final class Frame {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Intent intent;
		int requestCode;
		Frame caller;
	}

	private AppHost() {
	}

	/** Starts the stand-in on a free loopback port and points StringUtil's URLs at it. */
	public static BackendServer startBackend() throws Exception {
		if (server == null) {
			server = new BackendServer();
			server.start(0);
		}
		StringUtil.POST_URL_BASE = server.baseUrl() + BackendServer.REST;
		StringUtil.POST_URL = StringUtil.POST_URL_BASE;
		StringUtil.POST_URL_IMAGE = server.baseUrl();
		stack.clear();
		outside.clear();
		return server;
	}

	/**
	 * Ends the app as the system does when its process goes: destroys its screens and lets the
	 * threads it started end (waking those that sleep), so none posts to the main looper while
	 * Robolectric sets up the next test; then stops the stand-in.
	 */
	public static void stopBackend() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (!stack.get(i).activity.isDestroyed()) {
				stack.get(i).controller.pause().stop().destroy();
			}
		}
		stack.clear();
		long end = System.currentTimeMillis() + 20000;
		boolean busy = true;
		while (busy && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				if (t.getKey() == Thread.currentThread()) {
					continue;
				}
				for (StackTraceElement e : t.getValue()) {
					if (e.getClassName().startsWith("com.meltazo.") || e.getClassName().startsWith("android.os.AsyncTask")) {
						busy = true;
						if (t.getValue()[0].getMethodName().startsWith("sleep")) {
							t.getKey().interrupt();
						}
						break;
					}
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Launches the activity of the intent as the launcher would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		return (T) open(intent, -1, null).activity;
	}

	public static Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
	}

	/** Runs the app until the top screen is of the given class; fails after 20 s. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T await(final Class<T> cls) {
		run(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return cls.isInstance(top());
			}
		}, 20000, "screen " + cls.getSimpleName());
		return (T) top();
	}

	/** Runs the app until the condition holds; fails after 20 s. */
	public static void until(BooleanSupplier condition, String what) {
		run(condition, 20000, what);
	}

	/** Runs the app until it rests: no new screen for six seconds (the splash counts down five). */
	public static Activity rest() {
		final long[] last = {System.currentTimeMillis()};
		final Activity[] seen = {top()};
		run(new BooleanSupplier() {
			public boolean getAsBoolean() {
				if (top() != seen[0]) {
					seen[0] = top();
					last[0] = System.currentTimeMillis();
				}
				return System.currentTimeMillis() - last[0] > 6000;
			}
		}, 60000, "rest");
		return top();
	}

	/** Logs in through the real login screen, as a user would, and returns the screen it leads to. */
	public static Activity login(String mobile, String password) {
		LoginToKey login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginToKey.class));
		((EditText) login.findViewById(R.id.phone_number)).setText(mobile);
		((EditText) login.findViewById(R.id.pwd)).setText(password);
		login.findViewById(R.id.ok).performClick();
		final Activity from = login;
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return top() != from;
			}
		}, "the screen after login");
		return top();
	}

	/** Recreates the top screen as the system does after reclaiming it: its state saved, a new instance made from it. */
	public static Activity recreate() {
		Frame f = stack.get(stack.size() - 1);
		f.activity = f.controller.recreate().get();
		return f.activity;
	}

	/** Presses back on the top screen. */
	public static void back() {
		top().onBackPressed();
		step(0);
	}

	private static void run(BooleanSupplier condition, long timeoutMs, String what) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			step(100);
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; top is " + top());
			}
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** One turn: the main looper runs what is due (the clock moves on by ms), then the stack follows. */
	private static void step(long ms) {
		if (ms > 0) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		} else {
			shadowOf(Looper.getMainLooper()).idle();
		}
		boolean moved = true;
		while (moved) {
			moved = false;
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				int requestCode = -1;
				Frame caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
				if (caller != null) {
					ShadowActivity.IntentForResult r = shadowOf(caller.activity).peekNextStartedActivityForResult();
					if (r != null && r.intent == next) {
						shadowOf(caller.activity).getNextStartedActivityForResult();
						requestCode = r.requestCode;
					}
				}
				if (next.getComponent() != null) {
					open(next, requestCode, caller);
				} else if (requestCode >= 0 && system != null) {
					Intent data = system.apply(next);
					shadowOf(caller.activity).receiveResult(next, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
				} else {
					outside.add(next);
				}
				moved = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Frame f = stack.get(i);
				if (f.activity.isFinishing() || f.activity.isDestroyed()) {
					close(f, i == stack.size() - 1);
					moved = true;
					break;
				}
			}
		}
	}

	private static Frame open(Intent intent, int requestCode, Frame caller) {
		Class<? extends Activity> cls = classOf(intent);
		if (singleTask(cls)) {
			for (int i = 0; i < stack.size(); i++) {
				Frame f = stack.get(i);
				if (cls.isInstance(f.activity)) {
					while (stack.size() > i + 1) {
						Frame above = stack.remove(stack.size() - 1);
						above.controller.pause().stop().destroy();
					}
					f.controller.newIntent(intent).restart().resume();
					return f;
				}
			}
		}
		if (!stack.isEmpty()) {
			Frame below = stack.get(stack.size() - 1);
			if (!below.activity.isFinishing()) {
				below.controller.pause();
			}
		}
		Frame f = new Frame();
		f.controller = Robolectric.buildActivity(cls, intent);
		f.activity = f.controller.get();
		f.intent = intent;
		f.requestCode = requestCode;
		f.caller = caller;
		stack.add(f);
		f.controller.setup();
		if (stack.size() > 1) {
			Frame below = stack.get(stack.size() - 2);
			if (!below.activity.isFinishing()) {
				below.controller.stop();
			}
		}
		return f;
	}

	private static void close(Frame f, boolean wasTop) {
		ShadowActivity s = shadowOf(f.activity);
		stack.remove(f);
		if (!f.activity.isDestroyed()) {
			f.controller.pause().stop().destroy();
		}
		if (f.requestCode >= 0 && f.caller != null && stack.contains(f.caller)) {
			shadowOf(f.caller.activity).receiveResult(f.intent, s.getResultCode(), s.getResultIntent());
		}
		if (wasTop && !stack.isEmpty()) {
			Frame t = stack.get(stack.size() - 1);
			if (!t.activity.isFinishing()) {
				t.controller.restart().resume();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean singleTask(Class<?> cls) {
		try {
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
					.getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), cls), 0);
			return info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
