/*
 * Caches the child views of a RecyclerView item by id, so repeated binding avoids findViewById.
 */
package com.zenrolin.identifys.callback.core

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var views: SparseArray<View>? = SparseArray()

    /**
     * The first call for an id searches the item's views and caches the result. Later calls return
     * the cached view. The cast to T is unchecked.
     */
    fun <T : View> findView(id: Int): T {
        var view = views?.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views?.put(id, view)
        }
        return view as T
    }

    fun setClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    @SuppressLint("SetTextI18n")
    fun setText(id: Int, text: CharSequence): ItemViewHolder {
        // Concatenating with an empty string makes the text a plain String, dropping any spans.
        findView<TextView>(id).text = "" + text
        return this
    }
}
