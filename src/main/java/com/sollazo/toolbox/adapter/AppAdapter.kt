/*
 * Backs a RecyclerView list of AppEntry rows. updateData swaps in a new list, either as one bulk
 * insert or through a DiffUtil diff run in the given coroutine scope. Each holder shows the bound
 * entry's name and icon and forwards taps and long presses to the owner's listener.
 */
package com.sollazo.toolbox.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sollazo.toolbox.binding.AppCustomizeItemBinding
import com.sollazo.toolbox.database.entity.AppEntry
import com.sollazo.toolbox.util.AppDiffCallback
import com.sollazo.toolbox.util.setTextAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppAdapter(
    val listener: OnItemClickListener,
    private val coroutineScope: CoroutineScope
) :
    RecyclerView.Adapter<AppAdapter.AppViewHolder>() {

    var items: List<AppEntry> = ArrayList()

    fun updateData(newData: List<AppEntry>) {
        //Calculate the diff and dispatch the result
        if (items.isEmpty()) {
            // With nothing shown yet no diff is needed: going from 0 to 3 entries just reports
            // positions 0 to 2 as inserted.
            items = newData
            notifyItemRangeInserted(0, newData.size)
        } else {
            coroutineScope.launch {
                // items is reassigned only after the diff, so the callback compares the old list
                // with the new one, and before dispatch, because the dispatched updates make
                // RecyclerView read the new size and rows.
                val diffResult = DiffUtil.calculateDiff(AppDiffCallback(items, newData))
                items = newData
                diffResult.dispatchUpdatesTo(this@AppAdapter)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return AppViewHolder(AppCustomizeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class AppViewHolder(private val itemBinding: AppCustomizeItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        private lateinit var appEntry: AppEntry

        /**
         * Listeners are attached once per holder and read appEntry at click time, so they report
         * the entry most recently bound to this holder.
         */
        init {
            with(itemBinding.root) {
                setOnClickListener { listener.onItemClick(appEntry, adapterPosition) }
                setOnLongClickListener {
                    listener.onItemLongClick(this)
                    return@setOnLongClickListener true
                }
            }
        }

        fun bind(position: Int) {
            appEntry = items[position]
            setTextAsync(itemBinding.appNameText, appEntry.appName)
            setIcon(appEntry.icon)
        }

        fun setIcon(bitmap: Bitmap?) {
            itemBinding.appIconImage.setImageBitmap(bitmap)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(appEntry: AppEntry, position: Int)

        fun onItemLongClick(view: View)
    }
}
