/*
 * A RecyclerView adapter that shows one row per DashboardTeamDetailsList, with backgrounds
 * alternating between dark and light drawables. Which text views appear is decided per item by
 * lower-case substring checks on the text from getDisplayFields. Amounts are formatted through
 * Utility.INSTANCE.formatedAmountWithOutRupees. A row tap hands that row's item to the host's
 * businessItemClick, but only when the host activity is a NetworkingDashboardActivity.
 */
package com.melvevia.sv.digitalpay.Networking.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.sv.digitalpay.Api.Fintech.Response.BalanceResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Object.DashboardTeamDetailsList;
import com.melvevia.sv.digitalpay.Networking.Activity.NetworkingDashboardActivity;
import com.melvevia.sv.digitalpay.R;
import com.melvevia.sv.digitalpay.Util.Utility;

import java.util.ArrayList;

public class BuisnessNetworkingAdapter  extends RecyclerView.Adapter<BuisnessNetworkingAdapter.MyViewHolder> {


    /**
     * The constructor replaces this empty list with the caller's list reference, and binding and
     * counting read it directly, so a null argument fails in getItemCount.
     */
    private ArrayList<DashboardTeamDetailsList> mBusinessList = new ArrayList<>();
    /**
     * Serves both as the source of the background drawables and as the click target checked with
     * instanceof in onBindViewHolder.
     */
    private Activity mContext;
    BalanceResponse balanceResponse;


    /**
     * Looks up the row's views once per inflated layout, so a recycled holder can be rebound
     * without repeated findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        private final TextView displayName;

        private final TextView headerName2;
        private final TextView headerValue3;
        /**
         * Container for the second and third header pair, hidden as a whole when neither of them
         * is listed in the display fields.
         */
        View pVBusinessView;
        private final TextView headerName1;
        private final TextView headerValue2;
        View itemBusinessView;
        private final TextView headerName3;
        private final TextView headerValue1;

        public MyViewHolder(View view) {
            super(view);

            displayName = view.findViewById(R.id.displayName);
            headerName1 = view.findViewById(R.id.headerName1);
            headerValue1 = view.findViewById(R.id.headerValue1);
            itemBusinessView = view.findViewById(R.id.itemBusinessView);
            headerName2 = view.findViewById(R.id.headerName2);
            headerValue2 = view.findViewById(R.id.headerValue2);
            headerName3 = view.findViewById(R.id.headerName3);
            headerValue3 = view.findViewById(R.id.headerValue3);
            pVBusinessView = view.findViewById(R.id.pVBusinessView);
        }

    }

    public BuisnessNetworkingAdapter(ArrayList<DashboardTeamDetailsList> mBusinessList, BalanceResponse balanceResponse, Activity mContext) {
        this.mBusinessList = mBusinessList;
        this.balanceResponse = balanceResponse;
        this.mContext = mContext;

    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself, while the
     * parent still supplies layout params.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_networking_business, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DashboardTeamDetailsList teamDetails = mBusinessList.get(position);
        // The background is set on every bind because holders are reused: position 0 gets dark, 1
        // light, 2 dark again, whatever the holder showed before.
        if (position % 2 == 0) {
            holder.itemBusinessView.setBackground(mContext.getDrawable(R.drawable.rounded_team_dark_style));
        } else {
            holder.itemBusinessView.setBackground(mContext.getDrawable(R.drawable.rounded_team_light_style));
        }

        // Each check lower-cases the display-field text and tests for a substring, so
        // "DisplayName" and "displayname" both match, and a null field text throws here; both
        // branches set visibility so a recycled row does not keep a stale state.
        if(teamDetails.getDisplayFields().toLowerCase().contains("displayname")) {
            holder.displayName.setVisibility(View.VISIBLE);
            holder.displayName.setText(teamDetails.getDisplayName());
        }else {
            holder.displayName.setVisibility(View.GONE);
        }
        if(teamDetails.getDisplayFields().toLowerCase().contains("headername1")) {
            holder.headerName1.setVisibility(View.VISIBLE);
            holder.headerValue1.setVisibility(View.VISIBLE);
            // Uses "N/A" when the header name is null or empty, so the label never shows blank
            // next to a visible value.
            if ((teamDetails.getHeaderName1() != null) && !teamDetails.getHeaderName1().isEmpty()) {
                holder.headerName1.setText(teamDetails.getHeaderName1());
            }else {
                holder.headerName1.setText("N/A");
            }
            holder.headerValue1.setText(Utility.INSTANCE.formatedAmountWithOutRupees(teamDetails.getHeaderValue1()));
        }else {
            holder.headerName1.setVisibility(View.GONE);
            holder.headerValue1.setVisibility(View.GONE);
        }

        // There are four cases: both 2 and 3, only 2, only 3, or neither; for example
        // "DisplayName,HeaderName2" lower-cases to contain headername2 but not headername3, so the
        // second branch runs. Only the values are set here, so the name labels for 2 and 3 keep
        // their layout text.
        if(teamDetails.getDisplayFields().toLowerCase().contains("headername2") && teamDetails.getDisplayFields().toLowerCase().contains("headername3")) {
            holder.pVBusinessView.setVisibility(View.VISIBLE);
            holder.headerName2.setVisibility(View.VISIBLE);
            holder.headerName3.setVisibility(View.VISIBLE);
            holder.headerValue2.setVisibility(View.VISIBLE);
            holder.headerValue3.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the value into a String before it is formatted.
            holder.headerValue2.setText(Utility.INSTANCE.formatedAmountWithOutRupees(""+teamDetails.getHeaderValue2()));
            holder.headerValue3.setText(Utility.INSTANCE.formatedAmountWithOutRupees(""+teamDetails.getHeaderValue3()));
        }
        else if(teamDetails.getDisplayFields().toLowerCase().contains("headername2")) {
            holder.pVBusinessView.setVisibility(View.VISIBLE);
            holder.headerName2.setVisibility(View.VISIBLE);
            holder.headerValue2.setVisibility(View.VISIBLE);

            holder.headerName3.setVisibility(View.GONE);
            holder.headerValue3.setVisibility(View.GONE);
            holder.headerValue2.setText(Utility.INSTANCE.formatedAmountWithOutRupees(""+teamDetails.getHeaderValue2()));
            holder.headerValue3.setText(""+teamDetails.getHeaderValue3());
        }
        else if(teamDetails.getDisplayFields().toLowerCase().contains("headername3")) {
            holder.pVBusinessView.setVisibility(View.VISIBLE);
            holder.headerName2.setVisibility(View.GONE);
            holder.headerValue2.setVisibility(View.GONE);

            holder.headerName3.setVisibility(View.VISIBLE);
            holder.headerValue3.setVisibility(View.VISIBLE);
            holder.headerValue2.setText(Utility.INSTANCE.formatedAmountWithOutRupees(""+teamDetails.getHeaderValue2()));
            holder.headerValue3.setText(Utility.INSTANCE.formatedAmountWithOutRupees(""+teamDetails.getHeaderValue3()));
        }
        else {
            // Only the container is hidden, so the child views keep whatever visibility a previous
            // bind gave them, out of sight inside it.
            holder.pVBusinessView.setVisibility(View.GONE);
        }


        // A new listener is set on each bind so it captures this position's item rather than one
        // from an earlier use of the holder.
        holder.itemBusinessView.setOnClickListener(v -> {
            if (mContext instanceof NetworkingDashboardActivity) {
                ((NetworkingDashboardActivity) mContext).businessItemClick(teamDetails);
            }

        });

    }

    /**
     * One row per list entry; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return mBusinessList.size();
    }
}
