/*
 * Tests the withdrawal report. The first test makes two USDT withdrawals on the transfer screen,
 * opens the report through View More, and checks the row order and how search filters the rows.
 * The second test opens the report screen directly and gives its adapter a hand-built list,
 * checking the status labels and which optional fields are hidden. laidOut lays a list out so its
 * rows are bound. text reads a view at an adapter position, and count returns -1 while there is no
 * adapter.
 */
package com.melvevia.sv.digitalpay;

import static com.melvevia.sv.digitalpay.AppTestSupport.followStarted;
import static com.melvevia.sv.digitalpay.AppTestSupport.signIn;
import static com.melvevia.sv.digitalpay.AppTestSupport.startBackend;
import static com.melvevia.sv.digitalpay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvevia.sv.digitalpay.Networking.Activity.NetworkingDashboardActivity;
import com.melvevia.sv.digitalpay.Networking.Activity.WalletBlockChainTransferNetworkingActivity;
import com.melvevia.sv.digitalpay.Networking.Activity.WalletCryptoReport;
import com.melvevia.sv.digitalpay.Networking.Activity.WalletOrCryptoReportNetworkingActivity;
import com.melvevia.sv.digitalpay.Networking.Adapter.WalletOrCryptoReportNetworkingAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalReportTest {
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Lays the list out so that its rows exist as child views. */
    private static RecyclerView laidOut(RecyclerView rv) {
        // The exact 20000-pixel height gives room for every row, so each adapter position has a
        // bound view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) laidOut(rv).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView rv) {
        // Returns -1 without an adapter, so a wait for 0 rows cannot pass before the list is set.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void twoWithdrawalsListedAndSearchedFromViewMore() {
        NetworkingDashboardActivity dashboard = signIn("DP1001", "pass@123");
        RecyclerView wallets = dashboard.findViewById(R.id.walletRecycler);
        waitFor(() -> count(wallets) == 2);
        laidOut(wallets).getChildAt(0).performClick(); // Main Wallet
        WalletBlockChainTransferNetworkingActivity transfer = followStarted(dashboard, WalletBlockChainTransferNetworkingActivity.class);
        waitFor(() -> transfer.findViewById(R.id.recyclerReportView) != null);
        RecyclerView latest = transfer.findViewById(R.id.recyclerReportView);
        transfer.findViewById(R.id.coinTv).performClick();
        // Item 1 of the popup is USDT, which needs no OTP and no address, so Register submits
        // straight away.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1); // USDT: no OTP, no address
        String[] amounts = {"12", "7"};
        for (int i = 0; i < amounts.length; i++) {
            ((EditText) transfer.findViewById(R.id.totalAmount)).setText(amounts[i]);
            transfer.findViewById(R.id.register).performClick();
            // Copied into a local so the lambda can capture it. Waiting for each new recent row
            // means the second amount is entered only after the first withdrawal is listed.
            int rows = i + 1;
            waitFor(() -> count(latest) == rows);
        }

        transfer.findViewById(R.id.viewMore).performClick();
        WalletOrCryptoReportNetworkingActivity report = followStarted(transfer, WalletOrCryptoReportNetworkingActivity.class);
        assertEquals("Withdrawal Report", report.getTitle().toString());
        RecyclerView list = report.findViewById(R.id.recyclerView);
        waitFor(() -> count(list) == 2);
        // Newest first: the 7 withdrawal comes before the 12.
        assertEquals("7", text(list, 0, R.id.requestedAmt));
        assertEquals("12", text(list, 1, R.id.requestedAmt));
        String olderTid = text(list, 1, R.id.tid);

        EditText search = report.findViewById(R.id.searchEt);
        // Searching by the older row's tid leaves just that row, and the no-data view stays
        // hidden.
        search.setText(olderTid);
        waitFor(() -> count(list) == 1);
        assertEquals(olderTid, text(list, 0, R.id.tid));
        assertEquals(View.GONE, report.noDataView.getVisibility());
        // A search that matches nothing leaves no rows and shows the no-data view.
        search.setText("no such row");
        waitFor(() -> count(list) == 0 && report.noDataView.getVisibility() == View.VISIBLE);
        // Clearing the search brings back both rows and hides the no-data view again.
        search.setText("");
        waitFor(() -> count(list) == 2 && report.noDataView.getVisibility() == View.GONE);
    }

    @Test
    public void adapterShowsStatusAndHidesEmptyRows() {
        // Builds the report intent directly with its extras, skipping the transfer screen. signIn
        // is still called first, and its dashboard serves as the intent's context.
        Intent intent = new Intent(signIn("DP1001", "pass@123"), WalletOrCryptoReportNetworkingActivity.class)
                .putExtra("Title", "Withdrawal Report").putExtra("WalletOrCurrencyId", 2).putExtra("IsFromCrypto", false);
        WalletOrCryptoReportNetworkingActivity report = Robolectric.buildActivity(WalletOrCryptoReportNetworkingActivity.class, intent).setup().get();
        // Waits for the screen's own load to finish with no data, so that load cannot replace the
        // adapter set below.
        waitFor(() -> report.noDataView.getVisibility() == View.VISIBLE);
        // The test expects status 1 to read Processing, 2 Success, 3 Failed and 5 Reverted. The
        // last row has status 0, an empty liveID, no toAddress, and equal requested and transfer
        // amounts.
        String json = "[{tid:1,status:1,liveID:'0xabc',toAddress:'Taddr',requestedAmount:10,transferAmount:0.0002},"
                + "{tid:2,status:2},{tid:3,status:3},{tid:4,status:5},{tid:5,status:0,liveID:'',requestedAmount:4,transferAmount:4}]";
        ArrayList<WalletCryptoReport> rows = new Gson().fromJson(json, new TypeToken<ArrayList<WalletCryptoReport>>() { }.getType());
        RecyclerView list = report.findViewById(R.id.recyclerView);
        list.setAdapter(new WalletOrCryptoReportNetworkingAdapter(rows, report, false));

        String[] statuses = {"Processing", "Success", "Failed", "Reverted"};
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(statuses[i], text(list, i, R.id.status));
        }
        // Row 0 has every optional field filled in, and row 4 has them empty or missing. All the
        // views listed below must be shown for row 0 and gone for row 4.
        View withAll = list.findViewHolderForAdapterPosition(0).itemView, bare = list.findViewHolderForAdapterPosition(4).itemView;
        int[] optional = {R.id.liveId, R.id.liveIdLable, R.id.address, R.id.addressLabel, R.id.txnAmtView};
        for (int id : optional) {
            assertEquals(View.VISIBLE, withAll.findViewById(id).getVisibility());
            assertEquals(View.GONE, bare.findViewById(id).getVisibility());
        }
        assertEquals("0xabc", ((TextView) withAll.findViewById(R.id.liveId)).getText().toString());
        assertEquals("Taddr", ((TextView) withAll.findViewById(R.id.address)).getText().toString());
        assertEquals(View.VISIBLE, withAll.findViewById(R.id.statusView).getVisibility());
        // The status view is shown for row 0 and hidden for the status-0 row.
        assertEquals(View.GONE, bare.findViewById(R.id.statusView).getVisibility());
    }
}
