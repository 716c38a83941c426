package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.misabex.wheelslot.stub.BackendStub;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

	private static final ProxySelector DIRECT = ProxySelector.getDefault();

	/** Every endpoint answers again; after each test and where a test needs it back. */
	@After
	public void reachEveryEndpoint() {
		ProxySelector.setDefault(DIRECT);
	}

	/** Requests to the endpoint fail from now on, as with the network down (until the test ends). */
	protected static void unreachable(String endpoint) {
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return uri.getPath().endsWith("/" + endpoint)
						? Arrays.asList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 1)))
						: DIRECT.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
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
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent started = nextStarted(from);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return start(screen, started);
	}

	/** Waits for from to start a screen of the app and returns the intent it started it with. */
	protected static Intent nextStarted(final Activity from) {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** The login screen with the user name and password typed in and Log in tapped. */
	protected static LoginActivity typeLogin(String user, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.userName, user);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	/** Logs in on the login screen as a user would; returns the session once AllActivity is started. */
	protected static GlobalClass logIn(String user, String password) {
		Intent opened = nextStarted(typeLogin(user, password));
		assertEquals(AllActivity.class.getName(), opened.getComponent().getClassName());
		return (GlobalClass) RuntimeEnvironment.getApplication();
	}

	protected static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Waits for a toast after the ones shown so far (count) and returns its text. */
	protected static String toastAfter(final int count) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > count;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the latest dialog (the screens' "Please wait..." while a request runs) is gone. */
	protected static void waitForDialogGone() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog == null || !dialog.isShowing();
			}
		});
	}

	/** The view the list's adapter makes for the row at position. */
	protected static View row(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The rows the list shows (its adapter's views), each row's texts in order. */
	protected static List<List<String>> rows(ListView list) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(texts(row(list, i)));
		}
		return rows;
	}

	/** Taps the list's row at position. */
	protected static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	/** Taps the screen's filter icon, picks an item of its dialog and returns the adapter it replaces. */
	protected static Adapter chooseFilter(Activity screen, AbsListView list, int item) {
		Adapter old = list.getAdapter();
		screen.findViewById(R.id.filter).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return old;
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
