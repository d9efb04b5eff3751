/*
 * Shows a searchable list of apps, backed by AppListAdapter and AppListViewModel. When the view is
 * created, the RecyclerView, fast scroller and reload receiver are set up, and the view model's
 * app flow is collected into the adapter while a progress bar shows. The search action's query
 * text is debounced and filtered by the adapter off the main thread, and the resulting diff is
 * applied before the list scrolls to the top. Every path reads the shared adapter field, which
 * only exists after setupRecyclerView has run.
 */
package com.sollazo.toolbox.apps

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.sollazo.toolbox.R
import com.sollazo.toolbox.binding.ProgressListBinding
import com.sollazo.toolbox.customview.WrapContentLinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import me.zhanghai.android.fastscroll.PopupStyles
import reactivecircus.flowbinding.appcompat.queryTextChanges

class SelectAppFragment : Fragment(R.layout.fragment_select_app) {

    private lateinit var binding: ProgressListBinding
    private var searchView: SearchView? = null
    private var adapter: AppListAdapter? = null

    private val viewModel: AppListViewModel by viewModels()

    /**
     * Clearing the adapter's cache and rebinding every row lets the rows load their icons again;
     * before the adapter is assigned, the broadcast is ignored.
     */
    private val reloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if ("ACTION_RELOAD_ICON" == intent?.action) adapter?.let {
                it.clearCache()
                it.notifyDataSetChanged()
            }
        }
    }

    private fun setupFastScroller() = FastScrollerBuilder(binding.recyclerView)
        .setPopupStyle { view: TextView -> stylePopup(view) }
        .build()

    /**
     * The default popup style is applied first so that the white text colour overrides it.
     */
    private fun stylePopup(view: TextView) {
        PopupStyles.DEFAULT.accept(view)
        view.setTextColor(Color.WHITE)
    }

    // ============================================================================================
    // RECYCLERVIEW SETUP
    // ============================================================================================

    private fun setupRecyclerView() {
        
        // This registration is paired with the unregister call in onDestroyView, so each created
        // view adds and removes exactly one receiver.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(reloadReceiver, IntentFilter("ACTION_RELOAD_ICON"))

        adapter = AppListAdapter(requireContext(), viewLifecycleOwner.lifecycleScope).apply {
            // PREVENT_WHEN_EMPTY delays restoring the scroll position until the adapter has items,
            // so a saved position survives while the list is still loading.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        binding.recyclerView.apply {
            setHasFixedSize(true)
            // With no item animator, the full-range notify calls in the search collector rebind
            // rows without running change animations.
            itemAnimator = null
            layoutManager = WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = this@SelectAppFragment.adapter
        }

        setupFastScroller()
    }

    private fun observeApps() {
        binding.progressBar.show()
        // flowOn(IO) moves only getAppsFlow upstream onto IO; onEach runs in the lifecycle scope.
        // onCompletion hides the progress bar on normal end and on error, and catch stops an error
        // from crashing the fragment.
        viewModel.getAppsFlow()
            .flowOn(Dispatchers.IO)
            .onEach { result -> adapter?.updateData(result) }
            .onCompletion { binding.progressBar.hide() }
            .catch { binding.progressBar.hide() }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun scrollListToTop() {
        binding.recyclerView.apply {
            // A scroll request made while the list is moving or laying out is dropped, and any
            // exception from scrollToPosition is ignored.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !isComputingLayout)
                try {
                    scrollToPosition(0)
                } catch (ignored: Exception) {
                }
        }
    }

    // ============================================================================================
    // LIFECYCLE'S FUNCTIONS
    // ============================================================================================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProgressListBinding.bind(view)
        // This must run before observeApps, which pushes results into adapter; if adapter were
        // still null, those results would be lost.
        setupRecyclerView()
        observeApps()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)

        searchView = (menu.findItem(R.id.action_search).actionView as SearchView)
        

        // Typing "ab" quickly yields one filter call, made 150 ms after the last keystroke.
        // mapLatest cancels a filter still running when a newer query arrives. The second flowOn
        // moves debounce and filtering to IO, while collect stays on main.
        viewLifecycleOwner.lifecycleScope.launch {
            searchView!!.queryTextChanges()
                .flowOn(Dispatchers.Main)
                .debounce(150L)
                .mapLatest { query -> adapter?.filter(query.toString()) }
                .flowOn(Dispatchers.IO)
                .collect { diffResult ->
                    diffResult?.dispatchUpdatesTo(adapter!!)
                    // Every row is rebound after the diff, even when filter returned null and no
                    // diff was dispatched.
                    adapter!!.notifyItemRangeChanged(0, adapter!!.itemCount)
                    scrollListToTop()
                }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        adapter?.clearCache()
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(reloadReceiver)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        searchView?.clearFocus()
        // Pausing removes focus from the search field and hands the recycler view to resetEntries.
        adapter?.resetEntries(binding.recyclerView)
    }
}
