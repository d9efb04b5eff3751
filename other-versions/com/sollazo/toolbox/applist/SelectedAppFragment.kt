/*
 * Shows the apps from the view model that are still installed in a vertical list, and lets local
 * broadcasts swap the icon of a single row in place. onViewCreated binds the view first, because
 * the receiver and the loading code both read the lateinit binding. It then builds the adapter and
 * registers the receiver, and only then starts collecting. The receiver stays registered from view
 * creation until onDestroyView, which mirrors the registration.
 */
package com.sollazo.toolbox.applist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.sollazo.toolbox.R
import com.sollazo.toolbox.binding.FragmentSelectAppBinding
import com.sollazo.toolbox.customview.WrapContentLinearLayoutManager
import com.sollazo.toolbox.database.entity.AppEntry
import com.sollazo.toolbox.util.AppComparators
import com.sollazo.toolbox.viewmodel.AppViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion

class SelectedAppFragment : Fragment(R.layout.fragment_selected_app) {

    private lateinit var binding: FragmentSelectAppBinding
    private var adapter: AppListAdapter? = null

    // Updates the icon of a single visible row when a reloaded icon is broadcast
    private inner class ReloadIconReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            if ("ACTION_RELOAD_ICON" == intent?.action) {
                // A missing position extra yields -1, which is treated as no row to update.
                val position = intent.getIntExtra("EXTRA_RELOAD_POSITION", -1)
                if (position != -1) {
                    // This is null when the row at that position is not currently laid out, such
                    // as one scrolled off screen, so only visible rows are refreshed.
                    val viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(position)
                    if (viewHolder is AppListAdapter.AppViewHolder) {
                        val icon = intent.getParcelableExtra<Bitmap>("EXTRA_ICON_APP")
                        icon?.let {
                            viewHolder.setIcon(icon)
                        }
                    }
                }
            }
        }
    }

    private val viewModel: AppViewModel by viewModels()
    private val reloadReceiver = ReloadIconReceiver()

    private fun setupRecyclerView() {
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(reloadReceiver, IntentFilter("ACTION_RELOAD_ICON"))

        adapter = AppListAdapter(requireContext(), viewLifecycleOwner.lifecycleScope).apply {
            // Holds back restoring the saved scroll position until the list has items, so the
            // restore is not spent on the empty list shown before filtering ends.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        // Declares that the list's own size does not change with its content, so item updates need
        // no full relayout of the list.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
    }

    private fun loadApps() {
        viewLifecycleOwner.lifecycleScope.launch {
            binding.progressBar.show()
            viewModel.getApps()
                    .onCompletion {
                        binding.progressBar.hide()
                    }
                    .collectLatest { apps ->
                        val appSelects: List<AppEntry> = withContext(Dispatchers.Default) {
                            // collectLatest cancels this filtering if a newer list arrives first.
                            // The package check runs off the main thread on Dispatchers.Default,
                            // and only the remaining entries reach the adapter.
                            apps.filter { AppComparators.isAppInstalled(requireContext(), it.packageName) }
                        }
                        adapter?.submitList(appSelects)
                    }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentSelectAppBinding.bind(view)
        setupRecyclerView()
        loadApps()
    }

    override fun onDestroyView() {
        // This is done with the view rather than the fragment, because the receiver touches the
        // view binding.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver)
        super.onDestroyView()
    }
}
