/*
 * Tests for the team cards on the dashboard, drawn by BuisnessNetworkingAdapter, and for the
 * level-wise team screen that a card opens. On that screen, tapping a level's active or deactive
 * count shows a dialog listing those members. row() lays a list out at a fixed large height and
 * returns the view holder at a position. count() returns -1 while there is no adapter, so waits
 * can tell "not loaded yet" apart from "empty". openTeam and tapForDialog wrap the tap-then-wait
 * sequences that the tests share.
 */
package com.melvevia.sv.digitalpay;

import static com.melvevia.sv.digitalpay.AppTestSupport.followStarted;
import static com.melvevia.sv.digitalpay.AppTestSupport.signIn;
import static com.melvevia.sv.digitalpay.AppTestSupport.startBackend;
import static com.melvevia.sv.digitalpay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvevia.sv.digitalpay.Api.Networking.Object.DashboardTeamDetailsList;
import com.melvevia.sv.digitalpay.Networking.Activity.GenerationTeamLevelWiseActivity;
import com.melvevia.sv.digitalpay.Networking.Activity.NetworkingDashboardActivity;
import com.melvevia.sv.digitalpay.Networking.Adapter.BuisnessNetworkingAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class TeamLevelTest {
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static View row(RecyclerView rv, int position) {
        // An exact height of 20000 pixels leaves room for every row in these short lists.
        // findViewHolderForAdapterPosition then finds a holder for each position instead of
        // returning null for rows that would fall below a smaller screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView rv) {
        // Returns -1 when no adapter is set, so a wait for a count of 0 or more cannot pass before
        // the list is loaded.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Opens the team screen from the dashboard's first card, as the user does. */
    private static GenerationTeamLevelWiseActivity openTeam(NetworkingDashboardActivity dashboard) {
        RecyclerView cards = dashboard.findViewById(R.id.teamRecycler);
        // Waits until the cards arrive from the backend before laying out and tapping the first
        // one.
        waitFor(() -> count(cards) > 0);
        row(cards, 0).performClick();
        return followStarted(dashboard, GenerationTeamLevelWiseActivity.class);
    }

    /** Taps a view and waits for the dialog that the answer opens. */
    private static AlertDialog tapForDialog(View view) {
        view.performClick();
        // Requires an AlertDialog that is showing, so another dialog that happens to be the latest
        // one does not end the wait early.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void activeCountOfLevelOneListsItsActiveMembers() {
        GenerationTeamLevelWiseActivity team = openTeam(signIn("DP1001", "pass@123"));
        assertEquals("My Team", team.getTitle().toString());
        RecyclerView levels = team.findViewById(R.id.recyclerView);
        waitFor(() -> count(levels) == 2);
        View level1 = row(levels, 0);
        assertEquals("1", text(level1, R.id.levelNo));
        // Each count reads as its label, a blank line and then the number, for example "Active
        // Team\n\n1".
        assertEquals("Active Team\n\n1", text(level1, R.id.activeCount));
        assertEquals("Deactive Team\n\n1", text(level1, R.id.deActiveCount));

        AlertDialog dialog = tapForDialog(level1.findViewById(R.id.activeCount));
        assertEquals("Level 1 - Active", text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        ListView members = dialog.getListView();
        assertEquals(1, members.getAdapter().getCount());
        // Each dialog list item renders as the member ID, " - ", and the member name.
        assertEquals("DP1002 - Rahul Mehta", members.getAdapter().getItem(0).toString());
    }

    @Test
    public void cardShowsTheListedHeadersInAlternatingRowsAndEmptyLevelSaysNone() {
        NetworkingDashboardActivity dashboard = signIn("DP1001", "pass@123");
        RecyclerView cards = dashboard.findViewById(R.id.teamRecycler);
        waitFor(() -> count(cards) > 0);
        // Gson's lenient parsing accepts these unquoted names and single-quoted strings.
        // displayFields names the parts each card should show. Row 1 lists "HeaderName2" with a
        // capital H and has an empty headerName1. Row 2 gives headerValue2 and headerValue3 but
        // lists only headerName3. Row 3 lists only displayName.
        String json = "[{displayFields:'displayName,headerName1,headerName2,headerName3',displayName:'Both',headerName1:'Size',"
                + "headerValue1:'3',headerValue2:'2',headerValue3:'1'},"
                + "{displayFields:'headerName1,HeaderName2',headerName1:'',headerValue1:'4',headerValue2:'5',headerValue3:'6'},"
                + "{displayFields:'headerName3',headerValue2:'7',headerValue3:'8'},"
                + "{displayFields:'displayName',displayName:'Neither'}]";
        ArrayList<DashboardTeamDetailsList> list = new Gson().fromJson(json, new TypeToken<ArrayList<DashboardTeamDetailsList>>() { }.getType());
        // Replaces the adapter with this hand-built list so the visibility rules can be checked
        // row by row. The second constructor argument is passed as null.
        cards.setAdapter(new BuisnessNetworkingAdapter(list, null, dashboard));

        // visibility of displayName, headerName2, headerValue2, headerName3, headerValue3, pVBusinessView,
        // headerName1, headerValue1 per row
        int[] ids = {R.id.displayName, R.id.headerName2, R.id.headerValue2, R.id.headerName3, R.id.headerValue3, R.id.pVBusinessView,
                R.id.headerName1, R.id.headerValue1};
        // One character per entry of ids: '1' means visible, '0' means not visible, '.' means not
        // checked. For example, row 1 "01100111" hides displayName and the third header pair, and
        // shows the second header pair, pVBusinessView and the first header pair. This includes
        // the second pair that was listed as "HeaderName2".
        String[] shown = {"11111111", "01100111", "00011100", "1....000"};
        for (int i = 0; i < shown.length; i++) {
            View card = row(cards, i);
            for (int j = 0; j < ids.length; j++) {
                char c = shown[i].charAt(j);
                if (c != '.') assertEquals("row " + i + " view " + j, c == '1', card.findViewById(ids[j]).getVisibility() == View.VISIBLE);
            }
            // Card backgrounds alternate by position: even rows use the first color and odd rows
            // the second.
            int expected = i % 2 == 0 ? 0xFF37474F : 0xFF607D8B; // dark, light
            assertEquals(expected, ((GradientDrawable) card.getBackground()).getColor().getDefaultColor());
        }
        View both = row(cards, 0);
        assertEquals("Both", text(both, R.id.displayName));
        assertEquals("Size", text(both, R.id.headerName1));
        // The second and third header names are expected to read "Active: " and "Deactive: " even
        // though row 0 gives no names for them. Their values are shown with two decimals, so "2"
        // becomes "2.00".
        assertEquals("Active: ", text(both, R.id.headerName2));
        assertEquals("2.00", text(both, R.id.headerValue2));
        assertEquals("Deactive: ", text(both, R.id.headerName3));
        assertEquals("1.00", text(both, R.id.headerValue3));
        // An empty headerName1 is expected to show as "N/A".
        assertEquals("N/A", text(row(cards, 1), R.id.headerName1));
        assertEquals("5.00", text(row(cards, 1), R.id.headerValue2));
        assertEquals("8.00", text(row(cards, 2), R.id.headerValue3));

        // Tapping the fourth card opens the team screen with that card's displayName, "Neither",
        // as its title.
        row(cards, 3).performClick();
        GenerationTeamLevelWiseActivity team = followStarted(dashboard, GenerationTeamLevelWiseActivity.class);
        assertEquals("Neither", team.getTitle().toString());
        RecyclerView levels = team.findViewById(R.id.recyclerView);
        waitFor(() -> count(levels) == 2);
        // Level 2 has no deactive members. Tapping its zero count still opens a dialog, but the
        // dialog shows a message and has no list view.
        assertEquals("Deactive Team\n\n0", text(row(levels, 1), R.id.deActiveCount));
        AlertDialog none = tapForDialog(row(levels, 1).findViewById(R.id.deActiveCount));
        assertEquals("Level 2 - Deactive", text(none.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        assertEquals("No members found", text(none.getWindow().getDecorView(), android.R.id.message));
        assertNull(none.getListView());
    }
}
