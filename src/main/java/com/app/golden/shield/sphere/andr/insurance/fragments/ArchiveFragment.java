/*
 * Shows the user's archived requests for the category picked in a spinner. Picking any entry after
 * the first shows a progress bar, starts a new list and sends a GET request carrying the stored
 * user id and the spinner position as the type. A matching reply is parsed into rows, which are
 * bound through a new adapter to the RecyclerView, and tapping a row swaps in an order details
 * screen. An empty-state view appears when the reply has no rows.
 */
package com.app.golden.shield.sphere.andr.insurance.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.app.golden.shield.sphere.andr.insurance.MyApplication;
import com.app.golden.shield.sphere.andr.insurance.R;
import com.app.golden.shield.sphere.andr.insurance.adapters.ArchiveAdapter;
import com.app.golden.shield.sphere.andr.insurance.database.NotificationDatabase;
import com.app.golden.shield.sphere.andr.insurance.helpers.RequestHelper;
import com.app.golden.shield.sphere.andr.insurance.interfaces.OnArchiveClicked;
import com.app.golden.shield.sphere.andr.insurance.models.ArchiveElement;
import com.app.golden.shield.sphere.andr.insurance.utilities.Utils;
import com.app.golden.shield.sphere.andr.insurance.views.TextViewWithoutSize;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveFragment extends Fragment {

    RecyclerView list;
    LinearLayoutManager layoutManager;

    NotificationDatabase db;

    ArchiveAdapter listAdapter;

    /**
     * A new list is made for each selection, and its identity marks which request is the current
     * one.
     */
    ArrayList<ArchiveElement> archiveList;

    /**
     * Assigned only once a reply has been parsed, and the empty-view helpers need it set before
     * they are called.
     */
    TextViewWithoutSize emptyView;


    public static ArchiveFragment newInstance() {
        ArchiveFragment myFragment = new ArchiveFragment();

        Bundle args = new Bundle();
        // The bundle is empty, so nothing is passed to the fragment.
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        final View v = inflater.inflate(R.layout.fragment_layout_archive, container, false);

        // Declared final so the request callbacks can hide it.
        final ProgressBar pBar = (ProgressBar) v.findViewById(R.id.progressBar_archive);

        Spinner sp = (Spinner) v.findViewById(R.id.spinner_archive);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 sends no request. Position 2, for example, ends the URL with type=2,
                // and the user id falls back to -1 when it is absent from the prefs.
                if (i > 0) {
                    pBar.setVisibility(View.VISIBLE);
                    archiveList = new ArrayList<>();
                    // Keeps the list this request belongs to, for comparison once the reply
                    // arrives.
                    final ArrayList<ArchiveElement> rows = archiveList;
                    RequestHelper.getInstance(getActivity()).makeGETRequest(getString(R.string.BASE_URL) + "get_requests.php?userId=" + MyApplication.prefs.getInt("user_id", -1) + "&type=" + i, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A reply to an earlier selection is dropped; a newer one is on its way.
                            if (rows != archiveList)
                                return;
                            try {
                                // Every occurrence of the text is rewritten before parsing, in
                                // keys and in values alike.
                                String normalizedResponse = response.replaceAll("user_id", "userId");
                                JSONArray jArr = new JSONArray(normalizedResponse);

                                for (int ii = 0; ii < jArr.length(); ii++) {
                                    // Each object needs all six keys. A missing key throws
                                    // JSONException, which skips the binding below, so the list
                                    // that was bound before stays on screen.
                                    JSONObject jObj = jArr.getJSONObject(ii);

                                    ArchiveElement aEl = new ArchiveElement();
                                    // Concatenating with an empty string turns the numeric id into
                                    // text.
                                    aEl.setOrderId(jObj.getInt("id") + "");
                                    aEl.setEmail(jObj.getString("email"));
                                    aEl.setFullname(jObj.getString("name"));
                                    aEl.setMobileNumber(jObj.getString("mobile"));
                                    aEl.setRegion(jObj.getString("region"));
                                    aEl.setTimeStamp(jObj.getString("time_stamp"));
                                    archiveList.add(aEl);
                                }

                                emptyView = (TextViewWithoutSize) v.findViewById(R.id.archive_activity_empty_view);

                                // A new adapter and layout manager are made for each reply instead
                                // of updating the existing ones.
                                listAdapter = new ArchiveAdapter(getActivity(), archiveList, new OnArchiveClicked() {
                                    @Override
                                    public void butoonClicked(String orderId, String name, String email, String mobileNumber, String region, String timeStamp) {
                                        // The tapped row's six values are passed straight on to
                                        // the details screen.
                                        OrderDetails fr = OrderDetails.newInstance(orderId, name, email, mobileNumber,
                                                region, timeStamp);
                                        Utils.replaceFragment(getFragmentManager(), fr, R.id.frameLayout, true);
                                    }
                                });

                                list = (RecyclerView) v.findViewById(R.id.recyclerview_archive);

                                layoutManager = new LinearLayoutManager(getActivity());
                                list.setLayoutManager(layoutManager);
                                list.setAdapter(listAdapter);

                                // Only the empty view changes here; the list stays bound even when
                                // it has no rows.
                                if (archiveList.size() > 0) {
                                    hideEmptyView();
                                } else {
                                    showEmptyView();
                                }

                                pBar.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse failure is reported to Firebase Crash and hides the
                                // progress bar, and the list on screen is left as it was.
                                FirebaseCrash.report(e);
                                pBar.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A network error only hides the progress bar, with no message shown
                            // and the earlier list kept.
                            pBar.setVisibility(View.GONE);

                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        return v;
    }

    private void hideEmptyView() {
        // Fails if no reply has been parsed yet, because emptyView is assigned only there.
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }


}
