/*
 * Drives the forgot-password dialog of LoginActivity against the shared BackendStub and checks
 * both the toast and the passwords the stub stores.
 */
package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.misabex.wheelslot.stub.BackendStub;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordTest extends AppTest {

	/** Taps "Forgot password?", types the name into the dialog, taps OK; returns the toast. */
	private static String askNewPassword(String userOrEmail) {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.forgotPassword).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(userOrEmail);
		// The count is taken before OK, so toastAfter returns only the toast this request causes.
		int toasts = ShadowToast.shownToastCount();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return toastAfter(toasts);
	}

	@Test
	public void knownUserNameOrEmailGetsANewPassword() {
		BackendStub.Dealer dealer = stub.dealerByName("dealer4");
		String seeded = dealer.password;
		try {
			assertEquals("Password Changed Successfully", askNewPassword("dealer4"));
			// The reset must replace the password, and the stub must refuse a login with the old
			// one.
			String reset = dealer.password;
			assertNotEquals(seeded, reset);
			assertNull(stub.login("dealer4", seeded));

			// An email in place of the user name resets the password again, to yet another value.
			assertEquals("Password Changed Successfully", askNewPassword(dealer.email));
			assertNotEquals(reset, dealer.password);
		} finally {
			dealer.password = seeded; // other tests log in with the seeded password
		}
	}

	@Test
	public void unknownOrEmptyNameAsksToTryAgain() {
		// Every dealer's password is kept here to prove below that neither failed request changed
		// any.
		Map<Integer, String> passwords = new LinkedHashMap<Integer, String>();
		for (BackendStub.Dealer d : stub.dealers.values()) {
			passwords.put(d.id, d.password);
		}
		assertEquals("Please try again", askNewPassword("nobody@example.com"));
		// An empty entry is answered the same way as an unknown one.
		assertEquals("Please try again", askNewPassword(""));
		for (BackendStub.Dealer d : stub.dealers.values()) {
			assertEquals(passwords.get(d.id), d.password);
		}
	}
}
