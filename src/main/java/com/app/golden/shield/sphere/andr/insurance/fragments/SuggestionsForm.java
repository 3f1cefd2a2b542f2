/*
 * Collects a suggestion (name, mobile, email and notice text) and posts it with the stored user ID
 * to suggestions.php through RequestHelper. All four fields must be filled in before anything is
 * sent. A progress dialog that can't be cancelled covers the request. Any successful response,
 * whatever its body, closes the dialog and pops the fragment off the back stack. A failure keeps
 * the form open with its input so it can be sent again.
 */
package com.app.golden.shield.sphere.andr.insurance.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.app.golden.shield.sphere.andr.insurance.MyApplication;
import com.app.golden.shield.sphere.andr.insurance.R;
import com.app.golden.shield.sphere.andr.insurance.helpers.RequestHelper;
import com.app.golden.shield.sphere.andr.insurance.views.ButtonWithTypeface;
import com.app.golden.shield.sphere.andr.insurance.views.EditTextWithTypeFace;

import java.util.HashMap;

public class SuggestionsForm extends Fragment {

    /**
     * The argument bundle stays empty because the form needs no input from its caller.
     */
    public static SuggestionsForm newInstance() {
        SuggestionsForm myFragment = new SuggestionsForm();

        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_layout_suggestions_form, container, false);

        final EditTextWithTypeFace ownerName = v.findViewById(R.id.edittext_suggestions_name);
        final EditTextWithTypeFace mobileNum = v.findViewById(R.id.edittext_suggestions_mobile);
        final EditTextWithTypeFace email = v.findViewById(R.id.edittext_suggestions_email);
        final EditTextWithTypeFace notice = v.findViewById(R.id.edittext_suggestions_notice);
        ButtonWithTypeface nextBtn = v.findViewById(R.id.button_suggestions_next);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ownerStr = ownerName.getText().toString();
                String mobileStr = mobileNum.getText().toString();
                String emailStr = email.getText().toString();
                String noticeStr = notice.getText().toString();

                // Whitespace counts as content, because only an empty string fails this check.
                if (ownerStr.isEmpty()
                        || mobileStr.isEmpty()
                        || emailStr.isEmpty()
                        || noticeStr.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.please_fill_all_fields_login), Toast.LENGTH_LONG).show();
                } else {
                    // The dialog can't be cancelled, so the user can't send the same suggestion
                    // twice while a request is still pending.
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getString(R.string.submitting_form_message));
                    progressDialog.show();

                    HashMap<String, String> map = new HashMap<>();

                    // The key here is "userId", unlike the "user_id" the profile request sends; a
                    // missing ID is sent as "-1".
                    map.put("userId", "" + MyApplication.prefs.getInt("user_id", -1));
                    map.put("name", ownerStr);
                    map.put("mobile", mobileStr);
                    map.put("email", emailStr);
                    map.put("notice", noticeStr);

                    RequestHelper.getInstance(getActivity()).makePOSTRequest(getString(R.string.BASE_URL) + "suggestions.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The body isn't checked, so any HTTP success counts as a submitted
                            // suggestion.
                            progressDialog.dismiss();
                            getFragmentManager().popBackStack();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The fragment stays on screen after an error, and the typed text is
                            // kept.
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), R.string.somthing_goes_wrong_register, Toast.LENGTH_LONG).show();
                        }
                    }, map);
                }
            }
        });
        return v;
    }
}
