/*
 * Lists the selected apps that are still installed, filling a vertical list from the view model's
 * apps flow and letting local broadcasts replace the icon of one visible row. onViewCreated binds
 * the layout before setupRecyclerView and loadApps, since both of them and the receiver read the
 * lateinit binding. setupRecyclerView registers the receiver and onDestroyView unregisters it, so
 * it only acts while the view exists. The progress bar is shown once at the start, then hidden
 * after each submitted list or when the flow fails.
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
import com.sollazo.toolbox.binding.ProgressListBinding
import com.sollazo.toolbox.customview.WrapContentLinearLayoutManager
import com.sollazo.toolbox.util.SystemUtils
import com.sollazo.toolbox.viewmodel.AppListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest

class SelectedAppFragment : Fragment(R.layout.fragment_selected_app) {

    private val viewModel: AppListViewModel by viewModels()
    private lateinit var binding: ProgressListBinding

    private var adapter: AppListAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProgressListBinding.bind(view)

        setupRecyclerView()
        loadApps()
    }

    override fun onDestroyView() {
        // This mirrors the registration in setupRecyclerView and happens with the view, because
        // the receiver reads the view binding.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(iconReloadReceiver)
        super.onDestroyView()
    }

    // Replaces the icon of a single row once it has been reloaded elsewhere
    private val iconReloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == "ACTION_RELOAD_ICON") {
                val position = intent.getIntExtra("EXTRA_RELOAD_POSITION", RecyclerView.NO_POSITION)
                // NO_POSITION is the default for a missing position extra, so there is no row to
                // update.
                if (position == RecyclerView.NO_POSITION) return

                // The holder is null when the position is not laid out, such as a row scrolled
                // away, or when it is another holder type; in that case the broadcast is ignored.
                val holder = binding.recyclerView
                    .findViewHolderForAdapterPosition(position) as? AppListAdapter.AppViewHolder

                holder?.let {
                    // A broadcast without a bitmap extra leaves the current icon in place.
                    val icon = intent.getParcelableExtra<Bitmap>("EXTRA_ICON_APP")
                    icon?.let { iconBitmap ->
                        it.setIcon(iconBitmap)
                    }
                }
            }
        }
    }

    private fun setupRecyclerView() {
        LocalBroadcastManager.getInstance(requireContext()).apply {
            registerReceiver(iconReloadReceiver, IntentFilter("ACTION_RELOAD_ICON"))
        }

        adapter = AppListAdapter(
            requireContext(),
            viewLifecycleOwner.lifecycleScope
        ).apply {
            // Delays restoring the saved scroll state until the adapter holds items, so the
            // restore is not spent on the empty list shown before the first load.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The name is qualified because inside apply the bare name resolves to the
            // RecyclerView's own adapter property.
            adapter = this@SelectedAppFragment.adapter
        }
    }

    private fun loadApps() {
        viewLifecycleOwner.lifecycleScope.launch {
            binding.progressBar.show()
            // catch only runs on an upstream error, so it hides the spinner for failures, while
            // the success path hides it in collectLatest.
            viewModel.apps.catch {
                binding.progressBar.hide()
            }.collectLatest {
                // Only show selected apps that are still installed
                val selectedApps = withContext(Dispatchers.IO) {
                    // This runs on Dispatchers.IO and is cancelled if collectLatest receives a
                    // newer list before it finishes.
                    it.filter { app -> SystemUtils.isPackageInstalled(requireContext(), app.packageName) }
                }
                adapter?.submitList(selectedApps)
                // The spinner is hidden after each list, so a later emission shows its result
                // without bringing the spinner back.
                binding.progressBar.hide()
            }
        }
    }
}
