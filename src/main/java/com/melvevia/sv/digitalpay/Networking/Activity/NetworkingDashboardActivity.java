/*
 * Builds the home screen from three server lists: wallet balances, deposit coins and team cards.
 * onCreate reads the session values from preferences once, creates one endpoint proxy and sets up
 * the three recyclers. If the network is up, it starts the coin and team requests. onResume
 * fetches the balances every time the screen returns and keeps the last result in balanceResponse.
 * Both the team adapter and the withdrawal screen read that field, so they see whatever the latest
 * balance callback stored. The three public methods open the deposit, withdrawal and team-level
 * screens when a list item is tapped.
 */
package com.melvevia.sv.digitalpay.Networking.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.sv.digitalpay.Api.Fintech.Response.BalanceResponse;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.LoginResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Object.DashboardTeamDetailsList;
import com.melvevia.sv.digitalpay.Api.Networking.Object.LiveRateData;
import com.melvevia.sv.digitalpay.Api.Networking.Response.DashboardTeamDetailsResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GetCurrencyListResponse;
import com.melvevia.sv.digitalpay.ApiHits.ApiClient;
import com.melvevia.sv.digitalpay.ApiHits.ApiFintechUtilMethods;
import com.melvevia.sv.digitalpay.ApiHits.NetworkingEndPointInterface;
import com.melvevia.sv.digitalpay.Fintech.Dashboard.Adapter.WalletBalanceAdapter;
import com.melvevia.sv.digitalpay.Fintech.Reports.Activity.DistributorReportActivity;
import com.melvevia.sv.digitalpay.Networking.Adapter.BuisnessNetworkingAdapter;
import com.melvevia.sv.digitalpay.Networking.Adapter.DepositCoinSelectAdapter;
import com.melvevia.sv.digitalpay.R;
import com.melvevia.sv.digitalpay.Util.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: wallet balances (tap to withdraw), deposit coins, team cards and the distributor
 * report.
 */
public class NetworkingDashboardActivity extends AppCompatActivity {

