/*
 * Shows the device's apps in a fast-scrolling RecyclerView that can be filtered from a search
 * menu. When the view is created, it binds the layout, registers a local broadcast receiver and
 * builds the adapter. It then collects the view model's app flow into that adapter while a
 * progress bar shows. Search text is debounced and filtered on Dispatchers.Default, and each
 * result is applied to the adapter before the list scrolls to the top. A reload-icon broadcast
 * clears the adapter's icon cache and rebinds every row, and onDestroyView clears the cache and
 * unregisters the receiver.
 */
package com.sollazo.toolbox.adapter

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
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.sollazo.toolbox.R
import com.sollazo.toolbox.binding.FragmentSelectAppBinding
import com.sollazo.toolbox.customview.WrapContentLinearLayoutManager
import kotlinx.coroutines.Dispatchers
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

    /**
     * viewModels() scopes the model to this fragment, so it outlives view recreation while the
     * fragment lives.
     */
    private val viewModel: AppListViewModel by viewModels()

    /**
     * Null until setupRecyclerView runs, so the receiver and search code use safe calls and do
     * nothing before then.
     */
    private var adapter: AppListAdapter? = null

    /**
     * Assigned in onCreateOptionsMenu; onPause uses it to drop keyboard focus.
     */
    private var searchView: SearchView? = null

    /**
     * Assigned in onViewCreated before setupRecyclerView and observeApps read it.
     */
    private lateinit var binding: FragmentSelectAppBinding

    /**
     * One instance is kept so the same object is passed to both registerReceiver and
     * unregisterReceiver.
     */
    private val reloadReceiver: ReloadIconReceiver = ReloadIconReceiver()

    private inner class ReloadIconReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The action string must match the IntentFilter registered in setupRecyclerView.
            if ("ACTION_RELOAD_ICON" == intent?.action) {
                adapter?.let {
                    it.clearIconCache()
                    // Rebinds every row after the cache is cleared, because no item positions are
                    // known.
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    // Applies the default popup style, then forces white popup text
    private object TextColorSetter : Consumer<TextView> {
        override fun accept(view: TextView) {
            PopupStyles.DEFAULT.accept(view)
            view.setTextColor(Color.WHITE)
        }
    }

    private fun setupFastScroller() {
        FastScrollerBuilder(binding.recyclerView).setPopupStyle(TextColorSetter).build()
    }

    private fun setupRecyclerView() {
        // Registered on every view setup and unregistered in onDestroyView, so each registration is
        // paired with exactly one unregister.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(reloadReceiver, IntentFilter("ACTION_RELOAD_ICON"))
        // The adapter receives the view's lifecycle scope, so its coroutines end with the view.
        // PREVENT_WHEN_EMPTY delays scroll restore until data has arrived asynchronously.
        adapter = AppListAdapter(requireContext(), viewLifecycleOwner.lifecycleScope).apply {
            setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
        }
        binding.recyclerView.apply {
            setHasFixedSize(true)
            itemAnimator = null
            layoutManager = WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The label is needed because a bare adapter inside apply refers to the RecyclerView's
            // own property.
            adapter = this@SelectAppFragment.adapter
        }.also {
            // Built only after the adapter and layout manager are attached.
            setupFastScroller()
        }
    }

    private fun observeApps() {
        binding.progressBar.show()
        // flowOn moves only the upstream loading to Dispatchers.Default, while onEach runs on the
        // main thread. onCompletion hides the bar on normal end, error or cancellation.
        viewModel.loadAppFlow()
                .flowOn(Dispatchers.Default)
                .onEach { adapter?.setData(it) }
                .onCompletion { binding.progressBar.hide() }
                .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun scrollToTop() {
        binding.recyclerView.let {
            // Scrolls only while the list is idle and not computing a layout; any exception from
            // scrollToPosition(0) is ignored, so a skipped scroll is harmless.
            if (it.scrollState == RecyclerView.SCROLL_STATE_IDLE && !it.isComputingLayout) {
                try {
                    it.scrollToPosition(0)
                } catch (e: Exception) {
                    // Do nothing
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSelectAppBinding.bind(view)
        setupRecyclerView()
        observeApps()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
        (menu.findItem(R.id.action_search).actionView as SearchView).also {
            searchView = it
            viewLifecycleOwner.lifecycleScope.launch {
                // debounce(150) filters only after typing pauses for 150 ms, and mapLatest cancels
                // an unfinished filter when newer text arrives. A null adapter yields a null
                // result, so nothing is dispatched.
                searchView!!.queryTextChanges()
                        .debounce(150)
                        .mapLatest { query -> adapter?.filter(query.toString()) }
                        .flowOn(Dispatchers.Default)
                        .collect { filterResult ->
                            filterResult?.dispatchUpdatesTo(adapter!!)
                            // Runs after every query, so the first match is shown.
                            scrollToTop()
                        }
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        adapter?.clearIconCache()
        // Pairs with the registration in setupRecyclerView, which runs again if the view is
        // recreated.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        searchView?.clearFocus()
        adapter?.reloadApps(binding.recyclerView)
    }
}
