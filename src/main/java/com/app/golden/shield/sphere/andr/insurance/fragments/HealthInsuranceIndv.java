/*
 * Builds an individual health-insurance request form and sends it to the server. When the view is
 * created it posts type=2 to get_companies.php, and the callback fills the company spinner with
 * localized names placed behind a prompt entry. Choosing a company stores that company's ID in
 * companyInsuranceStr. The next button needs an enabled location provider, reads and validates
 * every field, adds the current GPS coordinates when a fix exists, and posts the form to
 * health_indv.php. The company list, its spinner labels and the selected ID are fields shared by
 * the fetch callback and the submit handler, so the form cannot pass validation until the list has
 * arrived and a company has been picked.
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

public class HealthInsuranceIndv extends Fragment {

    /**
     * Created again for each new view; the submit handler uses it both to check the provider and
     * to read the location.
     */
    AppLocationService locationService;
    /**
     * Holds the parsed companies in server order, one slot behind their spinner positions because
     * the spinner list starts with a prompt.
     */
    ArrayList<Company>companiesArr;
    /**
     * Spinner labels: index 0 is always the prompt, and each later index i shows
     * companiesArr.get(i - 1) in the current language.
     */
    ArrayList<String>companiesSpinnerArr;
    /**
     * Holds the selected company's ID, or -1 while the prompt or nothing is selected; it is sent
     * as the company parameter.
     */
    int companyInsuranceStr = -1;
    /**
     * Returns a fragment with an empty arguments Bundle, so the form depends on no arguments.
     */
    public static HealthInsuranceIndv newInstance() {
        HealthInsuranceIndv myFragment = new HealthInsuranceIndv();

        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_layout_health_indv, container, false);
        locationService = new AppLocationService(getActivity());
        // Both lists are reset here, so a re-created view does not add companies a second time
        // after the old entries.
        companiesArr = new ArrayList<>();
        companiesSpinnerArr = new ArrayList<>();
        // Only "en" selects English text; any other stored value, or none, selects the Arabic
        // text.
        final String currnetLocale = MyApplication.prefs.getString("lang", "ar");

        // The prompt must be added first so that spinner position 0 means no company is chosen.
        if (currnetLocale.equals("en"))
        companiesSpinnerArr.add("Choose insurance company");
        else
            companiesSpinnerArr.add("اختر شركة التأمين");

        final EditTextWithTypeFace ownerName = (EditTextWithTypeFace) v.findViewById(R.id.edittext_health_indv_name);
        final EditTextWithTypeFace ssn = (EditTextWithTypeFace) v.findViewById(R.id.edittext_health_indv_ssn);
        final EditTextWithTypeFace birthDate = (EditTextWithTypeFace) v.findViewById(R.id.edittext_health_indv_birthdate);
        final EditTextWithTypeFace numOfFamily = (EditTextWithTypeFace) v.findViewById(R.id.edittext_health_indv_family_num);
        final EditTextWithTypeFace region = (EditTextWithTypeFace) v.findViewById(R.id.edittext_health_indv_region);
        final EditTextWithTypeFace detailedAddrr = (EditTextWithTypeFace) v.findViewById(R.id.edittext_health_indv_deatiled_address);
        final EditTextWithTypeFace mobileNum = (EditTextWithTypeFace) v.findViewById(R.id.edittext_health_indv_mobile);
        final EditTextWithTypeFace email = (EditTextWithTypeFace) v.findViewById(R.id.edittext_health_indv_email);
        final EditTextWithTypeFace notice = (EditTextWithTypeFace) v.findViewById(R.id.edittext_health_indv_notice);
        final Spinner gender = (Spinner) v.findViewById(R.id.spinner_health_indv_gender);
        final Spinner maritalStatus = (Spinner) v.findViewById(R.id.spinner_health_indv_marital);
        final Spinner companyInsurance = (Spinner) v.findViewById(R.id.spinner_health_indv_company);
        final Spinner payment = (Spinner) v.findViewById(R.id.spinner_health_indv_payment);

        // The companies request runs at once and in the background, so the spinner stays without
        // choices until the reply arrives.
        final Map<String, String> par = new HashMap<>();
        par.put("type", "2");
        RequestHelper.getInstance(getActivity()).makePOSTRequest(getString(R.string.BASE_URL) + "get_companies.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The form may have closed before the reply came.
                if (getActivity() == null)
                    return;
                try {
                    // The reply must be a JSON array of objects that each have the three keys read
                    // below. A missing key or a non-array body throws and goes to the catch, and
                    // the adapter is then never set.
                    JSONArray companies = new JSONArray(response);
                    for (int i = 0; i < companies.length(); i++) {
                        JSONObject obj = companies.getJSONObject(i);
                        int id = obj.getInt("Company_Table_ID");
                        String nameEn = obj.getString("Company_Table_name_en");
                        String nameAr = obj.getString("Company_Table_name_ar");

                        Company company = new Company(
                                id,nameEn,nameAr
                        );

                        companiesArr.add(company);
                        if(currnetLocale.equals("en"))
                            companiesSpinnerArr.add(nameEn);
                        else
                            companiesSpinnerArr.add(nameAr);
                    }
                    // The adapter is built only after the whole loop, so the spinner shows the
                    // complete list at once.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_spinner_item, companiesSpinnerArr); //selected item will look like a spinner set from XML
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    companyInsurance.setAdapter(spinnerArrayAdapter);

                    companyInsurance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Shifts the position by one to skip the prompt; for example, position
                            // 3 picks companiesArr.get(2), and position 0 resets the value to -1.
                            if (i>0)
                                companyInsuranceStr = companiesArr.get(i-1).getID();
                            else
                                companyInsuranceStr = -1;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.somthing_goes_wrong_register, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the toast only while the fragment is still attached, since getActivity()
                // is null after it detaches.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.somthing_goes_wrong_register, Toast.LENGTH_LONG).show();
            }
        }, par);

        ButtonWithTypeface nextBtn = (ButtonWithTypeface) v.findViewById(R.id.button_health_indv_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is read or checked while the provider is off; the user only sees the GPS
                // alert.
                if (!locationService.isProviderEnabled()) {
                    Utils.showGPSAlert(getActivity());
                } else {


                    String ownerStr, ssnStr, regionStr, birthdateStr, familyNumStr, detailedAddrStr, mobileStr, emailStr, noticeStr;
                    int genderStr;
                    int maritalStatusStr;
                    int paymentStr;
                    ownerStr = ownerName.getText().toString();
                    ssnStr = ssn.getText().toString();
                    regionStr = region.getText().toString();
                    birthdateStr = birthDate.getText().toString();
                    familyNumStr = numOfFamily.getText().toString();
                    detailedAddrStr = detailedAddrr.getText().toString();
                    mobileStr = mobileNum.getText().toString();
                    emailStr = email.getText().toString();
                    noticeStr = notice.getText().toString();
                    // Position 0 in these spinners becomes -1, which the check below treats as
                    // unselected; position 2, for example, is sent as 1.
                    genderStr = gender.getSelectedItemPosition() - 1;
                    maritalStatusStr = maritalStatus.getSelectedItemPosition() - 1;
                    paymentStr = payment.getSelectedItemPosition() - 1;


                    // If no fix is available, both coordinates are sent as empty strings and the
                    // request still goes out.
                    String latitude = "";
                    String longitude = "";
                    // The location is read before validation, so it is fetched even when the form
                    // is rejected.
                    Location currentLocation = locationService.getLocation(LocationManager.GPS_PROVIDER);
                    if (currentLocation != null) {
                        longitude = currentLocation.getLongitude() + "";
                        latitude = currentLocation.getLatitude() + "";
                    }

                    // The family number and notice may be empty. The company is checked by spinner
                    // position, which is -1 without an adapter and 0 on the prompt, so the check
                    // fails both before the list loads and while the prompt is selected.
                    if (ownerStr.isEmpty() || ssnStr.isEmpty() || regionStr.isEmpty() || birthdateStr.isEmpty() || detailedAddrStr.isEmpty()
                            || mobileStr.isEmpty() || emailStr.isEmpty() || genderStr == -1 || companyInsurance.getSelectedItemPosition() <= 0
                            || maritalStatusStr == -1 || paymentStr == -1) {
                        Toast.makeText(getActivity(), getString(R.string.please_fill_all_fields_login), Toast.LENGTH_LONG).show();
                    } else if (ssnStr.length() != 10){
                        Toast.makeText(getActivity(), R.string.ssn_error_message, Toast.LENGTH_LONG).show();
                    } else {
                        // The dialog cannot be cancelled, so the form stays blocked until one of
                        // the two callbacks dismisses it.
                        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getString(R.string.submitting_form_message));
                        progressDialog.show();

                        HashMap<String, String> map = new HashMap<>();
                        // Sends the ID stored at login, or "-1" if no user_id is stored.
                        map.put("userId", MyApplication.prefs.getInt("user_id", -1) + "");
                        map.put("name", ownerStr);
                        map.put("ssn", ssnStr);
                        map.put("region", regionStr);
                        map.put("birthdate", birthdateStr);
                        map.put("family_num", familyNumStr);
                        map.put("address", detailedAddrStr);
                        map.put("mobile", mobileStr);
                        map.put("email", emailStr);
                        map.put("notice", noticeStr);
                        map.put("gender", genderStr + "");
                        map.put("company", companyInsuranceStr + "");
                        map.put("marital", maritalStatusStr + "");
                        map.put("payment", paymentStr + "");
                        map.put("longitude", longitude);
                        map.put("latitude", latitude);

                        RequestHelper.getInstance(getActivity()).makePOSTRequest(getString(R.string.BASE_URL) + "health_indv.php", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                progressDialog.dismiss();

                                // Any successful HTTP reply closes the form, whatever its body
                                // contains.
                                getFragmentManager().popBackStack();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure the form stays open with its values, so the user can
                                // press next again.
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), R.string.somthing_goes_wrong_register, Toast.LENGTH_LONG).show();
                            }
                        }, map);
                    }
                }
            }
        });

        return v;
    }
}
