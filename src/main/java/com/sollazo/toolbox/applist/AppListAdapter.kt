/*
 * Shows app entries in a RecyclerView with a name, an optional icon and a switch, and stores each
 * switch as the entry's hideLaunchApp flag through an AppDao. The DAO, resources and icon size are
 * fixed at construction and used by the inner holders. bind reads the stored flag on the IO
 * dispatcher and sets the switch. A row click flips the switch, writes the flag, and, when a
 * ToolBoxService instance exists, calls refreshIcons after 300 ms.
 */
package com.sollazo.toolbox.applist

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sollazo.toolbox.R
import com.sollazo.toolbox.binding.SelectedAppItemBinding
import com.sollazo.toolbox.database.AppDaoProvider
import com.sollazo.toolbox.database.dao.AppDao
import com.sollazo.toolbox.database.entity.AppEntry
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.util.getDiffCallback
import com.sollazo.toolbox.util.setTextAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppListAdapter(context: Context, val coroutineScope: CoroutineScope) :
    ListAdapter<AppEntry, AppListAdapter.AppViewHolder>(getDiffCallback()) {

    private val dao: AppDao = AppDaoProvider.getDao(context)
    private val resources: Resources = context.resources
    /**
     * Pixel size of R.dimen.icon_size, used as both the width and the height of each row icon.
     */
    private val iconSize = resources.getDimensionPixelSize(R.dimen.icon_size)

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val binding = SelectedAppItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppViewHolder(binding)
    }

    inner class AppViewHolder(private val itemBinding: SelectedAppItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        private lateinit var appEntry: AppEntry
        /**
         * Latest bind coroutine, cancelled when the holder is bound again.
         */
        private var bindJob: Job? = null

        init {
            itemBinding.root.setOnClickListener { v ->
                onItemClick(v)
            }
        }

        /**
         * appEntry must already be set by bind; a click on an unbound holder throws from the
         * lateinit property.
         */
        private fun onItemClick(v: View) {
            coroutineScope.launch {
                val isChecked = !itemBinding.chooseAppSwitch.isChecked
                // The switch changes at once on the scope's dispatcher, and the DAO write follows
                // on IO.
                itemBinding.chooseAppSwitch.isChecked = isChecked
                withContext(Dispatchers.IO) {
                    // Checked stores 1 and unchecked stores 0, the same values bind reads back as
                    // on or off.
                    appEntry.hideLaunchApp = if (isChecked) 1 else 0
                    dao.update(appEntry)
                }
                // With no service instance, only the database write happens.
                ToolBoxService.getInstance()?.apply {
                    delay(300)
                    refreshIcons()
                }
            }
        }

        fun bind(position: Int) {
            appEntry = getItem(position)
            setTextAsync(itemBinding.appNameText, appEntry.appName)
            // A rebind cancels the lookup of the entry this row showed before.
            val entry = appEntry
            bindJob?.cancel()
            bindJob = coroutineScope.launch {
                // A null icon clears the start drawable, so a recycled row does not keep the
                // previous app's icon.
                entry.icon?.let {
                    setIcon(it)
                } ?: itemBinding.appNameText.setCompoundDrawablesRelative(null, null, null, null)

                // Only a stored value of exactly 1 turns the switch on.
                val isHidden = withContext(Dispatchers.IO) {
                    dao.getHideLaunchApp(
                        entry.packageName,
                        entry.activityName,
                        entry.hideLaunchApp
                    ) == 1
                }
                itemBinding.chooseAppSwitch.isChecked = isHidden
            }
        }

        fun setIcon(icon: Bitmap) {
            val drawable = BitmapDrawable(resources, icon)
            // setCompoundDrawablesRelative draws with the bounds already on the drawable, so they
            // are set here to an iconSize square.
            drawable.setBounds(0, 0, iconSize, iconSize)
            itemBinding.appNameText.setCompoundDrawablesRelative(drawable, null, null, null)
        }
    }
}
