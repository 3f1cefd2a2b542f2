/*
 * Runs the sign-in flow in one frame: the login form is shown first, and its button callback swaps
 * in the registration form. Back, or a successful registration that pops the back stack, brings
 * the login form back.
 */
package com.app.golden.shield.sphere.andr.insurance.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.golden.shield.sphere.andr.insurance.R;
import com.app.golden.shield.sphere.andr.insurance.fragments.LoginFragment;
import com.app.golden.shield.sphere.andr.insurance.fragments.RegisterFragment;
import com.app.golden.shield.sphere.andr.insurance.interfaces.OnButtonClicked;
import com.app.golden.shield.sphere.andr.insurance.utilities.Utils;

/**
 * Shows the login form; its register button opens the registration form over it.
 */
public class LoginActivity extends AppCompatActivity implements OnButtonClicked {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        LoginFragment loginFragment = LoginFragment.newInstance();
        loginFragment.setBtnClicked(this);
        // Not added to the back stack, so Back from the login form leaves the activity instead of
        // showing an empty frame.
        Utils.replaceFragment(getSupportFragmentManager(), loginFragment, R.id.frameLayout, false);
    }

    @Override
    public void butoonClicked(int buttonId) {
        // Any other button id is ignored; the register form goes on the back stack so that Back
        // returns to login.
        if (buttonId == R.id.button_login_fragment_register)
            Utils.replaceFragment(getSupportFragmentManager(), RegisterFragment.newInstance(), R.id.frameLayout, true);
    }
}
