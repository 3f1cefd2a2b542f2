/*
 * Drives MainActivity under Robolectric after signing in user 1. The tests click the home buttons,
 * fill the form fragments, and then check two things: the fragment held in R.id.frameLayout, and
 * what the StubServer recorded. The helpers open and select idle the main looper after each
 * action, so fragment transactions and spinner listeners have run before the next lookup.
 * sendAndGetRequest counts server.requests before a send and returns the one new entry once the
 * form has closed. Tests that stop the server start it again in a finally block, so the shared
 * server field is live for the tests that follow.
 */
package com.app.golden.shield.sphere.andr.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.golden.shield.sphere.andr.insurance.activities.MainActivity;
import com.app.golden.shield.sphere.andr.insurance.fragments.ArchiveFragment;
import com.app.golden.shield.sphere.andr.insurance.fragments.FireInsurance;
import com.app.golden.shield.sphere.andr.insurance.fragments.HealthInsuranceGroup;
import com.app.golden.shield.sphere.andr.insurance.fragments.HealthInsuranceIndv;
import com.app.golden.shield.sphere.andr.insurance.fragments.ProfileFragment;
import com.app.golden.shield.sphere.andr.insurance.fragments.SuggestionsForm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** The home screen and the forms that it opens. */
public class HomeAndFormsTest extends AppTestSupport {
    /**
     * Built again before every test by openHome; every helper looks up views through this
     * activity, so each test starts on a fresh home screen.
     */
    MainActivity home;