    /**
     * Each recycler gets its adapter only inside the callback of its own request, so a list stays
     * empty until that request succeeds.
     */
    private RecyclerView walletRecycler, coinRecycler, teamRecycler;
    private AppPreferences mAppPreferences;
    /**
     * The login data, device id and serial number are read once in onCreate and reused unchanged
     * by every request this screen makes.
     */
    private LoginResponse mLoginDataResponse;
    private String deviceId, deviceSerialNum;
    /**
     * Null until the first balance callback runs, and replaced on each onResume. The team adapter
     * gets the value held when the team response arrives, which can still be null if the balance
     * call has not returned yet.
     */
    private BalanceResponse balanceResponse;
    private NetworkingEndPointInterface api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_networking_dashboard);
        mAppPreferences = ApiFintechUtilMethods.INSTANCE.getAppPreferences(this);
        mLoginDataResponse = ApiFintechUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
        deviceId = ApiFintechUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
        deviceSerialNum = ApiFintechUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
        // A single proxy serves both the coin request and the team request.
        api = ApiClient.getClient().create(NetworkingEndPointInterface.class);
        walletRecycler = findViewById(R.id.walletRecycler);
        walletRecycler.setLayoutManager(new LinearLayoutManager(this));
        coinRecycler = findViewById(R.id.coinRecycler);
        // Deposit coins are laid out in a three-column grid.
        coinRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        teamRecycler = findViewById(R.id.teamRecycler);
        teamRecycler.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.distributorReport).setOnClickListener(v -> startActivity(new Intent(this, DistributorReportActivity.class)));
        // Without network, neither the coins nor the team cards are requested in this instance.
        // onResume retries only the balances, so these two lists stay empty until the screen is
        // created again.
        if (ApiFintechUtilMethods.INSTANCE.isNetworkAvialable(this)) {
            getCurrencyList();
            getTeamDetails();
        } else {
            ApiFintechUtilMethods.INSTANCE.NetworkError(this);
        }
    }

    /**
     * Balances are asked again on every return, so a withdrawal shows at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!ApiFintechUtilMethods.INSTANCE.isNetworkAvialable(this)) {
            return;
        }
        // The callback stores its result even when it is null. The adapter is replaced only when
        // balance data is present, so the wallet list already on screen stays as it was after a
        // failed check.
        ApiFintechUtilMethods.INSTANCE.Balancecheck(this, null, mLoginDataResponse, deviceId, deviceSerialNum, mAppPreferences, null, callBackData -> {
            balanceResponse = callBackData;
            if (balanceResponse != null && balanceResponse.getBalanceData() != null) {
                walletRecycler.setAdapter(new WalletBalanceAdapter(this, balanceResponse.getBalanceData(), R.layout.adapter_wallet_balance));
            }
        });
    }

    private void getCurrencyList() {
        api.GetCurrencyList(ApiFintechUtilMethods.INSTANCE.basicRequest(mLoginDataResponse, deviceId, deviceSerialNum)).enqueue(new Callback<GetCurrencyListResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetCurrencyListResponse> call, @NonNull Response<GetCurrencyListResponse> response) {
                GetCurrencyListResponse body = response.body();
                // A statuscode of 1 is the only success case. A success response with no data
                // leaves the grid empty and shows no message.
                if (body != null && body.getStatuscode() == 1 && body.getData() != null) {
                    coinRecycler.setAdapter(new DepositCoinSelectAdapter(body.getData(), NetworkingDashboardActivity.this, true));
                } else if (body != null) {
                    ApiFintechUtilMethods.INSTANCE.Error(NetworkingDashboardActivity.this, "" + body.getMsg());
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetCurrencyListResponse> call, @NonNull Throwable t) {
                // Called only for transport failures such as no connection or a timeout, not for
                // server error codes.
                ApiFintechUtilMethods.INSTANCE.NetworkError(NetworkingDashboardActivity.this);
            }
        });
    }

    private void getTeamDetails() {
        api.DashboardTeamDetails(ApiFintechUtilMethods.INSTANCE.basicRequest(mLoginDataResponse, deviceId, deviceSerialNum)).enqueue(new Callback<DashboardTeamDetailsResponse>() {
            @Override
            public void onResponse(@NonNull Call<DashboardTeamDetailsResponse> call, @NonNull Response<DashboardTeamDetailsResponse> response) {
                DashboardTeamDetailsResponse body = response.body();
                // Unlike the coin request, a non-success team response is silent: no message is
                // shown and the list stays empty.
                if (body != null && body.getStatuscode() == 1 && body.getData() != null) {
                    teamRecycler.setAdapter(new BuisnessNetworkingAdapter(body.getData(), balanceResponse, NetworkingDashboardActivity.this));
                }
            }

            @Override
            public void onFailure(@NonNull Call<DashboardTeamDetailsResponse> call, @NonNull Throwable t) {
                ApiFintechUtilMethods.INSTANCE.NetworkError(NetworkingDashboardActivity.this);
            }
        });
    }

    /**
     * Opens the withdrawal screen for the tapped wallet (called by WalletBalanceAdapter).
     */
    public void walletItemClick(BalanceResponse.BalanceData item) {
        // The extra keys are plain string literals. Renaming one here has to be matched wherever
        // these extras are read. The whole balance response travels along as "BalanceData".
        startActivity(new Intent(this, WalletBlockChainTransferNetworkingActivity.class)
                .putExtra("FromWalletId", item.getWalletID())
                .putExtra("FromWallet", item.getWalletType())
                .putExtra("CurrencySymbolId", item.getCurrencyID())
                .putExtra("CurrencySymbol", item.getCurrencySymbol())
                .putParcelableArrayListExtra("WalletToCryptoList", item.getWalletToCrypto())
                .putExtra("BalanceData", balanceResponse));
    }

    /**
     * Passes the tapped coin's rate data under "Data", along with the flag telling whether it is a
     * crypto deposit.
     */
    public void openDeposit(LiveRateData data, boolean isForCrypto) {
        startActivity(new Intent(this, DepositQRNetworkingActivity.class).putExtra("Data", data).putExtra("IsForCrypto", isForCrypto));
    }

    public void businessItemClick(DashboardTeamDetailsList item) {
        // The tapped team card is passed whole under "Data".
        startActivity(new Intent(this, GenerationTeamLevelWiseActivity.class).putExtra("Data", item));
    }
}
