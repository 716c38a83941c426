package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;

import com.misabex.wheelslot.dbtable.DBCreate;
import com.misabex.wheelslot.stub.BackendStub;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTest {

	@Test
	public void withoutSessionLauncherOpensLogin() {
		WLloader loader = start(WLloader.class);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logInOpensAllActivityAndRegistersForPush() {
		final LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.userName)).setText("dealer2");
		((EditText) login.findViewById(R.id.password)).setText("lakeshore22");
		login.findViewById(R.id.login).performClick();
		AllActivity all = next(login, AllActivity.class);

		GlobalClass session = (GlobalClass) RuntimeEnvironment.getApplication();
		final BackendStub.Dealer dealer = stub.dealerByName("dealer2");
		assertEquals(dealer, stub.dealerByKey(session.getAuth_key()));
		Cursor row = new DBCreate(login).getReadableDatabase().rawQuery(
				"SELECT authkey FROM wllogin WHERE dealerid = ?", new String[] { "" + dealer.id });
		assertTrue(row.moveToLast());
		assertEquals(session.getAuth_key(), row.getString(0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dealer.regId != null;
			}
		});
		assertTrue(all.findViewById(R.id.gridview) != null);
	}

	@Test
	public void wrongPasswordShowsToast() {
		final LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.userName)).setText("dealer2");
		((EditText) login.findViewById(R.id.password)).setText("wrong");
		login.findViewById(R.id.login).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("Not Validate userId or Password", ShadowToast.getTextOfLatestToast());
	}
}
