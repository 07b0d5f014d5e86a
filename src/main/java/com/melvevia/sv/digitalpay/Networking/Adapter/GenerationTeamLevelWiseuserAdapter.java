/*
 * A RecyclerView adapter showing one row per DataPoolCount level, with the level number and its
 * active and deactive team counts. Three click targets report back to the host
 * GenerationTeamLevelWiseActivity through onItemClick, with the filter "All" for the row, "Active"
 * or "Deactive" for the count views, and the row's level. Clicks are ignored when the host is any
 * other activity.
 */
package com.melvevia.sv.digitalpay.Networking.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.sv.digitalpay.Api.Networking.Response.DataPoolCount;
import com.melvevia.sv.digitalpay.Networking.Activity.GenerationTeamLevelWiseActivity;
import com.melvevia.sv.digitalpay.R;

import java.util.List;

public class GenerationTeamLevelWiseuserAdapter extends RecyclerView.Adapter<GenerationTeamLevelWiseuserAdapter.MyViewHolder> {


    private final List<DataPoolCount> mList;
    private final Activity mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView userId,activeCount,next,deActiveCount,levelNo;


        /**
         * Only levelNo, activeCount, deActiveCount and next are looked up from
         * adapter_generation_team_level_wise_user.
         */
        public MyViewHolder(View view) {
            super(view);
            levelNo =  view.findViewById(R.id.levelNo);
            activeCount =  view.findViewById(R.id.activeCount);
            deActiveCount =  view.findViewById(R.id.deActiveCount);
            next =  view.findViewById(R.id.next);

        }
    }


    public GenerationTeamLevelWiseuserAdapter(List<DataPoolCount> mList, Activity mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_generation_team_level_wise_user, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DataPoolCount levelCount = mList.get(position);

        // Visibility is forced on for every bind, so a recycled holder always shows both counts.
        holder.activeCount.setVisibility(View.VISIBLE);
        holder.deActiveCount.setVisibility(View.VISIBLE);
        // The label and number are split by two line breaks, so an active count of 5 shows as
        // "Active Team", a blank line, then "5".
        holder.activeCount.setText("Active Team\n\n"+levelCount.getActiveCount());
        holder.deActiveCount.setText("Deactive Team\n\n"+levelCount.getDeActiveCount());

        // Concatenating with "" makes the level a String, so setText receives text to display.
        holder.levelNo.setText(""+levelCount.getLevel());

        // Tapping the row outside the two count views asks for the whole level with "All"; taps on
        // the counts go to their own listeners below, because a clickable child handles its own
        // touch.
        holder.itemView.setOnClickListener(v -> {
            if (mContext instanceof GenerationTeamLevelWiseActivity) {
                ((GenerationTeamLevelWiseActivity)mContext).onItemClick("All", levelCount.getLevel());
            }
        });

        holder.deActiveCount.setOnClickListener(v -> {
            if (mContext instanceof GenerationTeamLevelWiseActivity) {
                ((GenerationTeamLevelWiseActivity)mContext).onItemClick("Deactive", levelCount.getLevel());
            }
        });

        holder.activeCount.setOnClickListener(v -> {
            if (mContext instanceof GenerationTeamLevelWiseActivity) {
                ((GenerationTeamLevelWiseActivity)mContext).onItemClick("Active", levelCount.getLevel());
            }
        });
    }

    /**
     * One row per level entry in the list.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }
}
