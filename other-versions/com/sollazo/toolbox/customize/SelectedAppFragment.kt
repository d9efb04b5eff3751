/*
 * Shows the installed apps from AppViewModel in a vertical list where rows can be dragged to
 * reorder them and tapped to pick a new icon. loadInstalledApps collects the flow, drops packages
 * that are not installed and hands the rest to the adapter. The drag callback swaps entries in the
 * adapter's own list, and clearView then writes that order to the database. updatingFlag links the
 * two paths: while it is true, new lists from the flow are not applied. A tap stores the entry and
 * position and launches the picker, whose result saves the bitmap, refreshes the row, broadcasts
 * ACTION_RELOAD_ICON and updates widgets.
 */
package com.sollazo.toolbox.customize

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.sollazo.toolbox.R
import com.sollazo.toolbox.binding.FragmentSelectAppBinding
import com.sollazo.toolbox.customview.WrapContentLinearLayoutManager
import com.sollazo.toolbox.database.AppDatabase
import com.sollazo.toolbox.database.dao.AppDao
import com.sollazo.toolbox.database.entity.AppEntry
import com.sollazo.toolbox.viewmodel.AppViewModel
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.util.AppComparators
import com.sollazo.toolbox.util.IconCache
import com.sollazo.toolbox.util.addRipple
import com.drareren.iconpakagereader.activity.IconPackNameActivity
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion

class SelectedAppFragment : Fragment(R.layout.fragment_selected_app), AppCustomizeAdapter.AppClickListener {

    // Views
    private lateinit var binding: FragmentSelectAppBinding
    private lateinit var customizeAdapter: AppCustomizeAdapter

    // Utils & States
    private var selectedAppEntry: AppEntry? = null
    /**
     * Adapter position of the last tapped row, -1 until onItemClick runs; it is not reset after a
     * pick, so the broadcast below still reads it.
     */
    private var selectedPosition = -1
    /**
     * Atomic because saveCustomOrder changes it on an IO thread while loadInstalledApps reads it;
     * each new load clears it first.
     */
    private val updatingFlag = AtomicBoolean(false)

    // Dependencies
    private val viewModel: AppViewModel by viewModels()
    private val appDao: AppDao by lazy {
        AppDatabase.getInstance(requireContext())
    }
    private val iconHelper: IconCache by lazy {
        IconCache(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSelectAppBinding.bind(view)
        setupRecyclerView()
        loadInstalledApps()
    }

    // --- Cấu hình UI ---

    private fun setupRecyclerView() {
        customizeAdapter = AppCustomizeAdapter(this, viewLifecycleOwner.lifecycleScope)
        // Data arrives asynchronously, so PREVENT_WHEN_EMPTY waits to restore the saved scroll
        // position until the adapter has items.
        customizeAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = customizeAdapter

            ItemTouchHelper(itemTouchCallback).attachToRecyclerView(this)
        }
    }

    // --- Tải Dữ Liệu ---

    private fun loadInstalledApps() {
        viewLifecycleOwner.lifecycleScope.launch {
            binding.progressBar.show()
            updatingFlag.set(false)

            // collectLatest cancels the block for an older list when a newer one arrives, so a
            // stale filter result is not applied; onCompletion also hides the spinner when
            // collection is cancelled with the view.
            viewModel.allApps
                .onCompletion { binding.progressBar.hide() }
                .collectLatest { list ->
                    // Lọc app đã cài trên thiết bị (chạy trên Default dispatcher)
                    val installedApps = withContext(Dispatchers.Default) {
                        // isInstalled runs once per entry off the main thread; if every package is
                        // missing, the adapter gets an empty list.
                        list.filter { AppComparators.isInstalled(requireContext(), it.packageName) }
                    }

                    if (!updatingFlag.get()) {
                        // onMove swaps entries in place in the adapter's list, so this relies on
                        // filter giving a mutable list.
                        customizeAdapter.updateData(installedApps)
                    }
                }
        }
    }

    // --- Cơ Sở Dữ Liệu & Logic Database ---

