/*
 * Compares two app lists for DiffUtil. Entries with the same packageName count as the same item,
 * and equals detects changed contents.
 */
package com.sollazo.toolbox.util

import androidx.recyclerview.widget.DiffUtil
import com.sollazo.toolbox.database.entity.AppEntry

class AppDiffCallback(
    private val oldApps: List<AppEntry>,
    private val newApps: List<AppEntry>
) : DiffUtil.Callback() {

    override fun getNewListSize(): Int {
        return newApps.size
    }

    override fun getOldListSize(): Int {
        return oldApps.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldApps[oldItemPosition] == newApps[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldApps[oldItemPosition].packageName == newApps[newItemPosition].packageName
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // DiffUtil calls this only for items whose package matches but whose contents differ, so
        // it returns Unit. That non-null payload lets the adapter rebind in place.
        return if (oldApps[oldItemPosition] == newApps[newItemPosition]) null else Unit
    }
}
