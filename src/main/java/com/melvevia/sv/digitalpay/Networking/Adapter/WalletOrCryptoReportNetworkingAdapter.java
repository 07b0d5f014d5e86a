/*
 * Shows wallet or crypto transaction reports as RecyclerView cards and lets a text query narrow
 * them. The constructor stores one list as both the full list and the shown list. onBindViewHolder
 * and getItemCount read only the shown list. The filter always searches the full list, and on
 * publishing it replaces the shown list and refreshes. When the hosting context is one of two
 * report activities, each published result also toggles that activity's empty-state view.
 */
package com.melvevia.sv.digitalpay.Networking.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.sv.digitalpay.Networking.Activity.WalletBlockChainTransferNetworkingActivity;
import com.melvevia.sv.digitalpay.Networking.Activity.WalletCryptoReport;
import com.melvevia.sv.digitalpay.Networking.Activity.WalletOrCryptoReportNetworkingActivity;
import com.melvevia.sv.digitalpay.R;
import com.melvevia.sv.digitalpay.Util.Utility;

import java.util.ArrayList;

public class WalletOrCryptoReportNetworkingAdapter extends RecyclerView.Adapter<WalletOrCryptoReportNetworkingAdapter.MyViewHolder> implements Filterable {
    /**
     * Kept so publishResults can reach the hosting activity's empty-state view.
     */
    private Context mContext;
    /**
     * The list currently displayed; it starts as the same object as mList and is replaced by each
     * filter result.
     */
    private ArrayList<WalletCryptoReport> mFilterList;
    /**
     * The full set that every filter pass searches; the constructor overwrites this initial empty
     * list with the caller's list.
     */
    private ArrayList<WalletCryptoReport> mList=new ArrayList<WalletCryptoReport>();
    boolean isFromCrypto;

