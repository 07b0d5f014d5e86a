/*
 * Binds BalanceResponse wallet entries into rows of a layout the caller chooses, showing the
 * wallet type and the balance run through Utility.formatedAmountSixPlace followed by a space and
 * the currency symbol. Taps reach NetworkingDashboardActivity.walletItemClick only when that
 * dashboard hosts the list; on any other screen the rows ignore taps.
 */
package com.melvevia.sv.digitalpay.Fintech.Dashboard.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.sv.digitalpay.Api.Fintech.Response.BalanceResponse;
import com.melvevia.sv.digitalpay.Networking.Activity.NetworkingDashboardActivity;
import com.melvevia.sv.digitalpay.R;
import com.melvevia.sv.digitalpay.Util.Utility;

import java.util.List;

/**
 * One row per wallet: name and balance. On the dashboard a tap opens that wallet's withdrawal.
 */
public class WalletBalanceAdapter extends RecyclerView.Adapter<WalletBalanceAdapter.MyViewHolder> {

    /**
     * Kept as an Activity so the tap handler can check which screen hosts the list.
     */
    private final Activity mContext;
    /**
     * The caller's list itself, not a copy; changes to it appear only after the adapter is
     * notified.
     */
    private final List<BalanceResponse.BalanceData> mList;
    /**
     * Any layout with walletName and walletBalance views works; it is inflated once per view
     * holder.
     */
    private final int layoutRes;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView walletName, walletBalance;

        public MyViewHolder(View view) {
            super(view);
            walletName = view.findViewById(R.id.walletName);
            walletBalance = view.findViewById(R.id.walletBalance);
        }
    }

    public WalletBalanceAdapter(Activity mContext, List<BalanceResponse.BalanceData> mList, int layoutRes) {
        this.mContext = mContext;
        this.mList = mList;
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BalanceResponse.BalanceData item = mList.get(position);
        holder.walletName.setText(item.getWalletType());
        holder.walletBalance.setText(Utility.INSTANCE.formatedAmountSixPlace("" + item.getBalance()) + " " + item.getCurrencySymbol());
        // A listener is set on every bind, replacing the one from the row's previous item, so a
        // recycled row always reports the item it now shows.
        holder.itemView.setOnClickListener(v -> {
            if (mContext instanceof NetworkingDashboardActivity) {
                ((NetworkingDashboardActivity) mContext).walletItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
