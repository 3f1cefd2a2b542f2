/*
 * Shows the login screen and its password-recovery dialog. Login posts the phone number, password
 * and stored FCM token to login.php. A reply of exactly "0" means no account was found; otherwise
 * the JSON user record is saved to MyApplication.prefs when its status is "1", and the host
 * activity is replaced by MainActivity. The forget button builds a dialog with email and mobile
 * fields, sends them URL-encoded to forget.php, and shows the password from the first array
 * element in a toast. The register button goes through this fragment's own onClick to the
 * OnButtonClicked that setBtnClicked must supply first.
 */
package com.app.golden.shield.sphere.andr.insurance.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.app.golden.shield.sphere.andr.insurance.MyApplication;
import com.app.golden.shield.sphere.andr.insurance.R;
import com.app.golden.shield.sphere.andr.insurance.activities.MainActivity;
import com.app.golden.shield.sphere.andr.insurance.helpers.RequestHelper;
import com.app.golden.shield.sphere.andr.insurance.interfaces.OnButtonClicked;
import com.app.golden.shield.sphere.andr.insurance.views.EditTextWithTypeFace;
import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * The host's listener for the register button; it has no value until setBtnClicked is called.
     */
    OnButtonClicked btnClicked;
    public OnButtonClicked getBtnClicked() {
        return btnClicked;
    }

    public void setBtnClicked(OnButtonClicked btnClicked) {
        this.btnClicked = btnClicked;
    }

    /**
     * Returns a fragment with an empty arguments Bundle; nothing reads these arguments.
     */
    public static LoginFragment newInstance() {
        LoginFragment myFragment = new LoginFragment();

        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_layout_login, container, false);

        // Returning true makes the root view consume every touch, so taps on blank parts of this
        // layout do not reach views beneath it.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        final EditTextWithTypeFace phone = (EditTextWithTypeFace) v.findViewById(R.id.edittext_mobile_number);
        final EditTextWithTypeFace password = (EditTextWithTypeFace) v.findViewById(R.id.edittext_password);

        Button forgetButton = (Button) v.findViewById(R.id.button_forget);
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog and its two input fields are built in code each time the button is
                // pressed, so they start empty every time.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.forget_dialog_title);
                LinearLayout ll = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setLayoutParams(params);

                final EditTextWithTypeFace email = new EditTextWithTypeFace(getActivity());
                final EditTextWithTypeFace mobile = new EditTextWithTypeFace(getActivity());

                email.setHintTextColor(Color.BLACK);
                mobile.setHintTextColor(Color.BLACK);

                email.setTextColor(Color.BLACK);
                mobile.setTextColor(Color.BLACK);

                email.setHint(getString(R.string.e_mail_hint));
                mobile.setHint(R.string.cars_form_mobilr_hint);

                // Sets the email keyboard and the phone keyboard; the fields are not checked
                // before the request, so empty values are sent as they are.
                email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mobile.setInputType(InputType.TYPE_CLASS_PHONE);
                ll.addView(email);
                ll.addView(mobile);
                builder.setView(ll);

                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        final String emailStr = email.getText().toString();
                        final String mobileStr = mobile.getText().toString();

                        final ProgressDialog pDialog = new ProgressDialog(getActivity());
                        pDialog.setIndeterminate(true);
                        pDialog.setCancelable(false);
                        pDialog.setMessage(getString(R.string.getting_password));
                        pDialog.show();
                        // Uri.encode escapes characters such as spaces, & and + so each value
                        // stays inside its own query parameter.
                        RequestHelper.getInstance(getActivity()).makeGETRequest(getString(R.string.BASE_URL) + "forget.php?email=" + Uri.encode(emailStr) + "&mobile=" + Uri.encode(mobileStr), new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                pDialog.dismiss();
                                try {
                                    // The reply must be a JSON array whose first object has a
                                    // "password" key. An empty array or a body that is not JSON
                                    // throws, and the catch shows the not-found message.
                                    JSONArray jArr = new JSONArray(response);
                                    JSONObject jObj = jArr.getJSONObject(0);

                                    String password = jObj.getString("password");

                                    Toast.makeText(getActivity(), password, Toast.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    pDialog.dismiss();
                                    Toast.makeText(getActivity(), R.string.not_in_our_company, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                pDialog.dismiss();
                                Toast.makeText(getActivity(), R.string.somthing_goes_wrong_register, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });

                // Cancel only closes the dialog; no request is made.
                builder.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();
            }
        });

        Button loginButton = (Button) v.findViewById(R.id.button_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only emptiness is checked; the phone and password formats are left to the
                // server.
                if (phone.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), R.string.please_fill_all_fields_login, Toast.LENGTH_LONG).show();

                } else {

                    // The dialog cannot be cancelled, so the user cannot tap login again until a
                    // callback dismisses it.
                    final ProgressDialog pDialog = new ProgressDialog(getActivity());
                    pDialog.setTitle(getString(R.string.logging_in_please_wait_login));
                    pDialog.setCancelable(false);
                    pDialog.setIndeterminate(true);
                    pDialog.show();

                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone_number", phone.getText().toString());
                    map.put("password", password.getText().toString());
                    // If no token has been stored, an empty string is sent in its place.
                    map.put("fcm", MyApplication.prefs.getString("FCMToken", ""));

                    RequestHelper.getInstance(getActivity()).makePOSTRequest(getString(R.string.BASE_URL) + "login.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            pDialog.dismiss();
                            // Only the exact string "0" means an unknown account; any other body
                            // is parsed as a JSON user object.
                            if (!response.equals("0")) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    String userName = obj.getString("full_name");
                                    String email = obj.getString("email");
                                    String phonemNumber = obj.getString("phone_number");
                                    String address = obj.getString("address");
                                    String gender = obj.getString("gender");
                                    String type = obj.getString("type");
                                    String status = obj.getString("status");
                                    // A missing key or a wrong type throws JSONException, which is
                                    // reported to FirebaseCrash before the generic error toast.
                                    int userId = obj.getInt("id");

                                    // Only status "1" logs the user in; any other value leaves
                                    // prefs unchanged and shows the blocked message.
                                    if (status.equals("1")) {
                                        // These keys are read elsewhere; for example, user_id
                                        // becomes the userId parameter of the health form. apply()
                                        // writes them asynchronously and returns at once.
                                        MyApplication.prefs.edit().putBoolean("isLogged", true).putString("username", userName).putString("email", email)
                                                .putString("phone_number", phonemNumber).putString("address", address).putString("gender", gender).putString("type",type)
                                                .putString("status", status).putInt("user_id", userId).apply();
                                        // finish() only schedules the activity to close, so the
                                        // fragment is still attached when startActivity runs on
                                        // the next line.
                                        getActivity().finish();
                                        startActivity(new Intent(getActivity(), MainActivity.class));
                                    }
                                    else
                                        Toast.makeText(getActivity(), R.string.you_are_blocked, Toast.LENGTH_LONG).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FirebaseCrash.report(e);
                                    Toast.makeText(getActivity(), R.string.somthing_goes_wrong_register, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), R.string.not_in_our_company, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pDialog.dismiss();
                            Toast.makeText(getActivity(), R.string.somthing_goes_wrong_register, Toast.LENGTH_LONG).show();
                        }
                    }, map);

                }
            }
        });

        Button registerButton = (Button) v.findViewById(R.id.button_login_fragment_register);
        // The register click goes to this fragment's onClick below instead of an anonymous
        // listener.
        registerButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {
        // Passes the clicked view's ID to the host. Only the register button is wired to this
        // method, so the ID is always button_login_fragment_register.
        btnClicked.butoonClicked(view.getId());

    }
}
