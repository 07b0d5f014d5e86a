/*
 * Tests the distributor report's filter sheet against the local backend: filtering by state and
 * city or by pin code, the empty-result alert, and the caching of the state and city lists. Each
 * test goes through openReport, which signs in and waits until the first list shows five rows. It
 * then opens the sheet from the menu, fills it through pick and filter, and waits for the row
 * count to change. Dialogs are found through ShadowDialog.getLatestDialog, so chooser sees only
 * the most recently created dialog, and only while it is an AlertDialog that is still showing.
 */
package com.melvevia.sv.digitalpay;

import static com.melvevia.sv.digitalpay.AppTestSupport.followStarted;
import static com.melvevia.sv.digitalpay.AppTestSupport.signIn;
import static com.melvevia.sv.digitalpay.AppTestSupport.startBackend;
import static com.melvevia.sv.digitalpay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.sv.digitalpay.Fintech.Reports.Activity.DistributorReportActivity;
import com.melvevia.sv.digitalpay.Networking.Activity.NetworkingDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class DistributorReportTest {
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The distributor screen opened from the dashboard button, once its first list is shown. */
    private static DistributorReportActivity openReport() {
        NetworkingDashboardActivity dashboard = signIn("DP1001", "pass@123");
        dashboard.findViewById(R.id.distributorReport).performClick();
        DistributorReportActivity report = followStarted(dashboard, DistributorReportActivity.class);
        // Five rows is the unfiltered list; each filtered count below is checked against it.
        waitFor(() -> count(report) == 5);
        return report;
    }

    private static int count(DistributorReportActivity report) {
        RecyclerView rv = report.findViewById(R.id.recycler_view);
        // -1 means not ready (no view or no adapter), which is distinct from a real empty list of
        // 0, so waitFor keeps polling.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static String name(DistributorReportActivity report, int position) {
        RecyclerView rv = report.findViewById(R.id.recycler_view);
        // Lays the list out 20000 px tall so that every row is bound;
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    private static Dialog openSheet(DistributorReportActivity report) {
        // Clicks the toolbar's filter item; the sheet it opens becomes the latest dialog.
        shadowOf(report).clickMenuItem(R.id.action_filter);
        return ShadowDialog.getLatestDialog();
    }

    /** The state or city chooser (an alert dialog) showing now, or null. */
    private static AlertDialog chooser() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null for the sheet itself or for a dismissed chooser, so waitFor(() -> chooser()
        // != null) waits until a new list appears.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    private static String pick(AlertDialog chooser, int position) {
        // Reads the label before clicking, because the click can close the chooser.
        String item = chooser.getListView().getAdapter().getItem(position).toString();
        chooser.getListView().performItemClick(null, position, 0);
        return item;
    }

    private static void filter(Dialog sheet, String pin) {
        ((EditText) sheet.findViewById(R.id.mobileNoEt)).setText(pin);
        sheet.findViewById(R.id.filter).performClick();
    }

    @Test
    public void stateAndCityFilterLeavesThatCitysDistributors() {
        DistributorReportActivity report = openReport();
        assertEquals("Sai Traders [DS2001]", name(report, 0));
        Dialog sheet = openSheet(report);
        // The state chooser is the view named walletTypeChooser and the city chooser is
        // topChooser, as the text checks below confirm.
        sheet.findViewById(R.id.walletTypeChooser).performClick();
        waitFor(() -> chooser() != null);
        assertEquals("Maharashtra", pick(chooser(), 0));
        // Picking a state opens that state's city list as a new chooser.
        waitFor(() -> chooser() != null);
        assertEquals("Pune", pick(chooser(), 1));
        assertEquals("Maharashtra", ((TextView) sheet.findViewById(R.id.walletTypeChooser)).getText().toString());
        assertEquals("Pune", ((TextView) sheet.findViewById(R.id.topChooser)).getText().toString());
        filter(sheet, "");
        // A state and city filter with an empty pin leaves one row.
        waitFor(() -> count(report) == 1);
        assertEquals("Deccan Agencies [DS2002]", name(report, 0));

        // Another state, its city list closed unchosen: the whole state, not it with Pune.
        sheet = openSheet(report);
        // The states are already loaded, so this chooser is read with no wait.
        sheet.findViewById(R.id.walletTypeChooser).performClick();
        assertEquals("Karnataka", pick(chooser(), 1));
        waitFor(() -> chooser() != null);
        chooser().dismiss();
        assertEquals("Select City", ((TextView) sheet.findViewById(R.id.topChooser)).getText().toString());
        filter(sheet, "");
        waitFor(() -> count(report) == 2);
        assertEquals("Garden City Mart [DS2003]", name(report, 0));
    }

    @Test
    public void pinCodeRulesEmptyResultAndCachedChoosers() {
        DistributorReportActivity report = openReport();
        Dialog sheet = openSheet(report);
        sheet.findViewById(R.id.topChooser).performClick();
        assertEquals("Select State first", ShadowToast.getTextOfLatestToast());
        assertNull(chooser());

        // Five digits are refused locally with a toast; the sheet closes, and because no request
        // is sent the list keeps its 5 rows.
        filter(sheet, "40000");
        assertEquals("Invalid pin code", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the closed sheet; a request would show the loader
        assertEquals(5, count(report));

        // Each filter call opens the sheet again, since every filter closes it.
        filter(openSheet(report), "560001");
        waitFor(() -> count(report) == 1);
        assertEquals("Garden City Mart [DS2003]", name(report, 0));

        // A pin with no distributors yields an alert, whose text is read from
        // android.R.id.message.
        filter(openSheet(report), "999999");
        waitFor(() -> chooser() != null);
        assertEquals("Distributor list is empty", ((TextView) chooser().findViewById(android.R.id.message)).getText().toString());
        chooser().dismiss();

        // The first city list of a state is asked for (the loader shows); the states were preloaded.
        sheet = openSheet(report);
        sheet.findViewById(R.id.walletTypeChooser).performClick();
        assertEquals("Karnataka", pick(chooser(), 1));
        assertNull(chooser());
        waitFor(() -> chooser() != null);
        assertEquals("Mysuru", pick(chooser(), 1));
        // Both lists are cached now: each chooser opens at once, with no loader and no request.
        sheet.findViewById(R.id.walletTypeChooser).performClick();
        assertNotNull(chooser());
        assertEquals("Karnataka", pick(chooser(), 1));
        assertNotNull(chooser());
        assertEquals("Bengaluru", pick(chooser(), 0));
        // Opening the city chooser directly lists Bengaluru first, taken from the cached list.
        sheet.findViewById(R.id.topChooser).performClick();
        assertEquals("Bengaluru", chooser().getListView().getAdapter().getItem(0).toString());
    }
}
