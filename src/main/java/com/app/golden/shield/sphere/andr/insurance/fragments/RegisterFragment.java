/*
 * Registration form built on the profile layout. Its save button is relabelled to register. On
 * click the fields are checked, then sent through RequestHelper as a form POST to register.php
 * under the base URL, while a progress dialog that cannot be cancelled blocks input. A reply of
 * "1" pops the back stack to the previous screen; any other reply, or a network error, shows the
 * same failure toast.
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
import com.app.golden.shield.sphere.andr.insurance.R;
import com.app.golden.shield.sphere.andr.insurance.helpers.RequestHelper;
import com.app.golden.shield.sphere.andr.insurance.views.EditTextWithTypeFace;

import java.util.HashMap;

/**
 * Registration form, on the fields of the profile form; every field is required.
 */
public class RegisterFragment extends Fragment {

    public static RegisterFragment newInstance() {
        RegisterFragment myFragment = new RegisterFragment();

        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the profile layout, so the view ids below are those of the profile form.
        View v = inflater.inflate(R.layout.fragment_layout_profile, container, false);

        final EditTextWithTypeFace fullName = v.findViewById(R.id.edittext_profile_full_name);
        final EditTextWithTypeFace email = v.findViewById(R.id.edittext_profile_email);
        final EditTextWithTypeFace number = v.findViewById(R.id.edittext_profile_mobile_number);
        final EditTextWithTypeFace password = v.findViewById(R.id.edittext_profile_password);
        final EditTextWithTypeFace rePassword = v.findViewById(R.id.edittext_profile_repassword);
        final EditTextWithTypeFace address = v.findViewById(R.id.edittext_profile_address);
        final Spinner gender = v.findViewById(R.id.spinner_profile_gender);

        Button registerButton = v.findViewById(R.id.button_profile_save);
        registerButton.setText(R.string.register_button);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The repeat-password field is left out of this emptiness check and is only
                // compared with the password, so an empty repeat ends in the mismatch toast rather
                // than the empty-field one.
                if (fullName.getText().toString().isEmpty()
                        || email.getText().toString().isEmpty()
                        || number.getText().toString().isEmpty()
                        || password.getText().toString().isEmpty()
                        || address.getText().toString().isEmpty()
                        || gender.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), R.string.fil_all_fields_edit_profile, Toast.LENGTH_LONG).show();
                } else if (password.getText().toString().equals(rePassword.getText().toString())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", fullName.getText().toString());
                    map.put("email", email.getText().toString());
                    map.put("phone_number", number.getText().toString());
                    map.put("password", password.getText().toString());
                    map.put("address", address.getText().toString());
                    // Shifts the spinner position down by one to skip the no-choice entry:
                    // position 1 is sent as "0" and position 2 as "1".
                    map.put("gender", "" + (gender.getSelectedItemPosition() - 1));

                    // The dialog cannot be cancelled, so it stays until one of the two listeners
                    // below dismisses it; each listener dismisses it before doing anything else.
                    final ProgressDialog pDialog = new ProgressDialog(getActivity());
                    pDialog.setTitle(getString(R.string.registering_dialog));
                    pDialog.setCancelable(false);
                    pDialog.setIndeterminate(true);
                    pDialog.show();
                    RequestHelper.getInstance(getActivity()).makePOSTRequest(getString(R.string.BASE_URL) + "register.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            pDialog.dismiss();
                            // Only the exact string "1" counts as success; anything else, even "1"
                            // with surrounding whitespace, shows the failure toast.
                            if (response.equals("1"))
                                getFragmentManager().popBackStack();
                            else
                                Toast.makeText(getActivity(), R.string.somthing_goes_wrong_register, Toast.LENGTH_LONG).show();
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
        });
        return v;
    }
}
