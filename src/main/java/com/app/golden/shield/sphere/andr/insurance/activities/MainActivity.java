/*
 * Home screen that routes each of six buttons to a new instance of its screen. All six share one
 * click listener, the activity itself. It maps the clicked view's id to a fragment and puts that
 * fragment into frameLayout through Utils.replaceFragment with the back stack on, so Back returns
 * to the previous screen and finally to the home buttons.
 */
package com.app.golden.shield.sphere.andr.insurance.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.app.golden.shield.sphere.andr.insurance.R;
import com.app.golden.shield.sphere.andr.insurance.fragments.ArchiveFragment;
import com.app.golden.shield.sphere.andr.insurance.fragments.FireInsurance;
import com.app.golden.shield.sphere.andr.insurance.fragments.HealthInsuranceGroup;
import com.app.golden.shield.sphere.andr.insurance.fragments.HealthInsuranceIndv;
import com.app.golden.shield.sphere.andr.insurance.fragments.ProfileFragment;
import com.app.golden.shield.sphere.andr.insurance.fragments.SuggestionsForm;
import com.app.golden.shield.sphere.andr.insurance.utilities.Utils;

/**
 * Home screen: each button opens its screen into frameLayout, over the buttons, on the back stack.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each button must be registered here: an unregistered button does nothing, and a
        // registered one that is missing from the switch falls to the default case.
        findViewById(R.id.button_home_fire).setOnClickListener(this);
        findViewById(R.id.button_home_health_group).setOnClickListener(this);
        findViewById(R.id.button_home_health_indv).setOnClickListener(this);
        findViewById(R.id.button_home_archive).setOnClickListener(this);
        findViewById(R.id.button_home_profile).setOnClickListener(this);
        findViewById(R.id.button_home_suggestions).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Fragment fragment;
        switch (view.getId()) {
            case R.id.button_home_fire:
                fragment = FireInsurance.newInstance();
                break;
            case R.id.button_home_health_group:
                fragment = HealthInsuranceGroup.newInstance();
                break;
            case R.id.button_home_health_indv:
                fragment = HealthInsuranceIndv.newInstance();
                break;
            case R.id.button_home_archive:
                fragment = ArchiveFragment.newInstance();
                break;
            case R.id.button_home_profile:
                fragment = ProfileFragment.newInstance();
                break;
            // Covers the suggestions button and any other id, so every registered click opens some
            // screen.
            default:
                fragment = SuggestionsForm.newInstance();
                break;
        }
        // Each click adds an entry, so after opening three screens in a row it takes three Backs
        // to get home.
        Utils.replaceFragment(getSupportFragmentManager(), fragment, R.id.frameLayout, true);
    }
}
