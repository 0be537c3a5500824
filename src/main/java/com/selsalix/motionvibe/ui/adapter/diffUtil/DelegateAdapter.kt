/*
 * Shows DisplayableItem rows in a RecyclerView. Each item supplies its layout, which doubles as
 * the view type, and binds its own view. updateItems swaps in a new list and lets DiffUtil work
 * out inserts, removals, moves and changes from isSameItem and equals. The adapter can also be
 * iterated over its current items and asked whether it is empty.
 */
package com.selsalix.motionvibe.ui.adapter.diffUtil

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * An item that draws its own row from its own layout.
 */
interface DisplayableItem {
    val layoutId: Int

    fun bind(view: View)

    fun isSameItem(other: DisplayableItem): Boolean
}

class DelegateAdapter : RecyclerView.Adapter<DelegateAdapter.ViewHolder>(), Iterable<DisplayableItem> {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private var items: List<DisplayableItem> = emptyList()

    override fun iterator(): Iterator<DisplayableItem> = items.iterator()

    fun isEmpty(): Boolean = items.isEmpty()

    fun updateItems(newItems: List<DisplayableItem>) {
        val oldItems = items
        /**
         * The new list is set before the diff is dispatched, so getItemCount and later binds
         * already see it when the notifications arrive. The diff runs on the calling thread.
         */
        items = newItems
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                    oldItems[oldPosition].isSameItem(newItems[newPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                    oldItems[oldPosition] == newItems[newPosition]
        }).dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Using the layout resource as the view type lets onCreateViewHolder inflate it directly, and
     * rows with different layouts never share a holder.
     */
    override fun getItemViewType(position: Int): Int = items[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items[position].bind(holder.itemView)
    }
}