    private fun saveCustomOrder() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Raised on the main thread before any write starts, so lists emitted during the save
            // are skipped by the check in loadInstalledApps.
            updatingFlag.set(true)
            withContext(Dispatchers.IO) {
                // Copies the list so that a drag during the writes does not change the list being
                // iterated.
                val listShortcut = ArrayList(customizeAdapter.apps)

                if (listShortcut.isNotEmpty()) {
                    listShortcut.forEachIndexed { index, appEntry ->
                        if (index == listShortcut.lastIndex) {
                            updatingFlag.set(false)
                        }
                        // Each entry's position in the copy goes in as the first argument with its
                        // order field; for three rows the calls use 0, 1 and 2 in list order.
                        appDao.updateOrder(index, appEntry.order)
                    }
                }
            }
            // Runs only after the IO block returns; the safe call skips the refresh when the
            // service has no instance.
            ToolBoxService.getInstance()?.updateWidgets()
        }
    }

    // --- Xử Lý Click & Icon Picker ---

    private val iconPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        viewLifecycleOwner.lifecycleScope.launch {
            // The launcher is a property initializer, so it is registered while the fragment is
            // constructed, as the Activity Result API requires. A missing intent, bitmap extra or
            // selected entry ends the coroutine without changes.
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data ?: return@launch
                val iconBitmap = intent.getParcelableExtra<Bitmap>("ICON_PACK_BITMAP_ICON_EXTRA") ?: return@launch
                val appEntry = selectedAppEntry ?: return@launch

                withContext(Dispatchers.IO) {
                    // Cập nhật dữ liệu
                    appEntry.icon = iconBitmap
                    appDao.update(appEntry)

                    // Lưu icon vào cache
                    val iconName = iconHelper.makeIconName(appEntry.packageName, appEntry.activityName)
                    iconHelper.saveIcon(iconBitmap, iconName)
                }

                // Cập nhật UI sau khi database đã lưu xong
                val viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(selectedPosition) as? AppCustomizeAdapter.AppCustomizeViewHolder
                // Back on the main thread; findViewHolderForAdapterPosition returns null for a row
                // that is not laid out, and then this update is skipped.
                viewHolder?.setIcon(iconBitmap)

                // Cleared so that a later result with no new tap returns early.
                selectedAppEntry = null

                // Gửi broadcast cập nhật UI toàn cục
                val broadcastIntent = Intent("ACTION_RELOAD_ICON").apply {
                    putExtra("EXTRA_RELOAD_POSITION", selectedPosition)
                    putExtra("EXTRA_ICON_APP", iconBitmap)
                }
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(broadcastIntent)
                ToolBoxService.getInstance()?.updateWidgets()
            }
        }
    }

    override fun onItemLongClick(itemView: View) {
        itemView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSelectorIcon))
    }

    /**
     * The result comes back in the launcher callback, which reads these two fields.
     */
    override fun onItemClick(appEntry: AppEntry, position: Int) {
        selectedAppEntry = appEntry
        selectedPosition = position
        val intent = Intent(requireContext(), IconPackNameActivity::class.java)
        iconPickerLauncher.launch(intent)
    }

    // --- ItemTouchHelper ---

    private val itemTouchCallback = object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        0
    ) {
        // Drag flags UP or DOWN with zero swipe flags allow vertical drags only.
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition

            // Xử lý việc di chuyển để danh sách con của adapter thay đổi trước khi thực sự hoán đổi
            if (fromPosition < toPosition) {
                // Moves the item one slot at a time so the rows in between shift by one; dragging
                // from 1 to 3 swaps (1,2) then (2,3), which leaves old rows 2 and 3 at 1 and 2.
                for (i in fromPosition until toPosition) {
                    customizeAdapter.apps.let { list -> Collections.swap(list, i, i + 1) }
                }
            } else {
                // Upward drags mirror this: dragging from 3 to 1 swaps (3,2) then (2,1).
                for (i in fromPosition downTo toPosition + 1) {
                    customizeAdapter.apps.let { list -> Collections.swap(list, i, i - 1) }
                }
            }
            // Only animates the move; nothing is saved until the drag ends.
            customizeAdapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Called on the same item view whose background onItemLongClick tinted.
            viewHolder.itemView.addRipple()
            // clearView runs once when the drag gesture ends, so the order is written
            // once per drop rather than on every onMove step.
            saveCustomOrder()
        }
    }
}
