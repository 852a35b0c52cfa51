/*
 * Shows a list of strings as rows inflated from pop_item_select and marks at most one row as
 * selected. The caller supplies the rows with setData, the highlighted row with setSelectedIndex
 * and the click receiver with setListener. A click reports the row's position and text but does
 * not change the selection itself.
 */
package com.zenrolin.identifys.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrolin.identifys.R;

import java.util.ArrayList;
import java.util.List;

public class SelectItemAdapter extends RecyclerView.Adapter<SelectItemAdapter.SelectViewHolder> {
    class SelectViewHolder extends RecyclerView.ViewHolder{
        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }


    /**
     * Starts empty, so getItemCount is 0 before setData; setData keeps the caller's own list
     * reference and does not notify the view.
     */
    List<String> items=new ArrayList<>();
    private int selectedIndex = -1; // 没有选中的项
    OnItemSelectedListener listener;

    /**
     * Rebinds all rows so both the old and the new row update their selected state; any index
     * outside 0..size-1 leaves every row unselected.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<String> data){
        items=data;
    }

    // The passed list is not used; items are supplied through setData
    public SelectItemAdapter(List<String> items) {
    }


    @Override
    public void onBindViewHolder(@NonNull SelectViewHolder holder, int position) {
        TextView itemView=holder.itemView.findViewById(R.id.name);
        itemView.setText(items.get(position));
        itemView.setSelected(position == selectedIndex);
        // The listener is read at click time, so a listener set after binding still receives
        // clicks; the position is the one captured when the row was bound.
        itemView.setOnClickListener(v -> {
            if (listener!=null){
                listener.onItemSelected(position,items.get(position));
            }
        });

    }

    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_item_select, parent, false);
        SelectViewHolder viewHolder = new SelectViewHolder(view);
        return viewHolder;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index, String itemText);
    }

    // Sets the listener notified when an item is clicked
    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