    /**
     * Both fields end up referring to the caller's list, so until the first filter pass the full
     * and shown lists are one object, and changes the caller makes to that list appear in both.
     */
    public WalletOrCryptoReportNetworkingAdapter(ArrayList<WalletCryptoReport> reportList, Context context, boolean isFromCrypto) {
        mContext=context;
        this.mFilterList=reportList;
        this.mList=reportList;
        this.isFromCrypto=isFromCrypto;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the layout's own parameters resolve, while false leaves
        // attaching the row to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_networking_wallet_crypto_report, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Positions index the filtered list, matching the count getItemCount reports.
        WalletCryptoReport report=mFilterList.get(position);

        // Status codes above zero show the badge: 1 is Processing, 2 Success, 3 Failed, and any
        // larger value falls through to Reverted, so status 5 renders the refund icon with the
        // text Reverted; zero or negative hides the whole status row.
        if (report.getStatus()>0){
            holder.statusView.setVisibility(View.VISIBLE);
            if (report.getStatus()==1){
                holder.statusIv.setImageResource(R.drawable.ic_pending_register);
                holder.status.setText("Processing");
                holder.status.setTextColor(Color.parseColor("#E9AE16"));

            }else {if (report.getStatus()==2){
                holder.statusIv.setImageResource(R.drawable.ic_success_register);
                holder.status.setTextColor(Color.parseColor("#50B748"));
                holder.status.setText("Success");

            } else {if (report.getStatus()==3){
                holder.statusIv.setImageResource(R.drawable.ic_failed_register);
                holder.status.setTextColor(Color.parseColor("#E91616"));
                holder.status.setText("Failed");
            }else {
                holder.statusIv.setImageResource(R.drawable.ic_refund_register);
                holder.status.setTextColor(Color.parseColor("#4DA0FF"));
                holder.status.setText("Reverted");
            }
            }
            }
        }else {
            holder.statusView.setVisibility(View.GONE);
        }

        // Concatenating with an empty string turns whatever type getTid returns into text.
        holder.tid.setText(""+report.getTid());

        // Holders are recycled, so every visibility change here has a matching else branch;
        // dropping one would let a previous row's state leak into the next. Each optional field
        // hides its label together with its value, and null and empty are treated alike.
        if (report.getLiveId()!=null && !report.getLiveId().isEmpty()){
            holder.liveId.setVisibility(View.VISIBLE);
            holder.liveIdLabel.setVisibility(View.VISIBLE);
            holder.liveId.setText(""+report.getLiveId());
        }else {
            holder.liveId.setVisibility(View.GONE);
            holder.liveIdLabel.setVisibility(View.GONE);
        }

        if (report.getToWallet()!=null && !report.getToWallet().isEmpty()){
            holder.toWalletLabel.setVisibility(View.VISIBLE);
            holder.toWallet.setVisibility(View.VISIBLE);
            holder.toWallet.setText(""+report.getToWallet());
        }else {
            holder.toWalletLabel.setVisibility(View.GONE);
            holder.toWallet.setVisibility(View.GONE);
        }

        // A live rate of zero or below hides the whole row; positive rates are formatted to six
        // places, unlike the nine used for the amounts below.
        if (report.getLiveRate()>0){
            holder.liveRateView.setVisibility(View.VISIBLE);
            holder.liveRate.setText(Utility.INSTANCE.formatedAmountSixPlace("" + report.getLiveRate()));
        }else {
            holder.liveRateView.setVisibility(View.GONE);

        }

        if (report.getToAddress()!=null && !report.getToAddress().isEmpty()){
            holder.addressLabel.setVisibility(View.VISIBLE);
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(""+report.getToAddress());
        }else {
            holder.addressLabel.setVisibility(View.GONE);
            holder.address.setVisibility(View.GONE);
        }

        // Missing currency names show a dash rather than collapsing the row, so both currency
        // slots always hold text.
        if (report.getFromCurrencyName()!=null && !report.getFromCurrencyName().isEmpty()){
            holder.fromCurr.setText(""+report.getFromCurrencyName());
        }else {
            holder.fromCurr.setText("-");
        }

        if (report.getToCurrencyName()!=null && !report.getToCurrencyName().isEmpty()){
            holder.toCurr.setText(""+report.getToCurrencyName());
        }else {
            holder.toCurr.setText("-");
        }


        // Values reach the formatter as strings built by concatenation; convertionAmt is filled
        // from the conversion rate, not from an amount.
        holder.requestedAmt.setText(Utility.INSTANCE.formatedAmountNinePlace(""+report.getRequestedAmount()));
        holder.convertionAmt.setText(Utility.INSTANCE.formatedAmountNinePlace(""+report.getConvsertionRate()));
        holder.transferAmt.setText(Utility.INSTANCE.formatedAmountNinePlace(""+report.getTransferAmount()));

        // The transfer-amount row appears only when it differs from the requested amount:
        // requested 100 and transfer 98 shows it, while equal values hide it.
        if (report.getRequestedAmount()!=report.getTransferAmount()){
            holder.txnAmtView.setVisibility(View.VISIBLE);
        }
        else {
            holder.txnAmtView.setVisibility(View.GONE);
        }

        holder.date.setText(Utility.INSTANCE.formatedDateTimeOfSlash2(report.getEntryDate()));
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so the row count follows the latest filter result.
        return mFilterList.size();
    }

