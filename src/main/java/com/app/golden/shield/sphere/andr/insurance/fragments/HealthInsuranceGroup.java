/*
 * Builds a group health insurance request form. onCreateView inflates the layout, loads insurance
 * companies into a spinner with a POST to get_companies.php, and has the next button check the
 * input and POST it to health_group.php. The companies list and the selected company id are fields
 * written by the reply callback and the spinner listener and read by the button handler. Spinner
 * position 0 is a placeholder, so position p refers to companiesArr index p-1. GPS coordinates are
 * attached when a fix is available, and a successful submit leaves the form by popping the back
 * stack.
 */
package com.app.golden.shield.sphere.andr.insurance.fragments;

import android.app.ProgressDialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.app.golden.shield.sphere.andr.insurance.MyApplication;
import com.app.golden.shield.sphere.andr.insurance.R;
import com.app.golden.shield.sphere.andr.insurance.helpers.AppLocationService;
import com.app.golden.shield.sphere.andr.insurance.helpers.RequestHelper;
import com.app.golden.shield.sphere.andr.insurance.models.Company;
import com.app.golden.shield.sphere.andr.insurance.utilities.Utils;
import com.app.golden.shield.sphere.andr.insurance.views.ButtonWithTypeface;
import com.app.golden.shield.sphere.andr.insurance.views.EditTextWithTypeFace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthInsuranceGroup extends Fragment {

    /**
     * Parsed companies; entry i is shown at spinner position i+1.
     */
    ArrayList<Company> companiesArr;
    /**
     * Labels for the spinner, headed by the placeholder added in onCreateView.
     */
    ArrayList<String> companiesSpinnerArr;
    /**
     * Server id of the selected company, or -1 for the placeholder; the button handler sends it as
     * "company".
     */
    int companyInsuranceStr = -1;
    /**
     * Provides the provider check and the GPS location for the next button.
     */
    AppLocationService locationService;

    /**
     * Factory with an empty arguments bundle; the form takes no inputs.
     */
    public static HealthInsuranceGroup newInstance() {
        HealthInsuranceGroup myFragment = new HealthInsuranceGroup();

        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_layout_health_groups, container, false);

        locationService = new AppLocationService(getActivity());
        // Both lists are recreated with each view, so each load starts from only the placeholder.
        companiesArr = new ArrayList<>();
        companiesSpinnerArr = new ArrayList<>();
        // The "lang" preference defaults to "ar"; only "en" gives English labels, and any other
        // value uses the second-language placeholder and names.
        String currnetLocale = MyApplication.prefs.getString("lang","ar");
        if(currnetLocale.equals("en"))
            companiesSpinnerArr.add("Choose insurance company");
        else
            companiesSpinnerArr.add("اختر شركة التأمين");


        final EditTextWithTypeFace ownerName = (EditTextWithTypeFace)v.findViewById(R.id.edittext_health_group_name);
        final EditTextWithTypeFace mobileNum = (EditTextWithTypeFace)v.findViewById(R.id.edittext_health_group_mobile);
        final EditTextWithTypeFace email = (EditTextWithTypeFace)v.findViewById(R.id.edittext_health_group_email);
        final EditTextWithTypeFace notice = (EditTextWithTypeFace)v.findViewById(R.id.edittext_health_group_notice);
        // This region field is bound to the address view of the layout and is sent as "region".
        final EditTextWithTypeFace region = (EditTextWithTypeFace)v.findViewById(R.id.edittext_health_group_address);
        final Spinner companyInsurance = (Spinner) v.findViewById(R.id.spinner_health_group_company);
        final Spinner payment = (Spinner)v.findViewById(R.id.spinner_health_group_payment);


        // The companies request sends type "3"; the fire form sends "4" to the same endpoint.
        Map<String,String> par = new HashMap<>();
        par.put("type","3");
        RequestHelper.getInstance(getActivity())
                .makePOSTRequest(getString(R.string.BASE_URL)+"get_companies.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The form may have closed before the reply came.
                                if (getActivity() == null)
                                    return;
                                // A reply that is not an array of objects with the id and both
                                // name keys ends in the catch; entries parsed before the failure
                                // remain in the lists, but the spinner gets no adapter.
                                try {
                                    JSONArray companies = new JSONArray(response);
                                    for(int j=0;j<companies.length();j++){
                                        JSONObject obj = companies.getJSONObject(j);
                                        int id = obj.getInt("Company_Table_ID");
                                        String nameEn = obj.getString("Company_Table_name_en");
                                        String nameAr = obj.getString("Company_Table_name_ar");
                                        Company company = new Company(id,nameEn,nameAr);
                                        companiesArr.add(company);
                                        if(currnetLocale.equals("en"))
                                            companiesSpinnerArr.add(nameEn);
                                        else
                                            companiesSpinnerArr.add(nameAr);
                                    }
                                    // Set once after the loop; with an empty array the spinner
                                    // holds just the placeholder.
                                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                                            getActivity(), android.R.layout.simple_spinner_item,companiesSpinnerArr);
                                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    companyInsurance.setAdapter(spinnerArrayAdapter);
                                    companyInsurance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Example: position 1 maps to companiesArr.get(0), the
                                            // first company in the reply, and stores its id;
                                            // position 0 sets -1.
                                            if(position>0)
                                                companyInsuranceStr = companiesArr.get(position-1).getID();
                                            else
                                                companyInsuranceStr = -1;

                                        }
                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), R.string.somthing_goes_wrong_register, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        ,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Toast only while attached, since getActivity() is null after the
                                // fragment is detached.
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), R.string.somthing_goes_wrong_register, Toast.LENGTH_LONG).show();
                            }
                        }, par
                );


        ButtonWithTypeface nextBtn = (ButtonWithTypeface)v.findViewById(R.id.button_health_group_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the provider disabled, only a GPS alert appears and nothing is read or
                // sent.
                if(!locationService.isProviderEnabled()){
                    Utils.showGPSAlert(getActivity());
                } else {
                    String ownerStr = ownerName.getText().toString();
                    final String mobileStr = mobileNum.getText().toString();
                    final String emailStr = email.getText().toString();
                    final String noticeStr = notice.getText().toString();
                    final String regionStr = region.getText().toString();

                    // Payment position minus one, so position 0 gives -1, which the check below
                    // treats as no choice.
                    final int paymentStr = payment.getSelectedItemPosition() - 1;
                    // May return null; the coordinates then stay empty strings in the request.
                    Location currentLocation = locationService.getLocation(LocationManager.GPS_PROVIDER);

                    String longitude = "";
                    String latitude = "";

                    if (currentLocation != null) {
                        longitude = String.valueOf(currentLocation.getLongitude());
                        latitude = String.valueOf(currentLocation.getLatitude());
                    }

                    // Required fields are owner name, mobile, email, a real company (position
                    // above 0) and a payment; notice and region may be blank. Untrimmed text means
                    // spaces alone count as filled.
                    if(ownerStr.isEmpty() || mobileStr.isEmpty() || emailStr.isEmpty()  || companyInsurance.getSelectedItemPosition() <= 0 || paymentStr == -1){
                        Toast.makeText(getActivity(),getString(R.string.please_fill_all_fields_login), Toast.LENGTH_LONG).show();
                    } else {
                        // Non-cancelable, so the user waits until the success or error callback
                        // dismisses it.
                        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getString(R.string.submitting_form_message));
                        progressDialog.show();

                        HashMap<String, String> map = new HashMap<>();
                        // Stored user id, or -1 when no id is saved.
                        map.put("userId", MyApplication.prefs.getInt("user_id", -1) + "");
                        map.put("name",ownerStr);
                        map.put("mobile", mobileStr);
                        map.put("email", emailStr);
                        map.put("notice",noticeStr);
                        map.put("company",companyInsuranceStr +"");
                        map.put("payment",paymentStr + "");
                        map.put("longitude",longitude);
                        map.put("latitude",latitude);
                        map.put("region",regionStr);


                        RequestHelper.getInstance(getActivity())
                                .makePOSTRequest(getString(R.string.BASE_URL) + "health_group.php",
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                // The reply body is not checked; any success
                                                // response closes the dialog and returns to the
                                                // previous screen.
                                                progressDialog.dismiss();
                                                getFragmentManager().popBackStack();
                                            }
                                        }
                                        ,
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // On failure the dialog closes and the form keeps
                                                // its input for a retry.
                                                progressDialog.dismiss();
                                                Toast.makeText(getActivity(),R.string.somthing_goes_wrong_register,Toast.LENGTH_LONG).show();
                                            }
                                        }, map
                                );

                    }

                }


            }
        });
        

        // Returned before the companies reply arrives; the spinner adapter is set later in the
        // callback.
        return v;
    }

}
