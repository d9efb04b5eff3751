/*
 * Shows the stored app entries in a draggable list, keeping only packages that are still
 * installed, and lets the user replace an entry's icon from an icon-pack picker. The picked bitmap
 * is written to the DAO and the icon cache, shown in the visible row, sent out as a local
 * broadcast, and followed by a service icon refresh. Dragging reorders the adapter's list in
 * memory, and when the drag ends every index is written back as a position. The reloading flag
 * stops the observed flow from replacing the adapter list while that position write is running.
 */
package com.sollazo.toolbox.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sollazo.toolbox.R
import com.sollazo.toolbox.binding.ProgressListBinding
import com.sollazo.toolbox.customview.WrapContentLinearLayoutManager
import com.sollazo.toolbox.database.AppDaoProvider
import com.sollazo.toolbox.database.entity.AppEntry
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.util.IconCacheHelper
import com.sollazo.toolbox.util.SystemUtils
import com.sollazo.toolbox.util.setBorderedRipple
import com.sollazo.toolbox.viewmodel.AppListViewModel
import com.drareren.iconpakagereader.activity.IconPackNameActivity
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

/**
 * Fragment to manage the list of selected (persisted) apps.
 */
class SelectedAppFragment : Fragment(R.layout.fragment_selected_app), AppAdapter.OnItemClickListener {

    private lateinit var customizeAdapter: AppAdapter
    private lateinit var binding: ProgressListBinding
    private val viewModel: AppListViewModel by viewModels()
    private val appDaoLazy by lazy { AppDaoProvider.getDao(requireContext()) }
    private val iconCacheHelperLazy by lazy { IconCacheHelper(requireContext()) }
    /**
     * Together with adapterPosition, carries the tapped entry from onItemClick across the picker
     * activity to onIconPicked; both are plain fields, so they are not kept in saved state.
     */
    private var tempAppEntry: AppEntry? = null
    private var adapterPosition = RecyclerView.NO_POSITION
    /**
     * Set true by refreshService during position writes; while it is true, observeApps drops
     * emissions instead of passing them to updateData, so a half-written order cannot replace the
     * list mid-save.
     */
    private val reloading = AtomicBoolean(false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProgressListBinding.bind(view)
        setupRecyclerView()
        observeApps()
    }

    override fun onItemLongClick(itemView: View) {
        itemView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSelectorIcon))
    }

    override fun onItemClick(appEntry: AppEntry, position: Int) {
        tempAppEntry = appEntry
        adapterPosition = position
        iconPickLauncher.launch(Intent(requireContext(), IconPackNameActivity::class.java))
    }

    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * constructed, before it is started, as the result API requires.
     */
    private val iconPickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onIconPicked(result)
    }

    private fun onIconPicked(result: ActivityResult) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Returns early if the picker was cancelled, sent no Intent, sent no bitmap extra, or
            // no entry is pending.
            if (result.resultCode != Activity.RESULT_OK) return@launch
            val data = result.data ?: return@launch
            val newIcon = data.getParcelableExtra<Bitmap>("ICON_PACK_BITMAP_ICON_EXTRA") ?: return@launch
            tempAppEntry ?: return@launch
            withContext(Dispatchers.IO) {
                // apply sets the icon on the pending entry object itself, and the DAO then
                // persists that same object.
                appDaoLazy.update(tempAppEntry!!.apply { icon = newIcon })
                val iconKey = iconCacheHelperLazy.getIconKey(tempAppEntry!!.packageName, tempAppEntry!!.activityName)
                iconCacheHelperLazy.saveBitmap(newIcon, iconKey)
            }
            // Immediately reflect the new icon for this position
            (binding.recyclerView.findViewHolderForAdapterPosition(adapterPosition) as? AppAdapter.AppViewHolder)
                ?.setIcon(newIcon)
            // Only the entry is cleared; adapterPosition keeps its value for the broadcast below.
            tempAppEntry = null
            LocalBroadcastManager.getInstance(requireContext())
                .sendBroadcast(Intent("ACTION_RELOAD_ICON").apply {
                    putExtra("EXTRA_RELOAD_POSITION", adapterPosition)
                    putExtra("EXTRA_ICON_APP", newIcon)
                })
            ToolBoxService.getInstance()?.refreshIcons()
        }
    }

    private fun setupRecyclerView() {
        customizeAdapter = AppAdapter(this, viewLifecycleOwner.lifecycleScope)
        // Delays restoring the saved scroll state until the adapter has at least one item.
        customizeAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = WrapContentLinearLayoutManager(
                requireContext(), LinearLayoutManager.VERTICAL, false
            )
            adapter = customizeAdapter
        }
        ItemTouchHelper(dragCallback).attachToRecyclerView(binding.recyclerView)
    }

    private fun observeApps() {
        viewLifecycleOwner.lifecycleScope.launch {
            binding.progressBar.show()
            // Each new observation begins with adapter updates allowed.
            reloading.set(false)
            // If the flow fails, the progress bar is hidden and collection stops without a list
            // update.
            viewModel.apps
                .catch { _ ->
                    binding.progressBar.hide()
                }
                .collect { list ->
                    // Keep only apps that are still installed
                    val filtered = withContext(Dispatchers.Default) {
                        // The installed-package check for each entry runs on the Default
                        // dispatcher instead of the main thread.
                        list.filter { SystemUtils.isPackageInstalled(requireContext(), it.packageName) }
                    }
                    if (!reloading.get()) {
                        customizeAdapter.updateData(filtered)
                    }
                    binding.progressBar.hide()
                }
        }
    }


    /**
     * Swipe directions are also UP and DOWN, but onSwiped is empty, so a swipe does nothing.
     */
    private val dragCallback = object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.UP or ItemTouchHelper.DOWN
    ) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            // Shifts the item one step at a time. For example, moving from 1 to 4 swaps (1,2),
            // (2,3), (3,4), so the item lands at 4 and items 2–4 move up by one. Moving from 4 to
            // 1 swaps (4,3), (3,2), (2,1).
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(customizeAdapter.items, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(customizeAdapter.items, i, i - 1)
                }
            }
            customizeAdapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        // Runs when the drag ends: the ripple background replaces the long-click highlight color,
        // and the new order is persisted.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.setBorderedRipple()
            refreshService()
        }
    }

    /**
     * Called after a drag end. Persists new order and asks the service to rebuild its cache.
     */
    private fun refreshService() {
        viewLifecycleOwner.lifecycleScope.launch {
            reloading.set(true)
            withContext(Dispatchers.IO) {
                // Snapshot copy, so a drag that starts while the IO loop is running cannot change
                // the list being iterated.
                val entries = ArrayList(customizeAdapter.items)
                val lastIndex = entries.count() - 1
                entries.forEachIndexed { index, item ->
                    if (index == lastIndex) reloading.set(false)
                    // The list index becomes the stored position; for example, the entry shown
                    // third is saved with position 2.
                    appDaoLazy.updatePosition(index, item.appId)
                }
            }
            // Runs only after all position writes have finished, so the service refresh sees the
            // new order.
            ToolBoxService.getInstance()?.refreshIcons()
        }
    }
}
