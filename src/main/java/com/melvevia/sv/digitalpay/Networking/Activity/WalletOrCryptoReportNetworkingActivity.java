/*
 * Shows the withdrawal report of one wallet or one currency, chosen by the Title,
 * WalletOrCurrencyId and IsFromCrypto extras. The activity owns one row list that it hands to the
 * adapter once. Each response clears and refills that list, then re-runs the adapter's filter with
 * the current search text so the screen updates. Typing in the search box re-runs the same filter,
 * so search and reload share one path. The report is fetched once, in onCreate.
 */
package com.melvevia.sv.digitalpay.Networking.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;
import com.melvevia.sv.digitalpay.ApiHits.ApiClient;
import com.melvevia.sv.digitalpay.ApiHits.ApiFintechUtilMethods;
import com.melvevia.sv.digitalpay.ApiHits.NetworkingEndPointInterface;
import com.melvevia.sv.digitalpay.Networking.Adapter.WalletOrCryptoReportNetworkingAdapter;
import com.melvevia.sv.digitalpay.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The full withdrawal report of one wallet (or one currency), searchable through the adapter's
 * filter.
 */
public class WalletOrCryptoReportNetworkingActivity extends AppCompatActivity {

    /**
     * Public, unlike the other views. The activity itself shows it only when offline or after a
     * failed request.
     */
    public View noDataView;
    private View loader;
    private EditText searchEt;
    /**
     * The adapter receives this list once, in its constructor. The activity never reassigns the
     * list; it only clears and refills it, so the adapter keeps working on the same contents.
     */
    private final ArrayList<WalletCryptoReport> transactionsObjects = new ArrayList<>();
    private WalletOrCryptoReportNetworkingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_networking_wallet_crypto_report);
        // Turns on the up arrow, which onOptionsItemSelected maps to back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("Title"));
        // Falls back to 0 when the extra is missing, and 0 is then sent to the server as "0".
        int id = getIntent().getIntExtra("WalletOrCurrencyId", 0);
        boolean isFromCrypto = getIntent().getBooleanExtra("IsFromCrypto", false);
        noDataView = findViewById(R.id.noDataView);
        loader = findViewById(R.id.loader);
        searchEt = findViewById(R.id.searchEt);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WalletOrCryptoReportNetworkingAdapter(transactionsObjects, this, isFromCrypto);
        recyclerView.setAdapter(mAdapter);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mAdapter.getFilter().filter(s.toString());
            }
        });
        // Worked example: wallet 7 with IsFromCrypto false sends walletId "7" and currencyId "7".
        // Currency 3 with IsFromCrypto true sends walletId "" and currencyId "3".
        hitReportApi(isFromCrypto ? "" : "" + id, "" + id);
    }

    /**
     * The wallet id goes in both id positions for a wallet, as the transfer screen sends it; a
     * currency id goes in the currency position only.
     */
    private void hitReportApi(String walletId, String currencyId) {
        // When offline, the loader is never shown and the list keeps its empty start state.
        if (!ApiFintechUtilMethods.INSTANCE.isNetworkAvialable(this)) {
            noDataView.setVisibility(View.VISIBLE);
            ApiFintechUtilMethods.INSTANCE.NetworkError(this);
            return;
        }
        // This overload builds the session part straight from preferences rather than from parsed
        // login data.
        BasicRequest basic = ApiFintechUtilMethods.INSTANCE.basicRequest(ApiFintechUtilMethods.INSTANCE.getAppPreferences(this));
        // Stays visible until one of the two callbacks hides it.
        loader.setVisibility(View.VISIBLE);
        ApiClient.getClient().create(NetworkingEndPointInterface.class).WithdrawalWalletReport(new WalletCryptoReportRequest(basic,
                new WalletCryptoReportRequest("", "", walletId, currencyId))).enqueue(new Callback<WalletCryptoReportResponse>() {
            @Override
            public void onResponse(@NonNull Call<WalletCryptoReportResponse> call, @NonNull Response<WalletCryptoReportResponse> response) {
                loader.setVisibility(View.GONE);
                WalletCryptoReportResponse body = response.body();
                // Clearing before the status check means a non-success or empty reply leaves no
                // stale rows on screen.
                transactionsObjects.clear();
                if (body != null && body.getStatuscode() == 1 && body.getReport() != null) {
                    transactionsObjects.addAll(body.getReport());
                } else if (body != null && body.getStatuscode() != 1) {
                    ApiFintechUtilMethods.INSTANCE.Error(WalletOrCryptoReportNetworkingActivity.this, "" + body.getMsg());
                }
                // Filtering with the current search text refreshes the list and the no-data view.
                mAdapter.getFilter().filter(searchEt.getText().toString());
            }

            @Override
            public void onFailure(@NonNull Call<WalletCryptoReportResponse> call, @NonNull Throwable t) {
                // On a transport failure the list is not cleared, and the no-data view is shown
                // directly instead of through the filter.
                loader.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                ApiFintechUtilMethods.INSTANCE.NetworkError(WalletOrCryptoReportNetworkingActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves exactly like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
