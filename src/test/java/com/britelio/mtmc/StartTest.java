/*
 * Launches the login screen from a plain ACTION_MAIN intent and checks that its phone-number and
 * code inputs are visible and that its get-code button exists.
 */
package com.britelio.mtmc;

import android.content.Intent;
import android.view.View;

import com.britelio.mtmc.ui.mian.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTestBase {

    @Test
    public void loginScreenShowsPhoneAndCodeFields() {
        LoginActivity a = open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_phone_num).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_code).getVisibility());
        // Only the button's presence is checked here, not its visibility.
        assertNotNull(a.findViewById(R.id.bt_get_code));
    }
}
