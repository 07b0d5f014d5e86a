/*
 * Shows distributor records in a RecyclerView, one row for each entry of the list passed to the
 * constructor. Each row is inflated from one layout. Each view holder looks up its seven text
 * views once, and onBindViewHolder fills them from the record at that position.
 */
package com.melvevia.sv.digitalpay.Fintech.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.sv.digitalpay.Api.Fintech.Response.DistributorListResponse;
import com.melvevia.sv.digitalpay.R;

import java.util.ArrayList;

public class DistributorReportAdapter extends RecyclerView.Adapter<DistributorReportAdapter.MyViewHolder> {

    /**
     * The adapter keeps the caller's list itself rather than a copy. After the list changes, the
     * adapter needs a notify call to redraw, and the list must not be null because getItemCount
     * reads its size.
     */
    private ArrayList<DistributorListResponse.Distributor> data;

    public DistributorReportAdapter(ArrayList<DistributorListResponse.Distributor> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public DistributorReportAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_distributor_report, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DistributorReportAdapter.MyViewHolder holder, int position) {
        DistributorListResponse.Distributor distributor = data.get(position);
        // Puts the user id in brackets after the name, so a name and id give "Name [ID42]".
        holder.name.setText(distributor.getName() + " [" + distributor.getStrUserId() + "]");
        // Prepending "" always hands setText a String, so it never gets a bare int that it would
        // treat as a resource id; a null value appears as the text "null".
        holder.email.setText("" + distributor.getEmailID());
        holder.mobile.setText("" + distributor.getMobileNo());
        holder.city.setText("" + distributor.getCity());
        holder.state.setText("" + distributor.getState());
        holder.pinCode.setText("" + distributor.getPincode());
        holder.address.setText("" + distributor.getAddress());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView name, mobile, address, email, city, state, pinCode;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            mobile = itemView.findViewById(R.id.mobile);
            address = itemView.findViewById(R.id.address);
            email = itemView.findViewById(R.id.email);
            city = itemView.findViewById(R.id.city);
            state = itemView.findViewById(R.id.state);
            pinCode = itemView.findViewById(R.id.pincode);
        }
    }
}
