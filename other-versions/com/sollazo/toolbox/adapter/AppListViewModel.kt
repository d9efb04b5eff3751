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
                // Each collection resumes at loadedCount, so a repeat call adds only entries past
                // that index; when the count is unchanged the list is treated as complete and
                // later calls just re-emit it.
                if (loadedCount != len) {

                    // The list is sorted before slicing from loadedCount, so a newly installed app
                    // that sorts earlier shifts indexes and an already added entry can be picked
                    // up again.
                    matches.sortWith(ResolveInfo.DisplayNameComparator(pm))

                    for (i in loadedCount until len) {
                        val info = matches[i]

                        val packageName = info.activityInfo.applicationInfo.packageName
                        if (packageName != ownPackageName) {
                            val item = AppItem()
                            item.setPackageName(packageName)
                            item.setClassName(info.activityInfo.name)
                            item.setLabel(info.activityInfo.loadLabel(pm).toString())

                            saveIcon(store, item, info, pm)

                            apps.add(item)
                        }
                        // Counts every match, including this app's own entry, so it stays aligned
                        // with matches.size rather than with apps.size.
                        loadedCount++
                    }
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

                var process: Process?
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
                        // Throws for a name that cannot be resolved; that exception ends the whole
                        // loop in the catch below, not just this package.
                        val packageInfo = pm.getPackageInfo(packageNameRaw, 0)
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
                    // merged and sorted by AppSorter, then appended to apps.
                    if (apps.size != newApps.size) {
                        val allApps = ArrayList<AppItem>(newApps)
                        allApps.addAll(apps)
                        allApps.sortWith(AppSorter.comparator())

                        // apps is not cleared first, so its earlier contents remain ahead of the
                        // merged list.
                        apps.addAll(allApps)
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
                }
            }
            emit(apps)
        }
    }

    private fun loadApps(context: Context, store: IconStore): Flow<List<AppItem>> {
        // Flow building is lazy, so this only catches exceptions thrown while creating the
        // launcher flow; errors raised once the flow is collected do not reach the shell fallback.
        return try {
            this.loadAppsWithLauncher(context, store)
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
