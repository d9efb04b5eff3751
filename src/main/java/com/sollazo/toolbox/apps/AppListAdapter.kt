/*
 * Backs a searchable, checkable list of app entries. Each row shows the entry's name and icon,
 * with the current search text highlighted in the name. Tapping a row adds the entry to or removes
 * it from the app database, then asks the running service to refresh its icons. The first list
 * passed to updateData is kept as the master list that filter and resetEntries work from. Icons
 * and checked states are loaded on the IO dispatcher, and the views are updated back on the
 * scope's dispatcher.
 */
package com.sollazo.toolbox.apps

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sollazo.toolbox.R
import com.sollazo.toolbox.binding.AppItemBinding
import com.sollazo.toolbox.database.AppDaoProvider
import com.sollazo.toolbox.database.dao.AppDao
import com.sollazo.toolbox.database.entity.AppEntry
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.util.AppDiffCallback
import com.sollazo.toolbox.util.IconCacheHelper
import com.sollazo.toolbox.util.IconLoader
import com.sollazo.toolbox.util.setSpannableTextAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.zhanghai.android.fastscroll.PopupTextProvider

class AppListAdapter(
    private val context: Context,
    val scope: CoroutineScope
) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>(), PopupTextProvider {

    /**
     * Rows currently displayed. It is either the latest updateData list, a filtered subset of
     * allEntries, or allEntries itself.
     */
    private var entries: List<AppEntry> = mutableListOf()
    private val allEntries = mutableListOf<AppEntry>()

    private val appDao: AppDao = AppDaoProvider.getDao(context)
    private val iconHelper = IconCacheHelper(context)
    private val iconLoader = IconLoader(iconHelper)
    private val resources: Resources = context.resources
    private val iconSize = resources.getDimensionPixelSize(R.dimen.icon_size)
    private var lastQuery: String? = null

    /**
     * Replaces the displayed rows without a diff. It also seeds the master list, but only while
     * that list is still empty.
     */
    fun updateData(newData: List<AppEntry>) {
        entries = newData
        notifyDataSetChanged()

        // store the full list one time
        if (allEntries.isEmpty())
            // Later calls leave the master list unchanged. A call with an empty list leaves it
            // empty, so the next non-empty call seeds it.
            allEntries.addAll(newData)
    }

    fun clearCache() = iconLoader.clearMemoryCache()

    /**
     * The caller must dispatch the returned diff to this adapter. entries is already swapped by
     * the time the method returns.
     */
    fun filter(query: String?): DiffUtil.DiffResult {
        val filterList = if (query.isNullOrEmpty()) {
            allEntries
        } else {
            // match the query literally, ignoring case
            val re = Regex(Regex.escape(query), RegexOption.IGNORE_CASE)
            allEntries.filter { re.containsMatchIn(it.appName) }
        }
        // The diff must be computed against the old entries before they are replaced, or it would
        // compare the new list with itself.
        val diffResult = DiffUtil.calculateDiff(AppDiffCallback(entries, filterList))
        entries = filterList
        // The stored query is read by bind to decide what to highlight.
        lastQuery = query
        return diffResult
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val binding = AppItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppViewHolder(binding)
    }

    override fun getItemCount(): Int = entries.size

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Clears the highlight query and restores the master list with an animated diff. The list is
     * then scrolled to the top once the coroutine runs.
     */
    fun resetEntries(rv: RecyclerView?) {
        lastQuery = null
        scope.launch {
            val newData = allEntries
            val result = DiffUtil.calculateDiff(AppDiffCallback(entries, newData))
            entries = newData
            result.dispatchUpdatesTo(this@AppListAdapter)
            rv?.scrollToPosition(0)
        }
    }

    object HighlightHelper {
        /**
         * Only the first case-insensitive occurrence is styled. For example, query "ca" in
         * "Camera" colours and bolds characters 0 to 2.
         */
        fun highlightName(query: String?, name: String?, highlightColor: Int): SpannableString {
            val spannable = SpannableString(name)
            if (name.isNullOrBlank() || query.isNullOrEmpty() || query.isBlank() || !name.contains(query, ignoreCase = true)) {
                spannable.removeSpan(ForegroundColorSpan(highlightColor))
                spannable.removeSpan(boldSpan)
                return spannable
            }
            val start = name.indexOf(query, ignoreCase = true)
            val end = start + query.length
            spannable.setSpan(ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
        }

        /**
         * Forces the alpha to 255, so the highlight uses the text colour made fully opaque.
         */
        fun withAlpha(color: Int) = ColorUtils.setAlphaComponent(color, 255)

        /**
         * A single StyleSpan instance is shared by every highlighted name.
         */
        private val boldSpan = StyleSpan(Typeface.BOLD)
    }

    inner class AppViewHolder(private val itemBinding: AppItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        private lateinit var appEntry: AppEntry
        private var bindJob: Job? = null

        init {
            itemBinding.root.setOnClickListener {
                onItemClick(it)
            }
        }

        // Toggle checkbox and add/remove item from data
        private fun onItemClick(v: View?) {
            // The switch is flipped immediately, and the database work follows asynchronously.
            val isChecked = !itemBinding.chooseAppSwitch.isChecked
            itemBinding.chooseAppSwitch.isChecked = isChecked

            scope.launch {
                withContext(Dispatchers.IO) {
                    if (isChecked) {
                        // The row id returned by insert is stored back on the entry.
                        val pk = appDao.insert(appEntry)
                        appEntry.appId = pk.toInt()
                    } else {
                        appDao.deleteByPackageAndActivity(appEntry.packageName, appEntry.activityName)
                    }
                }
                // The refresh happens only when a service instance exists, and only after a 300 ms
                // wait.
                ToolBoxService.getInstance()?.let {
                    delay(300)
                    it.refreshIcons()
                }
            }
        }

        fun bind(position: Int) {
            // onItemClick acts on whichever entry was bound most recently.
            appEntry = entries[position]

            // bind app name
            val nameText = HighlightHelper.highlightName(lastQuery, appEntry.appName, HighlightHelper.withAlpha(itemBinding.appNameText.currentTextColor))
            setSpannableTextAsync(itemBinding.appNameText, nameText)

            // A rebind cancels the lookups of the entry this row showed before.
            val entry = appEntry
            bindJob?.cancel()
            bindJob = scope.launch {
                // bind icon
                val iconDrawable = withContext(Dispatchers.IO) {
                    val iconKey = iconHelper.getIconKey(entry.packageName, entry.activityName)
                    val bitmap = iconLoader.loadIcon(iconKey)
                    // The loaded bitmap, or null, is also stored on the entry itself.
                    entry.icon = bitmap
                    return@withContext if (bitmap != null) {
                        BitmapDrawable(resources, bitmap).apply {
                            setBounds(0, 0, iconSize, iconSize)
                        }
                    } else null
                }
                itemBinding.appNameText.setCompoundDrawablesRelative(iconDrawable, null, null, null)

                // bind checked status
                val existingID = withContext(Dispatchers.IO) {
                    return@withContext appDao.findId(entry.packageName, entry.activityName)
                }

                // The switch is checked exactly when the database holds an id for this package and
                // activity.
                itemBinding.chooseAppSwitch.isChecked = existingID != null
            }
        }
    }

    /**
     * Returns the first character of the name for the fast-scroll popup. An empty name or an
     * out-of-range position yields "".
     */
    override fun getPopupText(position: Int): String {
        return try {
            entries[position].appName.first().toString()
        } catch (e: Exception) {
            return ""
        }
    }
}
