/*
 * Shows the signed-in user's team counts per level and, on request, the members of one level in a
 * dialog. onCreate takes its title from an optional Data card, builds the session request and the
 * Retrofit service once, and loads the counts. The level adapter calls onItemClick with a filter
 * and level, which fetches that level's members. Both requests share one loader and stop early
 * when no network is available.
 */
package com.melvevia.sv.digitalpay.Networking.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;
import com.melvevia.sv.digitalpay.Api.Networking.Object.DashboardTeamDetailsList;
import com.melvevia.sv.digitalpay.Api.Networking.Request.LevelWiseTeamRequest;
import com.melvevia.sv.digitalpay.Api.Networking.Response.LevelWiseTeamCountResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.LevelWiseTeamMembersResponse;
import com.melvevia.sv.digitalpay.ApiHits.ApiClient;
import com.melvevia.sv.digitalpay.ApiHits.ApiFintechUtilMethods;
import com.melvevia.sv.digitalpay.ApiHits.NetworkingEndPointInterface;
import com.melvevia.sv.digitalpay.Networking.Adapter.GenerationTeamLevelWiseuserAdapter;
import com.melvevia.sv.digitalpay.R;
import com.melvevia.sv.digitalpay.Util.CustomLoader;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Team counts per level; a tap on a level lists that level's members (All, Active or Deactive).
 */
public class GenerationTeamLevelWiseActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView noDataView;
    private CustomLoader loader;
    /**
     * Built once from stored preferences and reused for both requests on this screen.
     */
    private BasicRequest basicRequest;
    /**
     * Created once so both calls use the same service instance.
     */
    private NetworkingEndPointInterface api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generation_team_level_wise);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The card is optional; without it or its display name the default title stays.
        DashboardTeamDetailsList card = (DashboardTeamDetailsList) getIntent().getSerializableExtra("Data");
        if (card != null && card.getDisplayName() != null) {
            setTitle(card.getDisplayName());
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noDataView = findViewById(R.id.noDataView);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        basicRequest = ApiFintechUtilMethods.INSTANCE.basicRequest(ApiFintechUtilMethods.INSTANCE.getAppPreferences(this));
        api = ApiClient.getClient().create(NetworkingEndPointInterface.class);
        getLevelCounts();
    }

    private void getLevelCounts() {
        // Offline, the empty view shows and nothing is requested.
        if (!ApiFintechUtilMethods.INSTANCE.isNetworkAvialable(this)) {
            noDataView.setVisibility(View.VISIBLE);
            ApiFintechUtilMethods.INSTANCE.NetworkError(this);
            return;
        }
        loader.show();
        api.LevelWiseTeamCount(basicRequest).enqueue(new Callback<LevelWiseTeamCountResponse>() {
            @Override
            public void onResponse(@NonNull Call<LevelWiseTeamCountResponse> call, @NonNull Response<LevelWiseTeamCountResponse> response) {
                loader.dismiss();
                LevelWiseTeamCountResponse body = response.body();
                // Rows appear only for status 1 with a non-empty list; anything else falls through
                // to the empty view.
                if (body != null && body.getStatuscode() == 1 && body.getData() != null && !body.getData().isEmpty()) {
                    noDataView.setVisibility(View.GONE);
                    recyclerView.setAdapter(new GenerationTeamLevelWiseuserAdapter(body.getData(), GenerationTeamLevelWiseActivity.this));
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    // An error dialog shows only for a status other than 1; a null body or an
                    // empty list just shows the empty view.
                    if (body != null && body.getStatuscode() != 1) {
                        ApiFintechUtilMethods.INSTANCE.Error(GenerationTeamLevelWiseActivity.this, "" + body.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LevelWiseTeamCountResponse> call, @NonNull Throwable t) {
                loader.dismiss();
                noDataView.setVisibility(View.VISIBLE);
                ApiFintechUtilMethods.INSTANCE.NetworkError(GenerationTeamLevelWiseActivity.this);
            }
        });
    }

    /**
     * Called by the adapter with "All", "Active" or "Deactive" and the tapped level.
     */
    public void onItemClick(String filter, int level) {
        if (!ApiFintechUtilMethods.INSTANCE.isNetworkAvialable(this)) {
            ApiFintechUtilMethods.INSTANCE.NetworkError(this);
            return;
        }
        loader.show();
        // Level and filter go in an inner LevelWiseTeamRequest wrapped with the shared session
        // request.
        api.LevelWiseTeamMembers(new LevelWiseTeamRequest(basicRequest, new LevelWiseTeamRequest(level, filter))).enqueue(new Callback<LevelWiseTeamMembersResponse>() {
            @Override
            public void onResponse(@NonNull Call<LevelWiseTeamMembersResponse> call, @NonNull Response<LevelWiseTeamMembersResponse> response) {
                loader.dismiss();
                LevelWiseTeamMembersResponse body = response.body();
                if (body == null || body.getStatuscode() != 1) {
                    // A null body shows the some_thing_error text; otherwise the backend message
                    // is concatenated to "", so a null message prints as the text null.
                    ApiFintechUtilMethods.INSTANCE.Error(GenerationTeamLevelWiseActivity.this, body == null ? getString(R.string.some_thing_error) : "" + body.getMsg());
                    return;
                }
                // The title echoes the request: level 2 with filter Active gives "Level 2 -
                // Active".
                AlertDialog.Builder builder = new AlertDialog.Builder(GenerationTeamLevelWiseActivity.this)
                        .setTitle("Level " + level + " - " + filter)
                        .setPositiveButton("OK", null);
                List<LevelWiseTeamMembersResponse.Member> members = body.getData();
                if (members == null || members.isEmpty()) {
                    builder.setMessage("No members found");
                } else {
                    // One row per member as user id, dash, name, for example "1001 - name".
                    String[] rows = new String[members.size()];
                    for (int i = 0; i < rows.length; i++) {
                        rows[i] = members.get(i).getUserID() + " - " + members.get(i).getName();
                    }
                    // setItems shows the rows as a list in place of a message.
                    builder.setItems(rows, null);
                }
                builder.show();
            }

            @Override
            public void onFailure(@NonNull Call<LevelWiseTeamMembersResponse> call, @NonNull Throwable t) {
                loader.dismiss();
                ApiFintechUtilMethods.INSTANCE.NetworkError(GenerationTeamLevelWiseActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar's Up arrow acts like the Back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
