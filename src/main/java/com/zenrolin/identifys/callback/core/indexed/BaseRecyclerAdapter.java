/*
 * Holds a context, an item list and one layout id. onCreateViewHolder inflates that layout for
 * every row, and onBindViewHolder passes the item at the row's position to the subclass's convert.
 */
package com.zenrolin.identifys.callback.core.indexed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrolin.identifys.callback.core.ItemViewHolder;

import java.util.List;

/**
 * A list over one row layout; subclasses bind each item in convert.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    private final Context context;
    private List<T> list;
    private final int layoutId;

    public BaseRecyclerAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    protected abstract void convert(ItemViewHolder holder, T item, int position);

    public Context getContext() {
        return context;
    }

    /**
     * Replaces the items; the caller redraws.
     */
    public void replaceData(List<T> list) {
        // Only the reference is swapped, so getItemCount sees the new size at once, but
        // RecyclerView redraws only after a notify call.
        this.list = list;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the view itself, while the parent
        // still supplies the layout params.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The position always comes from RecyclerView and is below getItemCount.
        convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, or this throws NullPointerException as soon as RecyclerView
        // asks for the count.
        return list.size();
    }
}
