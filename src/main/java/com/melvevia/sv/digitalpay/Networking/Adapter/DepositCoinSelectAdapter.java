/*
 * A RecyclerView adapter listing LiveRateData coins, each row showing the currency name and an
 * image loaded with Glide. Tapping a row calls openDeposit on the context, cast to
 * NetworkingDashboardActivity, with that coin and the isForCrypto flag fixed at construction. The
 * cast is unchecked, so the adapter only works when hosted by that activity.
 */
package com.melvevia.sv.digitalpay.Networking.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvevia.sv.digitalpay.Api.Networking.Object.LiveRateData;
import com.melvevia.sv.digitalpay.ApiHits.ApiFintechUtilMethods;
import com.melvevia.sv.digitalpay.Networking.Activity.NetworkingDashboardActivity;
import com.melvevia.sv.digitalpay.R;

import java.util.ArrayList;

public class DepositCoinSelectAdapter extends RecyclerView.Adapter<DepositCoinSelectAdapter.MyViewHolder> {

    private ArrayList<LiveRateData> coinList;
    private Context mContext;

    /**
     * Passed unchanged to every openDeposit call, so all rows in one adapter share the same mode.
     */
    boolean isForCrypto;
    /**
     * Built once in the constructor and reused for every image load, giving each row the same
     * placeholder options.
     */
    RequestOptions requestOptions;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView opImage;
        LinearLayout ll_top;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            opImage = view.findViewById(R.id.opImage);
            ll_top = view.findViewById(R.id.ll_top);
        }
    }


    public DepositCoinSelectAdapter(ArrayList<LiveRateData> coinList, Context mContext, boolean isForCrypto) {
        this.coinList = coinList;
        this.mContext = mContext;
        this.isForCrypto = isForCrypto;
        requestOptions = ApiFintechUtilMethods.INSTANCE.getRequestOption_With_Placeholder();
    }

    /**
     * Inflates without attaching, leaving attachment to RecyclerView.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_networking_deposit_coin_select, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final LiveRateData coin = coinList.get(position);
        holder.title.setText(coin.getCurrencyName());

        // The cast has no instanceof guard, so a context of any other type throws
        // ClassCastException on tap.
        holder.ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NetworkingDashboardActivity) mContext).openDeposit(coin, isForCrypto);
            }
        });
        // Runs on every bind so a recycled ImageView's pending load is replaced with this coin's
        // image URL.
        Glide.with(mContext).load(coin.getImageUrls()).apply(requestOptions).into(holder.opImage);
    }

    @Override
    public int getItemCount() {
        return coinList.size();
    }
}
