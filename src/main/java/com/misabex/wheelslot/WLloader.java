/*
 * Routes at startup by the auth key held in the application-wide GlobalClass: a non-empty key
 * opens AllActivity, and a null or empty key opens LoginActivity.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WLloader extends Activity {

    //************ Global Values Manage ****************//
    GlobalClass globalVariable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wl_loader);

        globalVariable = (GlobalClass) getApplicationContext();
        if(globalVariable != null){
            if (globalVariable.getAuth_key() != null && !globalVariable.getAuth_key().isEmpty()) {

                Intent intent = new Intent(WLloader.this, AllActivity.class);
                startActivity(intent);
                // Closes this loader, so Back from AllActivity does not return to it.
                finish();

            }else {
                Intent intent = new Intent(WLloader.this, LoginActivity.class);
                startActivity(intent);
                // finishAffinity closes this loader and any activities below it in the task that
                // share its affinity, so Back from the login screen leaves the app.
                finishAffinity();

            }
        }

    }
}