    /**
     * Signs in before the activity is built, so the activity starts with user 1 already in place;
     * that id comes back as userId "1" in the fire request and the suggestion.
     */
    @Before
    public void openHome() {
        signIn(1);
        // setup() takes the activity through create, start and resume, so its buttons can be
        // clicked straight away.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the fragment in the home container, or null when no form or screen is open; the
     * tests read null as "the form has closed", whether by back press or after a successful send.
     */
    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private void open(int button) {
        home.findViewById(button).performClick();
        // Runs the queued main-looper work so the click's fragment transaction is committed before
        // the test looks for the new fragment's views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a form and waits for its company spinner: the prompt and the companies of its type. */
    private Spinner openForm(int button, int companySpinner, String... companies) throws Exception {
        open(button);
        Spinner spinner = home.findViewById(companySpinner);
        // Position 0 holds the prompt, so two companies mean a count of 3; a smaller count means
        // the list has not arrived yet.
        waitFor(() -> spinner.getCount() == companies.length + 1);
        // Item i + 1 is compared because position 0 is the prompt, not a company.
        for (int i = 0; i < companies.length; i++)
            assertEquals(companies[i], spinner.getItemAtPosition(i + 1));
        return spinner;
    }

    /**
     * Selects by adapter position, then idles the main looper so the spinner's selection listener
     * has run before the form is read or sent.
     */
    private void select(int spinner, int position) {
        ((Spinner) home.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<String, String> sendAndGetRequest(int button) throws Exception {
        // The request count before the click marks where the new request lands. With 5 requests
        // already stored, the test expects 6 afterwards and returns entry 5.
        int before = server.requests.size();
        home.findViewById(button).performClick();
        // The form leaves the container only after the reply is handled, so waiting for that keeps
        // the count check from running before the request arrives.
        waitFor(() -> shown() == null);
        // Exactly one new request: a double send or no send both fail here.
        assertEquals(before + 1, server.requests.size());
        return server.requests.get(before);
    }

    @Test
    public void homeButtonsOpenEachScreenWithBackNavigation() throws Exception {
        // Paired by index with screens below; the first three are the forms that load a company
        // list, which the second loop relies on.
        int[] buttons = {R.id.button_home_fire, R.id.button_home_health_group, R.id.button_home_health_indv,
                R.id.button_home_archive, R.id.button_home_profile, R.id.button_home_suggestions};
        Class<?>[] screens = {FireInsurance.class, HealthInsuranceGroup.class, HealthInsuranceIndv.class,
                ArchiveFragment.class, ProfileFragment.class, SuggestionsForm.class};
        // Each screen is opened and closed again by back navigation, so every button is clicked
        // from the bare home screen.
        for (int i = 0; i < buttons.length; i++) {
            open(buttons[i]);
            assertEquals(screens[i], shown().getClass());
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shown());
        }
        // forms closed before their company lists have come
        for (int i = 0; i < 3; i++) {
            // Only the three company-list forms; each is opened and closed at once while its list
            // request is still pending.
            home.findViewById(buttons[i]).performClick();
            // Commits the transaction without idling the looper, so the fragment is attached but
            // the company reply has not been delivered before back is pressed.
            home.getSupportFragmentManager().executePendingTransactions();
            home.onBackPressed();
        }
        // Gives the pending list replies time to arrive, then idles so they are delivered to forms
        // that are already gone; the test fails if handling them throws.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fireRequestIsPostedWithLocation() throws Exception {
        // Location on, so the request carries the coordinates checked at the end of this test
        // (31.95, 35.91).
        locationOn(true);
        openForm(R.id.button_home_fire, R.id.spinner_fire_insurance_company, "حارس الحريق", "البيت الآمن");
        fillFireForm();
        // Position 2 is the second company after the prompt; the request carries the company's own
        // id, 6, not its position.
        select(R.id.spinner_fire_insurance_company, 2);
        // The fire form's send button has the same id as the group form's.
        Map<String, String> request = sendAndGetRequest(R.id.button_health_group_next);
        // The spinners send position minus one: category position 2 gives "1", materials position
        // 3 gives "2", and payment position 1 gives "0".
        assertEquals("4", request.get("type"));
        assertEquals("1", request.get("userId"));
        assertEquals("Omar Trading", request.get("orgName"));
        assertEquals("6", request.get("company"));
        assertEquals("1", request.get("category"));
        assertEquals("2", request.get("materials"));
        assertEquals("0", request.get("payment"));
        assertEquals("31.95", request.get("latitude"));
        assertEquals("35.91", request.get("longitude"));
    }

    @Test
    public void fireRequestNeedsLocationAndRequiredFields() throws Exception {
        // Taken before both attempts, so the final check proves neither the location alert nor the
        // validation failure sent anything.
        int before = server.requests.size();
        locationOn(false);
        openForm(R.id.button_home_fire, R.id.spinner_fire_insurance_company, "حارس الحريق", "البيت الآمن");
        // With location off, sending shows an alert dialog instead of validating or posting.
        home.findViewById(R.id.button_health_group_next).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.dismiss();

        locationOn(true);
        // Organization name and region are left empty, so the next send stops at validation.
        type(home, R.id.edittext_fire_insurance_name, "Omar");
        type(home, R.id.edittext_fire_insurance_mobile, "0794444444");
        type(home, R.id.edittext_fire_insurance_email, "omar@example.com");
        select(R.id.spinner_fire_insurance_company, 1);
        home.findViewById(R.id.button_health_group_next).performClick();
        assertEquals(string(R.string.please_fill_all_fields_login), toast());
        // No dialog is showing after the toast, so the form did not go on to send.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Lets a second of delayed work run before counting, so a late send would still be caught.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(before, server.requests.size());
    }

    @Test
    public void formsAreNotSentWithoutACompanyList() throws Exception {
        locationOn(true);
        // With the server stopped, the company list request fails on every form opened below.
        StubServer.stop();
        try {
            // Each form is filled completely except for the company, which cannot be chosen
            // without a list.
            open(R.id.button_home_fire);
            fillFireForm();
            assertCompanyIsRequired(R.id.button_health_group_next);

            open(R.id.button_home_health_group);
            fillGroupForm();
            assertCompanyIsRequired(R.id.button_health_group_next);

            open(R.id.button_home_health_indv);
            fillIndividualForm("1234567890");
            assertCompanyIsRequired(R.id.button_health_indv_next);
        } finally {
            // Restarted even when an assertion fails, and reassigned to the shared field, so later
            // tests have a server.
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
    }

    /** The forms' fields but the company. */
    private void fillFireForm() {
        type(home, R.id.edittext_fire_insurance_name, "Omar");
        type(home, R.id.edittext_fire_insurance_organization_name, "Omar Trading");
        type(home, R.id.edittext_fire_insurance_mobile, "0794444444");
        type(home, R.id.edittext_fire_insurance_email, "omar@example.com");
        type(home, R.id.edittext_fire_insurance_region, "Aqaba");
        // Spinner positions here decode in the fire request to category "1", materials "2" and
        // payment "0".
        select(R.id.spinner_fire_insurance_category, 2);
        select(R.id.spinner_fire_insurance_insurencies, 3);
        select(R.id.spinner_fire_insurance_payment, 1);
    }

    private void fillGroupForm() {
        type(home, R.id.edittext_health_group_name, "Lina");
        type(home, R.id.edittext_health_group_mobile, "0795555555");
        type(home, R.id.edittext_health_group_email, "lina@example.com");
        type(home, R.id.edittext_health_group_address, "Salt");
        // Position 2 is sent as payment "1".
        select(R.id.spinner_health_group_payment, 2);
    }

    /**
     * Takes the SSN as a parameter because the tests pass both a 9-digit value and a 10-digit
     * value.
     */
    private void fillIndividualForm(String ssn) {
        type(home, R.id.edittext_health_indv_name, "Hadi");
        type(home, R.id.edittext_health_indv_ssn, ssn);
        type(home, R.id.edittext_health_indv_birthdate, "1990-01-01");
        type(home, R.id.edittext_health_indv_family_num, "4");
        type(home, R.id.edittext_health_indv_region, "Madaba");
        type(home, R.id.edittext_health_indv_deatiled_address, "Main street 5");
        type(home, R.id.edittext_health_indv_mobile, "0796666666");
        type(home, R.id.edittext_health_indv_email, "hadi@example.com");
        // Gender position 1 and marital position 2 are sent as "0" and "1".
        select(R.id.spinner_health_indv_gender, 1);
        select(R.id.spinner_health_indv_marital, 2);
        select(R.id.spinner_health_indv_payment, 1);
    }

    /** The company list has failed to load: the form asks for the fields and is not sent. */
    private void assertCompanyIsRequired(int next) throws Exception {
        // Waits for the failure toast of the company list load, so the send below runs after the
        // list has failed, not while it is still loading.
        waitFor(() -> string(R.string.somthing_goes_wrong_register).equals(toast()));
        home.findViewById(next).performClick();
        assertEquals(string(R.string.please_fill_all_fields_login), toast());
        // No dialog at all, so nothing was started for sending.
        assertNull(ShadowDialog.getLatestDialog());
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the recorded toasts, so the next form's wait cannot be satisfied by this form's
        // old failure toast.
        ShadowToast.reset();
    }

    @Test
    public void groupHealthRequestIsPosted() throws Exception {
        locationOn(true);
        openForm(R.id.button_home_health_group, R.id.spinner_health_group_company, "درع المجموعات", "صحة الفريق");
        fillGroupForm();
        // Position 1 is the first company; its server id, 3, is what is sent.
        select(R.id.spinner_health_group_company, 1);
        Map<String, String> request = sendAndGetRequest(R.id.button_health_group_next);
        assertEquals("3", request.get("type"));
        assertEquals("3", request.get("company"));
        assertEquals("1", request.get("payment"));
        assertEquals("Salt", request.get("region"));
        // The group form also sends the location.
        assertEquals("31.95", request.get("latitude"));
    }

    @Test
    public void individualHealthRequestNeedsTenDigitSsn() throws Exception {
        locationOn(true);
        openForm(R.id.button_home_health_indv, R.id.spinner_health_indv_company, "الصحة الذهبية", "رعاية الأسرة");
        // Nine digits; a send is expected only once the SSN has ten.
        fillIndividualForm("123456789");
        select(R.id.spinner_health_indv_company, 2);
        home.findViewById(R.id.button_health_indv_next).performClick();
        // The SSN toast is checked straight after the click; nothing is sent, so no wait is
        // needed.
        assertEquals(string(R.string.ssn_error_message), toast());

        type(home, R.id.edittext_health_indv_ssn, "1234567890");
        // Only the SSN changes; the other fields and the company kept their values from the first
        // attempt.
        Map<String, String> request = sendAndGetRequest(R.id.button_health_indv_next);
        assertEquals("2", request.get("type"));
        // Position 2 is the second company, whose server id here is 2.
        assertEquals("2", request.get("company"));
        assertEquals("1234567890", request.get("ssn"));
        assertEquals("0", request.get("gender"));
        assertEquals("1", request.get("marital"));
        assertEquals("Main street 5", request.get("address"));
    }

    @Test
    public void profileIsFilledFromPrefsAndSaved() throws Exception {
        open(R.id.button_home_profile);
        // The profile screen fills its fields from the signed-in user's stored preferences.
        assertEquals("Ahmad Saleh", ((EditText) home.findViewById(R.id.edittext_profile_full_name)).getText().toString());
        // Gender is restored to spinner position 1.
        assertEquals(1, ((Spinner) home.findViewById(R.id.spinner_profile_gender)).getSelectedItemPosition());
        type(home, R.id.edittext_profile_address, "Jerash");
        type(home, R.id.edittext_profile_email, "ahmad.saleh@example.com");
        type(home, R.id.edittext_profile_password, "new1");
        // Mismatched passwords; saving must stop before any dialog appears or anything is sent.
        type(home, R.id.edittext_profile_repassword, "new2");
        home.findViewById(R.id.button_profile_save).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(string(R.string.passwords_not_match), toast());

        type(home, R.id.edittext_profile_repassword, "new1");
        home.findViewById(R.id.button_profile_save).performClick();
        // The profile fragment closes once the save reply is handled, so the preference and server
        // checks below run after both are updated.
        waitFor(() -> shown() == null);
        assertEquals("Jerash", MyApplication.prefs.getString("address", null));
        assertEquals("ahmad.saleh@example.com", MyApplication.prefs.getString("email", null));
        // Saving writes the new values both to the preferences and to the first user record on the
        // server.
        assertEquals("Jerash", server.users.get(0).get("address"));
        assertEquals("new1", server.users.get(0).get("password"));
        // Puts the first user's password and email back to the values that the sign-in tests use.
        server.users.get(0).put("password", "secret1");
        server.users.get(0).put("email", "ahmad@example.com");

        // a user the server no longer knows
        MyApplication.prefs.edit().putInt("user_id", 99).commit();
        // With user id 99 the server has no matching record, so saving the profile must fail.
        open(R.id.button_home_profile);
        home.findViewById(R.id.button_profile_save).performClick();
        waitFor(() -> string(R.string.somthing_goes_wrong_register).equals(toast()));
        // The last dialog is no longer showing once the failure has been reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void suggestionNeedsAllFieldsAndIsStored() throws Exception {
        open(R.id.button_home_suggestions);
        type(home, R.id.edittext_suggestions_name, "Omar");
        type(home, R.id.edittext_suggestions_mobile, "0794444444");
        type(home, R.id.edittext_suggestions_email, "omar@example.com");
        // Notice left empty, so the send is refused with a toast.
        home.findViewById(R.id.button_suggestions_next).performClick();
        assertEquals(string(R.string.please_fill_all_fields_login), toast());

        type(home, R.id.edittext_suggestions_notice, "Faster replies please");
        // The new suggestion is expected at this index.
        int before = server.suggestions.size();
        home.findViewById(R.id.button_suggestions_next).performClick();
        // The form closes once the reply is handled, so the suggestion is stored by the time the
        // checks below run.
        waitFor(() -> shown() == null);
        assertEquals("Faster replies please", server.suggestions.get(before).get("notice"));
        // The suggestion carries the id of the signed-in user, 1.
        assertEquals("1", server.suggestions.get(before).get("userId"));
    }
}