    /**
     * Looks up each child view once when a row is inflated, so every later bind reuses the stored
     * references instead of searching the view tree.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView  name;
        private LinearLayout statusView;
        private ImageView statusIv;
        private AppCompatTextView  status;

        private LinearLayout tidView;
        private AppCompatTextView  tid;
        private AppCompatTextView  toWalletLabel;
        private AppCompatTextView  toWallet;
        private AppCompatTextView  fromCurr;
        private AppCompatTextView  toCurr;
        private AppCompatTextView  liveIdLabel;
        private AppCompatTextView  liveId;
        private AppCompatTextView  addressLabel;
        private AppCompatTextView  requestedAmt;
        private AppCompatTextView convertionAmt;
        private LinearLayout liveRateView;
        private AppCompatTextView liveRate;
        private AppCompatTextView  transferAmt;
        private LinearLayout dateView;
        private AppCompatTextView  date;
        private LinearLayout txnAmtView;
        private LinearLayout addressView;
        private AppCompatTextView  address;
        private LinearLayout dateMultiView;
        private AppCompatTextView regDate;
        private AppCompatTextView activateDate;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            statusView = view.findViewById(R.id.statusView);
            statusIv = view.findViewById(R.id.statusIv);
            status = view.findViewById(R.id.status);
            tidView = view.findViewById(R.id.tidView);
            tid = view.findViewById(R.id.tid);
            toWalletLabel = view.findViewById(R.id.toWalletLabel);
            toWallet = view.findViewById(R.id.toWallet);
            fromCurr = view.findViewById(R.id.fromCurr);
            toCurr = view.findViewById(R.id.toCurr);
            liveIdLabel = view.findViewById(R.id.liveIdLable);
            liveId = view.findViewById(R.id.liveId);
            addressLabel = view.findViewById(R.id.addressLabel);
            requestedAmt = view.findViewById(R.id.requestedAmt);
            convertionAmt = view.findViewById(R.id.convertionAmt);
            liveRateView = view.findViewById(R.id.liveRateView);
            liveRate = view.findViewById(R.id.liveRate);
            transferAmt = view.findViewById(R.id.transferAmt);
            dateView = view.findViewById(R.id.dateView);
            date = view.findViewById(R.id.date);
            txnAmtView = view.findViewById(R.id.txnAmtView);
            addressView = view.findViewById(R.id.addressView);
            address = view.findViewById(R.id.address);
            dateMultiView = view.findViewById(R.id.dateMultiView);
            regDate = view.findViewById(R.id.regDate);
            activateDate = view.findViewById(R.id.activateDate);
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public Filter getFilter() {
        // performFiltering runs on the Filter's worker thread and leaves the shown list alone.
        // publishResults, on the main thread, swaps it in.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Every pass starts from mList, so a longer query re-searches the full set rather
                // than narrowing the previous result. An empty query restores the full list object
                // itself.
                String key = constraint.toString();
                ArrayList<WalletCryptoReport> result;
                if (key.isEmpty()) {
                    result = mList;
                } else {
                    ArrayList<WalletCryptoReport> lstFiltered = new ArrayList<>();
                    for (WalletCryptoReport row : mList) {
                        // A row matches when the lowercased query appears anywhere in the text of
                        // any of twelve fields, including user name and user id, which the card
                        // never displays. Matching is a case-insensitive substring test, so the
                        // query usd keeps a row whose from currency is USDT. A null field
                        // concatenates to the text null and is compared as that text.
                        if ((("" + row.getConvsertionRate()).toLowerCase().contains(key.toLowerCase()))
                                || (("" + row.getToWallet()).toLowerCase().contains(key.toLowerCase()))
                                || (("" + row.getToAddress()).toLowerCase().contains(key.toLowerCase()))
                                || (("" + row.getFromCurrencyName()).toLowerCase().contains(key.toLowerCase()))
                                || (("" + row.getLiveRate()).toLowerCase().contains(key.toLowerCase()))
                                || (("" + row.getLiveId()).toLowerCase().contains(key.toLowerCase()))
                                || (("" + row.getRequestedAmount()).toLowerCase().contains(key.toLowerCase()))
                                || (("" + row.getTid()).toLowerCase().contains(key.toLowerCase()))
                                || (("" + row.getEntryDate()).toLowerCase().contains(key.toLowerCase()))
                                || (("" + row.getToCurrencyName()).toLowerCase().contains(key.toLowerCase()))
                                || (("" + row.getUserName()).toLowerCase().contains(key.toLowerCase()))
                                || (("" + row.getUserId()).toLowerCase().contains(key.toLowerCase()))
                        ) {
                            lstFiltered.add(row);
                        }
                    }
                    result = lstFiltered;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // The shown list is replaced before notifyDataSetChanged so the rebind reads the
                // new rows.
                mFilterList = (ArrayList<WalletCryptoReport>) results.values;
                notifyDataSetChanged();
                // Only these two activity types get the empty-state toggle; any other host just
                // sees the refreshed list. An empty result shows noDataView, and any other result
                // hides it.
                if (mContext instanceof WalletOrCryptoReportNetworkingActivity){
                    if (mFilterList.size()==0) {
                        ((WalletOrCryptoReportNetworkingActivity)mContext).noDataView.setVisibility(View.VISIBLE);
                    }else {
                        ((WalletOrCryptoReportNetworkingActivity)mContext).noDataView.setVisibility(View.GONE);
                    }
                }else if (mContext instanceof WalletBlockChainTransferNetworkingActivity){
                    if (mFilterList.size()==0) {
                        ((WalletBlockChainTransferNetworkingActivity)mContext).noDataView.setVisibility(View.VISIBLE);
                    }else {
                        ((WalletBlockChainTransferNetworkingActivity)mContext).noDataView.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

}
