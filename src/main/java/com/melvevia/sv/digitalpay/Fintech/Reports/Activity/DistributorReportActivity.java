/*
 * Shows a list of distributors fetched from the fintech API, filtered by state, city and pin code.
 * onCreate shows a loader, then defers the layout, session data and first request through two
 * posted main-looper tasks. HitApi builds its request from the stored login data and the current
 * filter fields (selectedPinCode, selectedState, selectedCity), then hands the reply to setData or
 * setError. The filter bottom sheet edits those fields through LiveData. The state and city lists
 * behind it come from getStatesList and getCityList, which cache what they fetch.
 */
package com.melvevia.sv.digitalpay.Fintech.Reports.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;
import com.melvevia.sv.digitalpay.Api.Fintech.Request.CityStateRequest;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.DistributorListResponse;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.LoginResponse;
import com.melvevia.sv.digitalpay.Api.Shopping.Object.StatesCities;
import com.melvevia.sv.digitalpay.Api.Shopping.Response.StatesCitiesResponse;
import com.melvevia.sv.digitalpay.ApiHits.ApiClient;
import com.melvevia.sv.digitalpay.ApiHits.ApiFintechUtilMethods;
import com.melvevia.sv.digitalpay.ApiHits.ApiShoppingUtilMethods;
import com.melvevia.sv.digitalpay.ApiHits.ApplicationConstant;
import com.melvevia.sv.digitalpay.ApiHits.FintechEndPointInterface;
import com.melvevia.sv.digitalpay.Fintech.Adapter.DistributorReportAdapter;
import com.melvevia.sv.digitalpay.R;
import com.melvevia.sv.digitalpay.Util.AppPreferences;
import com.melvevia.sv.digitalpay.Util.CustomAlertDialog;
import com.melvevia.sv.digitalpay.Util.CustomLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class DistributorReportActivity extends AppCompatActivity implements View.OnClickListener {

    private boolean isRecent;
    RecyclerView recycler_view;
    TextView errorMsg;
    LinearLayoutManager mLayoutManager;
    DistributorReportAdapter mAdapter;
    View noDataView, noNetworkView, retryBtn;
    CustomLoader loader;
    private AppPreferences mAppPreferences;
    private LoginResponse mLoginDataResponse;
    private String deviceId, deviceSerialNum;
    private CustomAlertDialog mCustomAlertDialog;
    /**
     * Cache of all states. While it is empty, getStatesList fetches from the server instead of
     * opening the chooser at once.
     */
    private List<StatesCities> mStatesResponse = new ArrayList<>();
    /**
     * Cities cached per state ID. Only non-empty lists are stored, so an empty or failed fetch is
     * tried again on the next click.
     */
    private final Map<Integer, List<StatesCities>> mCitiesResponse = new HashMap<>();
    /**
     * Rows on screen. setData replaces this reference with the response list, and setError clears
     * whichever list is current.
     */
    ArrayList<DistributorListResponse.Distributor> distributorList =new ArrayList<>();
    /**
     * Null means no state filter, which HitApi sends as "0". The same holds for selectedCity.
     */
    private final MutableLiveData<StatesCities> selectedState = new MutableLiveData<>();
    private final MutableLiveData<StatesCities> selectedCity = new MutableLiveData<>();
    /**
     * An empty pin code means no pin filter. The two dates start as today and are read only to
     * build the text in setError.
     */
    private String selectedPinCode = "",filterFromDate="",filterToDate="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The loader is shown before any layout exists. The posted task below runs after onCreate
        // returns, so the loader stays visible while the layout and preferences load.
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();
        new Handler(Looper.getMainLooper()).post(() -> {
            setContentView(R.layout.activity_distributor_report);
            mAppPreferences = ApiFintechUtilMethods.INSTANCE.getAppPreferences(this);
            mLoginDataResponse = ApiFintechUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
            deviceId = ApiFintechUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
            deviceSerialNum = ApiFintechUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
            findViews();
            // Queued behind the task above, so by the time it runs the views are bound and the
            // session fields are read for HitApi and the state prefetch.
            new Handler(Looper.getMainLooper()).post(() -> {
                mCustomAlertDialog=new CustomAlertDialog(this);
                // Formats as a two-digit day, short month name and four-digit year. Locale.US
                // keeps the month names in English whatever the device language.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                String currentDate = sdf.format(new Date());
                // Equal bounds make setError use the single-date message.
                filterToDate = filterFromDate = currentDate;
                isRecent=true;
                HitApi();
                // With false, this call only fills the state cache in the background, so the
                // filter's state chooser can open without a fetch later.
                getStatesList(this,false);
            });
        });
    }

    void findViews() {
        noDataView = findViewById(R.id.noDataView);
        noNetworkView = findViewById(R.id.noNetworkView);
        retryBtn = findViewById(R.id.retryBtn);
        errorMsg = findViewById(R.id.errorMsg);
        this.recycler_view = findViewById(R.id.recycler_view);
        // A placeholder manager. setData installs a fresh one each time data arrives.
        recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Retry reruns the request with whatever filters are currently selected.
        retryBtn.setOnClickListener(view -> HitApi());
    }

    public void HitApi() {

        // When offline, no request is made; the no-network view replaces both the list and the
        // no-data view.
        if (ApiFintechUtilMethods.INSTANCE.isNetworkAvialable(DistributorReportActivity.this)) {
            // The loader may still be showing from onCreate, so it is only shown and locked when
            // it is not already up.
            if (!loader.isShowing()) {
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
            }
            try {
                // The outer CityStateRequest carries the session fields and the inner one the
                // filters. IDs are sent as strings: a state with ID 12 goes as "12", and no
                // selection goes as "0".
                ApiClient.getClient().create(FintechEndPointInterface.class).getDistributorList(new CityStateRequest(new BasicRequest(mLoginDataResponse.getData().getUserID(),
                                mLoginDataResponse.getData().getLoginTypeID(),
                                ApplicationConstant.INSTANCE.APP_ID,
                                deviceId,
                                "",
                                ApiFintechUtilMethods.VERSION,
                                deviceSerialNum,
                                mLoginDataResponse.getData().getSessionID(),
                                mLoginDataResponse.getData().getSession()),
                        new CityStateRequest(selectedPinCode,
                                selectedState.getValue()==null?"0":""+selectedState.getValue().getStateID(),
                                selectedCity.getValue()!=null?""+selectedCity.getValue().getCityID():"0"))).enqueue(new retrofit2.Callback<DistributorListResponse>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<DistributorListResponse> call, @NonNull Response<DistributorListResponse> response) {
                        try {
                            if (loader != null && loader.isShowing())
                                loader.dismiss();
                            DistributorListResponse mResponse = response.body();
                            // Only HTTP success with a body and statuscode 1 counts as a result.
                            // Anything else takes the error branch.
                            if (response.isSuccessful() && mResponse != null && mResponse.getStatuscode() == 1) {
                                // A successful but empty response shows an error and clears
                                // the list of the previous filter.
                                if (mResponse.getData() == null || mResponse.getData().isEmpty()) {
                                   ApiFintechUtilMethods.INSTANCE.Error(DistributorReportActivity.this,"Distributor list is empty");
                                   setError();
                                } else {
                                    setData(mResponse.getData());
                                }
                            } else {
                                ApiFintechUtilMethods.INSTANCE.Error(DistributorReportActivity.this,mResponse.getMsg());
                                setError();
                                // Written after setError, so this server message replaces the
                                // "Record not found" text that setError just set.
                                errorMsg.setText("Error: " + mResponse.getMsg());
                            }
                        } catch (Exception e) {
                            // Any exception while handling the reply is reported as a toast-style
                            // error and an inline message.
                            if (loader != null) {
                                if (loader.isShowing()) {
                                    loader.dismiss();
                                }
                                ApiFintechUtilMethods.INSTANCE.Error(DistributorReportActivity.this,e.getMessage());
                            }
                            setError();
                            errorMsg.setText("Error: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull retrofit2.Call<DistributorListResponse> call, @NonNull Throwable t) {
                        // Transport or conversion failures show only the inline message, with no
                        // popup.
                        if (loader != null && loader.isShowing())
                            loader.dismiss();
                        setError();
                        errorMsg.setText("Error: " + t.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (loader != null && loader.isShowing()) {
                    loader.dismiss();
                }
                noNetworkView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                errorMsg.setText("Error: " + e.getMessage());
            }
        } else {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            noDataView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
            ApiFintechUtilMethods.INSTANCE.NetworkError(this);
        }
    }

    /**
     * Shows the no-data view with a date-based message. For example, equal bounds give "Record not
     * found for " plus that date, while different bounds give a two-line range. Callers may
     * overwrite the text afterwards.
     */
    private void setError() {
        recycler_view.setVisibility(View.GONE);
        // Cleared in place: the adapter holds this same list object, so the notify below empties
        // the visible rows.
        distributorList.clear();
        if(mAdapter!=null)
            mAdapter.notifyDataSetChanged();
        noNetworkView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        if(filterFromDate.equalsIgnoreCase(filterToDate)){
            errorMsg.setText("Record not found for "+filterFromDate);
        } else{
            errorMsg.setText("Record not found between\n"+filterFromDate+" to "+filterToDate);
        }
    }

    /**
     * Each call builds a new adapter and layout manager rather than updating the old ones. The
     * adapter keeps a reference to the list passed in.
     */
    public void setData(ArrayList<DistributorListResponse.Distributor> distributorList) {
        this.distributorList=distributorList;
        noDataView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);
        mAdapter = new DistributorReportAdapter(this.distributorList);
        mLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);
    }
    /**
     * A new sheet is inflated on every open and prefilled with the last accepted pin code.
     */
    private void openFilterDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View bottomSheetLayout = getLayoutInflater().inflate(R.layout.dialog_state_city_filter, null);
        // The pin code is read from the view with id mobileNoEt. The city label is topChooser and
        // the state label is walletTypeChooser.
        EditText pinCodeEt = bottomSheetLayout.findViewById(R.id.mobileNoEt);
        TextView  cityChooser = bottomSheetLayout.findViewById(R.id.topChooser);
        TextView stateChooser = bottomSheetLayout.findViewById(R.id.walletTypeChooser);
        pinCodeEt.setText(selectedPinCode);
        // These observers are tied to the activity lifecycle and keep the chooser labels in step
        // with later selections. They fire at once only if a value was already set; otherwise the
        // layout's own text stays. Those of an earlier sheet are removed first.
        selectedCity.removeObservers(this);
        selectedState.removeObservers(this);
        selectedCity.observe(this, city -> {
            cityChooser.setText(city==null?"Select City":"" + city.cityName);
        });
        selectedState.observe(this, state -> {
            stateChooser.setText(state==null?"Select State":"" + state.stateName);
        });
        Button filter = bottomSheetLayout.findViewById(R.id.filter);
        // Cities depend on a chosen state, so without one only a toast is shown.
        cityChooser.setOnClickListener(view -> {
            if (selectedState.getValue() == null) {
                Toast.makeText(this, "Select State first", Toast.LENGTH_SHORT).show();
            } else {
                getCityList(this,selectedState.getValue().getStateID());
            }
        });
        // With true, picking a state clears the city and opens that state's city list straight
        // away.
        stateChooser.setOnClickListener(view -> getStatesList(this, true));
        // The sheet closes before the pin is checked. On an invalid pin no request is made and the
        // old pin stays, although state and city picks have already changed.
        filter.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            String pinCode = pinCodeEt.getText().toString().trim();
            // After trimming, only the length is checked: "560001" (6 characters) is accepted,
            // "56001" is rejected, and empty clears the pin filter.
            if (pinCode.isEmpty() || pinCode.length() == 6) {
                selectedPinCode = pinCode;
                HitApi();
            } else {
                Toast.makeText(this, "Invalid pin code", Toast.LENGTH_SHORT).show();
            }
        });

        bottomSheetDialog.setContentView(bottomSheetLayout);
        bottomSheetDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the action_filter item that opens the filter sheet.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the activity and then falls through to the superclass result.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_filter) {
            openFilterDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onClick(View view) {

    }
    void getCityList(Activity mContext, int selectedStateId) {
        // Cities already fetched for this state are served from the cache
        if (mCitiesResponse.get(selectedStateId) != null && !mCitiesResponse.get(selectedStateId).isEmpty()) {
            mCustomAlertDialog.openStateCitiesListDialog(mContext, mCitiesResponse.get(selectedStateId), false, selectedCity::setValue);
        } else {
            // The loader is handed to getCitiesList along with the request.
            if (loader != null) {
                loader.show();
            }
            ApiShoppingUtilMethods.INSTANCE.getCitiesList(mContext, loader, selectedStateId, new ApiShoppingUtilMethods.ApiResponseCallBack() {

                @Override
                public void onSucess(Object o) {
                    StatesCitiesResponse response = (StatesCitiesResponse) o;
                    if (response != null && response.getStatesCities() != null && !response.getStatesCities().isEmpty()) {
                        // Stored only after the non-empty check, so the cache never holds an empty
                        // list for a state.
                        mCitiesResponse.put(selectedStateId, response.getStatesCities());
                        mCustomAlertDialog.openStateCitiesListDialog(mContext, response.getStatesCities(), false, selectedCity::setValue);
                    } else {
                        ApiShoppingUtilMethods.INSTANCE.ErrorWithTitle(mContext,"Sorry","Cities not available please try after some time");
                    }
                }

                @Override
                public void onError(int e) {
                    ApiShoppingUtilMethods.INSTANCE.ErrorWithTitle(mContext, "Sorry", "Cities not available please try after some time");
                }
            });
        }

    }

    /**
     * showChooser false only fills the cache. When true, picking a state clears the city and
     * immediately opens that state's city list.
     */
    void getStatesList(Activity mContext, boolean showChooser) {
        // When the cache is filled and showChooser is false, nothing happens.
        if (mStatesResponse != null && !mStatesResponse.isEmpty()) {
            if (showChooser) {
                mCustomAlertDialog.openStateCitiesListDialog(mContext, mStatesResponse, true, resultData -> {
                    selectedState.setValue(resultData);
                    // The previous city belongs to the old state, so it is reset. The observer
                    // then shows "Select City".
                    selectedCity.setValue(null);
                    getCityList(mContext,resultData.getStateID());
                });
            }
        } else {
            if (loader != null) {
                loader.show();
            }
            ApiShoppingUtilMethods.INSTANCE.getStatesList(mContext, loader, true, new ApiShoppingUtilMethods.ApiResponseCallBack() {
                @Override
                public void onSucess(Object o) {
                    StatesCitiesResponse response = (StatesCitiesResponse) o;
                    if (response != null && response.getStatesCities() != null && !response.getStatesCities().isEmpty()) {
                        // Kept so that later clicks on the state chooser skip the fetch.
                        mStatesResponse = response.getStatesCities();
                        if (showChooser) {
                            mCustomAlertDialog.openStateCitiesListDialog(mContext, mStatesResponse, true, resultData -> {
                                selectedState.setValue(resultData);
                                selectedCity.setValue(null);
                                getCityList(mContext,resultData.getStateID());
                            });
                        }

                    } else {
                        // This error also appears for the background prefetch started in onCreate,
                        // not only when the user opens the chooser.
                        ApiShoppingUtilMethods.INSTANCE.ErrorWithTitle(mContext, "Sorry", "States not available please try after some time");
                    }
                }

                @Override
                public void onError(int e) {
                    ApiShoppingUtilMethods.INSTANCE.ErrorWithTitle(mContext, "Sorry", "States not available please try after some time");
                }
            });
        }

    }
}
