/*
 * Binds a list of maps to fixed-width date cells in a RecyclerView and reports taps through a
 * listener. setData only swaps the backing list and does not notify, so the view redraws only
 * after one of the adapter's notify methods is called. Each bind reads a cell's text and opacity
 * from its map and attaches a click handler that looks up the holder's current position.
 */
package com.lanratra.ibraceletplus.bizzarosport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The detail screens' date strip: each item shows "tvDate" at its "alpha", one seventh of the
 * screen wide, and reports its position when tapped.
 */
public class DateRecycleAdapter extends RecyclerView.Adapter<DateRecycleAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list, so getItemCount is 0 until setData is called.
     */
    private ArrayList<HashMap<String, Object>> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public DateRecycleAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<HashMap<String, Object>> data) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up at the
        // next bind.
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_date, parent, false);
        // Integer division by 7 sets the width. A 1080-pixel-wide screen gives 154-pixel cells,
        // and seven of them fill 1078 pixels.
        view.getLayoutParams().width = ViewUtil.getScreen(context).widthPixels / 7;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HashMap<String, Object> item = data.get(position);
        holder.tvDate.setText((String) item.get("tvDate"));
        // Every map needs a String tvDate and a Float alpha. A missing alpha unboxes null and
        // throws NullPointerException.
        holder.itemView.setAlpha((Float) item.get("alpha"));
        // The listener is set again on each bind, so a recycled view reports the item it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener has been called.
                if (onItemClickListener != null) {
                    // Reads the position at tap time rather than the bound one, since items may
                    // have moved. A removed item gives RecyclerView.NO_POSITION, which is -1.
                    onItemClickListener.OnItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;

        ViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
