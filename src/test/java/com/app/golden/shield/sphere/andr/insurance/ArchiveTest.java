/*
 * Checks the archive screen end to end against the stub server. Three requests are filed for two
 * users and the first user is signed in. The type spinner must then list only that user's requests
 * of the chosen type, show the empty view when there are none, keep the latest choice when replies
 * race, and open a row into its details.
 */
package com.app.golden.shield.sphere.andr.insurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.golden.shield.sphere.andr.insurance.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The signed-in user's requests by type, and a request's details. */
public class ArchiveTest extends AppTestSupport {

    /**
     * Files one request with the stub server under the given endpoint; the email is the name
     * followed by a fixed domain, and the mobile and region are the same for every request.
     */
    private static void request(String endpoint, String userId, String name) {
        Map<String, String> form = new HashMap<>();
        form.put("userId", userId);
        form.put("name", name);
        form.put("email", name + "@example.com");
        form.put("mobile", "0797777777");
        form.put("region", "Karak");
        server.answer(endpoint, form);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    /** setSelection(int, boolean): Robolectric's shadow of setSelection(int) would report the choice twice. */
    public void requestsAreListedByTypeAndOpenTheirDetails() throws Exception {
        request("fire_insurace", "50", "Rami");
        request("health_indv", "50", "Rami's son");
        // Same type but another user, so it must not appear in the signed-in user's list.
        request("fire_insurace", "51", "Someone else");
        signIn(50);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.button_home_archive).performClick();
        // Idles the looper so the fragment transaction commits and the archive views exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner types = home.findViewById(R.id.spinner_archive);
        RecyclerView list = home.findViewById(R.id.recyclerview_archive);
        View empty = home.findViewById(R.id.archive_activity_empty_view);

        // Position 4 lists this user's one fire request, since the other user's fire request is
        // filtered out.
        types.setSelection(4, false);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        View row = list.getChildAt(0);
        assertEquals("Rami", text(row, R.id.textView_name_archive));
        assertEquals("Karak", text(row, R.id.textView_region_archive));

        types.setSelection(3, false);
        // Position 3 has no request for this user, so the list must empty and the empty view must
        // show.
        waitFor(() -> empty.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 0);

        // a second type picked before the first one's reply has come
        types.getOnItemSelectedListener().onItemSelected(types, null, 4, 4);
        types.getOnItemSelectedListener().onItemSelected(types, null, 2, 2);
        // Gives both replies time to arrive, so a late reply for position 4 overwriting the list
        // would be caught.
        Thread.sleep(300);
        waitFor(() -> list.getChildCount() == 1 && "Rami's son".equals(text(list.getChildAt(0), R.id.textView_name_archive)));
        assertEquals(1, list.getAdapter().getItemCount());
        // The id and time come from the server, so they are read off the row and compared with the
        // details view instead of being fixed values.
        String id = text(list.getChildAt(0), R.id.textView_id_archive);
        String time = text(list.getChildAt(0), R.id.textView_time_archive);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, text(home.getWindow().getDecorView(), R.id.textView_order_details_id));
        assertEquals("Rami's son", text(home.getWindow().getDecorView(), R.id.textView_order_details_name));
        assertEquals("Rami's son@example.com", text(home.getWindow().getDecorView(), R.id.textView_order_details_email));
        assertEquals("0797777777", text(home.getWindow().getDecorView(), R.id.textView_order_details_mobile));
        assertEquals("Karak", text(home.getWindow().getDecorView(), R.id.textView_order_details_region));
        assertEquals(time, text(home.getWindow().getDecorView(), R.id.textView_order_details_time));
    }
}
