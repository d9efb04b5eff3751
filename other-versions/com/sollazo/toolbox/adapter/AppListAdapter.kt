/*
 * Shows a searchable list of app entries in a RecyclerView, where each row has a highlighted name,
 * an icon loaded in the background and a switch that adds the entry to the app database or removes
 * it. setData supplies the visible list, and its first non-empty call also fills the unfiltered
 * copy that filter and reloadApps later diff against. Binding loads the icon and the selected
 * state on IO coroutines in the given scope. A row tap writes to the database and then asks the
 * running ToolBoxService, if any, to update. searchText is shared by filtering and binding, so
 * highlights follow the current query.
 */
package com.sollazo.toolbox.adapter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sollazo.toolbox.R
import com.sollazo.toolbox.binding.ListItemSelectedAppBinding
import com.sollazo.toolbox.database.AppDatabase
import com.sollazo.toolbox.database.entity.AppEntry
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.util.AppDiffCallback
import com.sollazo.toolbox.util.BitmapLoader
import com.sollazo.toolbox.util.IconCache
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
        val coroutineScope: CoroutineScope)
    : RecyclerView.Adapter<AppListAdapter.AppViewHolder>(), PopupTextProvider {

    /**
     * Rows currently shown. setData, filter and reloadApps replace the whole list rather than
     * editing it in place.
     */
    private var apps: MutableList<AppEntry> = ArrayList()
    /**
     * Unfiltered list, filled only by the first setData call that brings entries. It is the source
     * for every filter and reload.
     */
    private val fullAppList: MutableList<AppEntry> = ArrayList()
    private var searchText: String? = null

    private val appDao = AppDatabase.getInstance(context)

    private val iconHelper = IconCache(context)

    private val iconLoader = BitmapLoader(iconHelper)

    private val resources = context.resources

    private val iconSize = resources.getDimensionPixelSize(R.dimen.icon_size)

    fun setData(newData: MutableList<AppEntry>) {
        apps = newData
        notifyDataSetChanged()

        // Once it is filled, later setData calls change only the visible rows, so filtering still
        // works from the first data set.
        if (fullAppList.isEmpty()) {
            fullAppList.addAll(newData)
        }
    }

    fun clearIconCache() {
        iconLoader.clearCache()
    }

    /**
     * Replaces apps and searchText at once but dispatches nothing. The caller must apply the
     * returned result to this adapter so the rows match the new list.
     */
    fun filter(keyword: String?): DiffUtil.DiffResult {
        val newIcons: MutableList<AppEntry> = when {
            keyword != null && keyword.isNotEmpty() -> {
                // The keyword is matched literally, the same way it is highlighted
                val regexp = Regex(Regex.escape(keyword), setOf(RegexOption.IGNORE_CASE))
                // For example, the keyword "a.b" matches "A.B tools" but not "axb", because the
                // dot is escaped.
                fullAppList.filter { regexp.containsMatchIn(it.name) } as MutableList<AppEntry>
            }
            else -> fullAppList
        }

        // The old visible list is passed first and the new one second, so the result describes
        // moving from the current rows to the filtered rows.
        val result = DiffUtil.calculateDiff(AppDiffCallback(apps, newIcons))
        apps = newIcons
        searchText = keyword
        return result
    }

    object SpanHelper {

        private val boldSpan = StyleSpan(Typeface.BOLD)

        fun withFullAlpha(color: Int): Int {
            return ColorUtils.setAlphaComponent(color, 255)
        }

        // Colors and bolds the first case-insensitive occurrence of the keyword in the text
        fun highlight(keyword: String?, text: String?, color: Int): SpannableString {
            val target = SpannableString(text)
            // A null or blank name or keyword gives a plain copy of the text with no highlight.
            if (text.isNullOrBlank() || keyword.isNullOrEmpty() || keyword.isNullOrBlank()) {
                target.removeSpan(ForegroundColorSpan(color))
                target.removeSpan(boldSpan)
            } else {
                // The keyword "box" in "ToolBox" gives start 4 and end 7, so "Box" is colored and
                // bolded.
                val start = text.indexOf(keyword, 0, true)
                val end = start + keyword.length
                target.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                target.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return target
        }
    }

    inner class AppViewHolder(private val itemBinding: ListItemSelectedAppBinding)
        : RecyclerView.ViewHolder(itemBinding.root) {
        private lateinit var appEntry: AppEntry
        private var bindJob: Job? = null

        inner class SwitchClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                // The switch flips at once on screen, before the database write below has
                // finished.
                val newChecked = !itemBinding.switchChooseApp.isChecked
                itemBinding.switchChooseApp.isChecked = newChecked

                coroutineScope.launch {
                    withContext(Dispatchers.IO) {
                        if (newChecked) {
                            // The new row id is stored back on the entry.
                            val id = appDao.insertApp(appEntry)
                            appEntry.id = id.toInt()
                        } else {
                            appDao.deleteApp(appEntry.packageName, appEntry.className)
                        }
                    }
                    // The service is told to update only when an instance exists, and only after a
                    // 300 ms pause.
                    val instance = ToolBoxService.instance
                    if (instance != null) {
                        delay(300)
                        instance.updateState()
                    }
                }
            }
        }

        init {
            itemBinding.root.setOnClickListener(SwitchClickListener())
        }

        fun bind(position: Int) {
            // The entry is reassigned each time the holder is reused. A rebind cancels the earlier
            // bind job, and the job below works on its own entry, so it never touches the newer one.
            appEntry = apps[position]
            val entry = appEntry

            // The highlight uses the label's current text color with its alpha forced to 255.
            val targetSpan = SpanHelper.withFullAlpha(itemBinding.txtAppName.currentTextColor)
            val spanText = SpanHelper.highlight(searchText, appEntry.name, targetSpan)

            setSpannableTextAsync(itemBinding.txtAppName, spanText)

            bindJob?.cancel()
            bindJob = coroutineScope.launch {
                val appResult = withContext(Dispatchers.IO) {
                    // The icon is looked up by a name built from the package and class. The result
                    // is also kept on entry.icon.
                    val loadBitmap = iconLoader.loadBitmap(iconHelper.makeIconName(entry.packageName, entry.className))
                    entry.icon = loadBitmap
                    if (loadBitmap != null) {
                        val drawable = BitmapDrawable(resources, loadBitmap)
                        drawable.setBounds(0, 0, iconSize, iconSize)
                        drawable
                    } else {
                        null
                    }
                }

                // A null drawable clears any icon left over from the entry this recycled holder
                // showed before.
                itemBinding.txtAppName.setCompoundDrawablesRelative(appResult, null, null, null)

                val hasChoose = withContext(Dispatchers.IO) {
                    appDao.findSelected(entry.packageName, entry.className)
                }
                // The switch shows checked only when the database has a selected row for this
                // package and class.
                itemBinding.switchChooseApp.isChecked = hasChoose != null
            }
        }
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ListItemSelectedAppBinding.inflate(layoutInflater, parent, false)
        return AppViewHolder(binding)
    }

    override fun getItemCount() = apps.size

    /**
     * Clears the query and restores the full list. The diff is computed and dispatched in the
     * given scope, and the list then scrolls to the top.
     */
    fun reloadApps(recyclerView: RecyclerView?) {
        searchText = null
        coroutineScope.launch {
            val result = DiffUtil.calculateDiff(AppDiffCallback(apps, fullAppList))
            apps = fullAppList
            result.dispatchUpdatesTo(this@AppListAdapter)
            recyclerView?.scrollToPosition(0)
        }
    }

    /**
     * Gives the fast-scroll bubble the first letter of the name. An empty name or an out-of-range
     * position yields an empty string.
     */
    override fun getPopupText(position: Int): String {
        return try {
            apps[position].name.first().toString()
        } catch (e: Exception) {
            ""
        }
    }
}
