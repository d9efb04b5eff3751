/*
 * Shows app entries in a RecyclerView, each row with a name, an optional icon and a switch, and
 * stores the switch state through the repository. The adapter builds the repository, resources and
 * icon size once at construction, and the inner holders reach them through the outer instance.
 * bind reads the row's stored status on the IO dispatcher and sets the switch. A row click flips
 * the switch, writes the new status back, and then asks a running ToolBoxService to reload its
 * apps.
 */
package com.sollazo.toolbox.applist

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sollazo.toolbox.R
import com.sollazo.toolbox.binding.AppItemBinding
import com.sollazo.toolbox.database.db.AppDatabase
import com.sollazo.toolbox.database.repository.AppRepository
import com.sollazo.toolbox.database.entity.AppEntry
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.util.getIconDiffCallback
import com.sollazo.toolbox.util.setTextAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppListAdapter(context: Context, val coroutineScope: CoroutineScope) :
    ListAdapter<AppEntry, AppListAdapter.AppViewHolder>(getIconDiffCallback()) {

    inner class AppViewHolder(private val binding: AppItemBinding) : RecyclerView.ViewHolder(binding.root) {

        private lateinit var appEntry: AppEntry
        /**
         * Job of the latest bind launch, kept so the next bind on this holder can cancel it.
         */
        private var bindJob: Job? = null

        init {
            // Clicks read appEntry, so bind must have run on this holder first, or the lateinit
            // property throws.
            binding.root.setOnClickListener {
                coroutineScope.launch {
                    // The switch flips before the write, so the row shows the new state while the
                    // IO work runs. An unchecked switch becomes checked and stores status 1.
                    val checked = !binding.switchChooseApp.isChecked
                    binding.switchChooseApp.isChecked = checked

                    withContext(Dispatchers.IO) {
                        if (checked) {
                            appEntry.status = 1
                        } else {
                            appEntry.status = 0
                        }

                        repository.update(appEntry)
                    }

                    val toolBoxService = ToolBoxService.getInstance()

                    // getInstance may return null, and then only the database write happens.
                    // Otherwise the launch waits 300 ms and then calls reloadApps.
                    toolBoxService?.apply {
                        delay(300)

                        reloadApps()
                    }
                }
            }
        }

        fun bind(position: Int) {
            this.appEntry = getItem(position)
            // Local copy so the launched coroutine keeps this entry even if a later bind reassigns
            // appEntry.
            val entry = appEntry
            binding.appNameText.setTextAsync(appEntry.name)

            // A recycled holder may get a new entry before this finishes, so a rebind cancels the
            // older launch, which only reads its own entry.
            bindJob?.cancel()
            bindJob = coroutineScope.launch {
                entry.icon?.apply {
                    setIcon(this)
                }

                // Only a stored status of exactly 1 checks the switch; any other value leaves it
                // off.
                val status = withContext(Dispatchers.IO) {
                    repository.queryStatus(
                        entry.packageName,
                        entry.className,
                        entry.componentName
                    ) == 1
                }

                binding.switchChooseApp.isChecked = status
            }
        }

        /**
         * The bounds are set by hand to an iconSize square because setCompoundDrawablesRelative
         * draws with the bounds already on the drawable.
         */
        fun setIcon(icon: Bitmap) {
            val d = BitmapDrawable(resources, icon)
            d.setBounds(0, 0, iconSize, iconSize)

            binding.appNameText.setCompoundDrawablesRelative(d, null, null, null)
        }
    }

    private val repository: AppRepository
    private val iconSize: Int
    private val resources: Resources

    /**
     * Runs at construction, before any holder exists, so every holder sees these three fields
     * already set.
     */
    init {
        repository = AppDatabase.getRepository(context)

        resources = context.resources
        iconSize = resources.getDimensionPixelSize(R.dimen.icon_size)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val binding =
            AppItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return AppViewHolder(binding)
    }
}
