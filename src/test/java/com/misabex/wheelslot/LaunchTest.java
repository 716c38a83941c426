/*
 * Checks the app's entry paths under Robolectric: WLloader forwards to LoginActivity or
 * AllActivity depending on whether a session exists, and a login typed into the form fills the
 * GlobalClass application object and the wllogin table. Tests drive screens through helpers
 * inherited from AppTest and take expected values from the shared backend stub.
 */
package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.misabex.wheelslot.dbtable.DBCreate;
import com.misabex.wheelslot.stub.BackendStub;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

	@Test
	public void withoutSessionLauncherOpensLogin() {
		WLloader loader = start(WLloader.class);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
		// isFinishing shows the loader removes itself after forwarding instead of staying under
		// the opened screen.
		assertTrue(loader.isFinishing());
	}

	@Test
	public void withSessionLauncherOpensAllActivity() {
		// Signing in before start means the loader already sees a session when it is created.
		signIn("dealer1", "wheels123");
		WLloader loader = start(WLloader.class);
		assertEquals(AllActivity.class.getName(),
				shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loader.isFinishing());
	}

	@Test
	public void logInKeepsTheSessionAndOpensAllActivity() {
		final LoginActivity login = typeLogin("dealer2", "lakeshore22");
		AllActivity all = next(login, AllActivity.class);

		GlobalClass session = (GlobalClass) RuntimeEnvironment.getApplication();
		final BackendStub.Dealer dealer = stub.dealerByName("dealer2");
		assertEquals(dealer, stub.dealerByKey(session.getAuth_key()));
		// The session holds the dealer id as text, so the int id is turned into a string by
		// concatenation before comparing.
		assertEquals("" + dealer.id, session.getDealer_id());
		assertEquals(dealer.displayName, session.getDisplay_name());
		// Reads the stored key back through the app's own DBCreate helper; moveToLast takes the
		// last matching row in case earlier logins left rows for this dealer.
		Cursor row = new DBCreate(login).getReadableDatabase().rawQuery(
				"SELECT authkey FROM wllogin WHERE dealerid = ?", new String[] { "" + dealer.id });
		try {
			assertTrue(row.moveToLast());
			assertEquals(session.getAuth_key(), row.getString(0));
		} finally {
			row.close();
		}
		assertTrue(all.findViewById(R.id.gridview) != null);
	}

	@Test
	public void wrongOrEmptyCredentialsShowToast() {
		LoginActivity login = typeLogin("dealer2", "wrong");
		// toastAfter is given how many toasts were already shown: 0 here, then 1 for the second,
		// empty attempt.
		assertEquals("Not Validate userId or Password", toastAfter(0));
		type(login, R.id.userName, "");
		type(login, R.id.password, "");
		login.findViewById(R.id.login).performClick();
		assertEquals("Not Validate userId or Password", toastAfter(1));
		// After both failures no screen is started and the session still has no auth key.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(((GlobalClass) RuntimeEnvironment.getApplication()).getAuth_key());
	}
}
