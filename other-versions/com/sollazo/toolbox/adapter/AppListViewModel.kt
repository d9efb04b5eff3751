package com.sollazo.toolbox.adapter

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.AndroidViewModel
import com.sollazo.toolbox.database.entity.AppItem
import com.sollazo.toolbox.util.AppSorter
import com.sollazo.toolbox.util.IconStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList

class AppListViewModel(application: Application) : AndroidViewModel(application) {

    private val ownPackageName: String

    // Cache for app icons
    private val iconStore: IconStore

    // Cache for app entries
    private val apps = ArrayList<AppItem>()

    private var loadedCount = 0

    private var loaded = false

    init {
        this.iconStore = IconStore(getApplication())
        this.ownPackageName = application.packageName
    }

    @SuppressLint("WrongConstant")
    private fun loadAppsWithLauncher(context: Context, store: IconStore): Flow<List<AppItem>> {
        return flow {
            if (!loaded) {
                val pm = context.packageManager

                val intent = Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER)

                val matches = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA)

                val len = matches.size
                // Each collection walks every match and adds only entries not in apps yet; when the
                // count is unchanged the list is treated as complete and later calls just re-emit
                // it.
                if (loadedCount != len) {

                    // A newly installed app can sort anywhere, so the whole sorted list is walked
                    // rather than only the part past loadedCount.
                    matches.sortWith(ResolveInfo.DisplayNameComparator(pm))

                    for (i in 0 until len) {
                        val info = matches[i]

                        val packageName = info.activityInfo.applicationInfo.packageName
                        if (packageName != ownPackageName && apps.none { it.getPackageName() == packageName && it.getClassName() == info.activityInfo.name }) {
                            val item = AppItem()
                            item.setPackageName(packageName)
                            item.setClassName(info.activityInfo.name)
                            item.setLabel(info.activityInfo.loadLabel(pm).toString())

                            saveIcon(store, item, info, pm)

                            apps.add(item)
                        }
                    }
                    // Counts every match, including this app's own entry, so it stays aligned
                    // with matches.size rather than with apps.size; the new entries take their
                    // place in name order.
                    loadedCount = len
                    apps.sortWith(AppSorter.comparator())
                } else {
                    loaded = true
                }
            }
            emit(apps)
        }
    }

    // Fallback: lists installed packages through the "pm" shell command
    private fun loadAppsWithShell(context: Context, store: IconStore): Flow<List<AppItem>> {
        return flow<List<AppItem>> {
            if (!loaded) {
                val newApps = ArrayList<AppItem>()
                val pm = context.packageManager

                var process: Process? = null
                var inputStream: InputStream
                var bufReader: BufferedReader? = null
                try {
                    process = Runtime.getRuntime().exec("pm list packages")
                    inputStream = process.inputStream
                    bufReader = BufferedReader(InputStreamReader(inputStream))

                    var line: String? = bufReader.readLine()

                    while (line != null) {
                        // Lines look like "package:name"; taking the text after the first ':' also
                        // keeps the whole line when there is no colon, since indexOf gives -1.
                        val packageNameRaw = line.substring(line.indexOf(':') + 1)
                        // A name that cannot be resolved skips only this package.
                        val packageInfo = try {
                            pm.getPackageInfo(packageNameRaw, 0)
                        } catch (e: PackageManager.NameNotFoundException) {
                            line = bufReader.readLine()
                            continue
                        }
                        val packageName = packageInfo.applicationInfo.packageName
                        val launchIntent = pm.getLaunchIntentForPackage(packageName)
                        if (launchIntent != null) {
                            val info = pm.resolveActivity(launchIntent, 0)

                            // Compares the raw name from the shell output, while the stored name
                            // comes from the resolved activity.
                            if (info != null && packageNameRaw != ownPackageName) {
                                val item = AppItem()
                                item.setPackageName(info.activityInfo.applicationInfo.packageName)
                                item.setClassName(info.activityInfo.name)
                                item.setLabel(info.activityInfo.loadLabel(pm).toString())

                                saveIcon(store, item, info, pm)

                                newApps.add(item)
                            }
                        }
                        line = bufReader.readLine()
                    }

                    process.waitFor()

                    // Equal sizes mark loading as done; otherwise the old and new entries are
                    // merged, each app once, and sorted by AppSorter, then replace apps' contents.
                    if (apps.size != newApps.size) {
                        val allApps = ArrayList<AppItem>(newApps)
                        allApps.addAll(apps)
                        allApps.sortWith(AppSorter.comparator())

                        // apps is cleared first, since the merged list already holds its entries.
                        apps.clear()
                        apps.addAll(allApps.distinctBy { Pair(it.getPackageName(), it.getClassName()) })
                    } else {
                        loaded = true
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        bufReader?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    process?.destroy()
                }
            }
            emit(apps)
        }
    }

    private fun loadApps(context: Context, store: IconStore): Flow<List<AppItem>> {
        // Flow building is lazy, so the try only catches exceptions thrown while creating the
        // launcher flow; errors raised once the flow is collected reach the shell fallback
        // through catch.
        return try {
            this.loadAppsWithLauncher(context, store).catch { emitAll(loadAppsWithShell(context, store)) }
        } catch (e: Exception) {
            this.loadAppsWithShell(context, store)
        }
    }

    private fun saveIcon(store: IconStore, item: AppItem, info: ResolveInfo, pm: PackageManager) {
        // The icon file name is built from both the package and the class, so each launcher
        // activity gets its own cached icon, and an existing file is never rewritten.
        if (!store.getIconFile(store.makeIconName(item.getPackageName(), item.getClassName())).exists()) {
            val drawable = info.loadIcon(pm)
            store.saveIcon(drawable.toBitmap(), store.makeIconName(item.getPackageName(), item.getClassName()))
        }
    }

    fun loadAppFlow(): Flow<List<AppItem>> {
        val application = getApplication<Application>()
        return this.loadApps(application, iconStore)
    }
}
