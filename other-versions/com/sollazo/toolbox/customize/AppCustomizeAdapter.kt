/*
 * Lists app entries with a name and an icon in a RecyclerView and passes row clicks and long
 * clicks to an AppClickListener. The adapter keeps its own list in apps. updateData replaces that
 * list, either as a plain insert when it is empty or through a DiffUtil pass run in the given
 * coroutine scope. Holders bind by reading apps at the position RecyclerView asks for.
 */
package com.sollazo.toolbox.customize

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

class AppCustomizeAdapter(val onItemClick: AppClickListener, private val coroutineScope: CoroutineScope) :
    RecyclerView.Adapter<AppCustomizeAdapter.AppCustomizeViewHolder>() {

    /**
     * The current list behind getItemCount and bind. Only updateData replaces it, as a whole; it
     * is never changed in place here.
     */
    var apps: List<AppEntry> = ArrayList()

    inner class AppCustomizeViewHolder(private val binding: AppCustomizeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private lateinit var appEntry: AppEntry

        init {
            binding.root.apply {
                // adapterPosition is read at click time, so it follows moves made since the row
                // was bound.
                setOnClickListener { onItemClick.onItemClick(appEntry, adapterPosition) }
                setOnLongClickListener {
                    // Returning true marks the long click as consumed.
                    onItemClick.onItemLongClick(this)
                    true
                }
            }
        }

        fun bind(position: Int) {
            this.appEntry = apps[position]
            binding.appNameText.setTextAsync(appEntry.name)

            // The icon is passed even when null, so each bind replaces whatever image the recycled
            // row held.
            setIcon(appEntry.icon)
        }

        fun setIcon(icon: Bitmap?) {
            binding.appIconImage.setImageBitmap(icon)
        }
    }

    /**
     * When the list is empty, for example 0 apps and 5 new ones, this inserts range 0 to 4 with no
     * diff. Otherwise the diff is computed against the list held when the launch starts. apps is
     * swapped just before dispatchUpdatesTo, so item counts match the new list when the
     * notifications arrive.
     */
    fun updateData(newData: List<AppEntry>) {
        if (apps.isEmpty()) {
            apps = newData
            notifyItemRangeInserted(0, newData.size)
        } else {
            coroutineScope.launch {
                val diffResult = DiffUtil.calculateDiff(AppDiffCallback(apps, newData))
                apps = newData
                diffResult.dispatchUpdatesTo(this@AppCustomizeAdapter)
            }
        }
    }

    override fun onBindViewHolder(holder: AppCustomizeViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppCustomizeViewHolder {
        val binding = AppCustomizeItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AppCustomizeViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    interface AppClickListener {
        fun onItemClick(entry: AppEntry, position: Int)

        fun onItemLongClick(view: View)
    }
}
