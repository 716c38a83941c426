package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misabex.wheelslot.stub.BackendStub;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared ground of the app's tests: the backend stand-in runs once per test run, and the
 * screens are driven as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static BackendStub stub;

	@BeforeClass
	public static void startStub() {
		stub = BackendStub.start();
	}

	/** The session LoginRESTService leaves in GlobalClass for this dealer. */
	protected static GlobalClass signIn(String user, String password) {
		GlobalClass session = (GlobalClass) RuntimeEnvironment.getApplication();
		BackendStub.Dealer dealer = stub.dealerByName(user);
		session.setAuth_key(stub.login(user, password));
		session.setDealer_id("" + dealer.id);
		session.setDealer_country(dealer.country);
		session.setUser_type(dealer.userType);
		session.setDisplay_name(dealer.displayName);
		session.setDealer_email(dealer.email);
		session.setDealer_primary_phone(dealer.phone);
		session.setDealer_address(dealer.address);
		return session;
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Waits for from to start the given screen, then starts it as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(final Activity from, Class<T> screen) {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return start(screen, started[0]);
	}

	/** The texts of every visible TextView (buttons included) under root. */
	protected static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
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
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	protected static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		return ((TextView) view).getText().toString();
	}
}
