/*
 * Shows an editable profile form filled in from the shared preferences that MyApplication exposes,
 * and saves changes through RequestHelper's POST to edit_profile.php. The save button's listener
 * checks the input, builds the form map and shows a blocking progress dialog until the request
 * finishes. Only a response body of exactly "1" writes the new values back to the preferences and
 * pops the fragment off the back stack. The spinner position and the stored gender value always
 * differ by one.
 */
package com.app.golden.shield.sphere.andr.insurance.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.app.golden.shield.sphere.andr.insurance.MyApplication;
import com.app.golden.shield.sphere.andr.insurance.R;
import com.app.golden.shield.sphere.andr.insurance.helpers.RequestHelper;
import com.app.golden.shield.sphere.andr.insurance.interfaces.OnButtonClicked;
import com.app.golden.shield.sphere.andr.insurance.views.EditTextWithTypeFace;

import java.util.HashMap;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Receives the view IDs that onClick forwards, so it must be set through setBtnClicked before
     * any click reaches onClick.
     */
    OnButtonClicked btnClicked;

    public OnButtonClicked getBtnClicked() {
        return btnClicked;
    }

    public void setBtnClicked(OnButtonClicked btnClicked) {
        this.btnClicked = btnClicked;
    }

    /**
     * Gives the fragment an empty argument bundle, because the form reads everything from
     * preferences instead.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment myFragment = new ProfileFragment();

        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_layout_profile, container, false);

        EditTextWithTypeFace fullName = v.findViewById(R.id.edittext_profile_full_name);
        EditTextWithTypeFace email = v.findViewById(R.id.edittext_profile_email);
        EditTextWithTypeFace number = v.findViewById(R.id.edittext_profile_mobile_number);
        EditTextWithTypeFace password = v.findViewById(R.id.edittext_profile_password);
        EditTextWithTypeFace rePassword = v.findViewById(R.id.edittext_profile_repassword);
        EditTextWithTypeFace address = v.findViewById(R.id.edittext_profile_address);
        final Spinner gender = v.findViewById(R.id.spinner_profile_gender);

        // These preference keys are the same ones the success handler rewrites, so the form shows
        // the last saved profile.
        String nameStr = MyApplication.prefs.getString("username", "");
        String emailStr = MyApplication.prefs.getString("email", "");
        String numberStr = MyApplication.prefs.getString("phone_number", "");
        String addressStr = MyApplication.prefs.getString("address", "");
        // Spinner position 0 is a placeholder, so stored gender g is shown at position g + 1; for
        // example, a stored "0" selects position 1.
        int genderInt = Integer.valueOf(MyApplication.prefs.getString("gender", ""));
        // Falls back to -1 when no user_id is stored, and that value is then sent as is.
        int userId = MyApplication.prefs.getInt("user_id", -1);

        fullName.setText(nameStr);
        email.setText(emailStr);
        number.setText(numberStr);
        address.setText(addressStr);

        gender.setSelection(genderInt + 1);

        Button registerButton = v.findViewById(R.id.button_profile_save);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only name, address and a real gender choice are required, so email and phone
                // number may be sent blank.
                if (fullName.getText().toString().isEmpty()
                        || address.getText().toString().isEmpty()
                        || gender.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), R.string.fil_all_fields_edit_profile, Toast.LENGTH_LONG).show();
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    // The request is built only when both password fields match, which includes
                    // both being blank.
                    if (password.getText().toString().equals(rePassword.getText().toString())
                            || (password.getText().toString().isEmpty()
                            && rePassword.getText().toString().isEmpty())) {
                        // A blank pair leaves the password key out of the map entirely.
                        if (!password.getText().toString().isEmpty())
                            map.put("password", password.getText().toString());

                        map.put("user_id", "" + userId);
                        map.put("name", fullName.getText().toString());
                        map.put("email", email.getText().toString());
                        map.put("phone_number", number.getText().toString());
                        map.put("address", address.getText().toString());
                        // Reverses the display offset; for example, spinner position 2 is sent as
                        // "1".
                        map.put("gender", "" + (gender.getSelectedItemPosition() - 1));

                        final ProgressDialog pDialog = new ProgressDialog(getActivity());
                        pDialog.setTitle(getString(R.string.saving_profile_dialog));
                        // The dialog can't be cancelled, so the form stays blocked until one of
                        // the two listeners dismisses it.
                        pDialog.setCancelable(false);
                        pDialog.setIndeterminate(true);
                        pDialog.show();
                        RequestHelper.getInstance(getActivity()).makePOSTRequest(getString(R.string.BASE_URL) + "edit_profile.php", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Any body other than "1" counts as a failure and shows the same
                                // toast as a network error.
                                if (response.equals("1")) {
                                    pDialog.dismiss();

                                    // The values are read from the fields again when the response
                                    // arrives, and the password is never cached.
                                    MyApplication.prefs.edit()
                                            .putString("username", fullName.getText().toString())
                                            .putString("email", email.getText().toString())
                                            .putString("phone_number", number.getText().toString())
                                            .putString("address", address.getText().toString())
                                            .putString("gender", "" + (gender.getSelectedItemPosition() - 1))
                                            .apply();
                                    // Returns to the previous screen only after the preferences
                                    // have been updated.
                                    getFragmentManager().popBackStack();
                                } else {
                                    pDialog.dismiss();
                                    Toast.makeText(getActivity(), R.string.somthing_goes_wrong_register, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                pDialog.dismiss();
                                Toast.makeText(getActivity(), R.string.somthing_goes_wrong_register, Toast.LENGTH_LONG).show();
                            }
                        }, map);
                    } else {
                        Toast.makeText(getActivity(), R.string.passwords_not_match, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onClick(View view) {
        // Forwards the clicked view's ID to the host callback.
        btnClicked.butoonClicked(view.getId());
    }
}
