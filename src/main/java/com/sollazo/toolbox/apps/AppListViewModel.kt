/*
 * Builds the list of launchable apps, first by querying the package manager for launcher
 * activities and, if that flow fails, by parsing `pm list packages` output. Both loaders fill the
 * shared apps list, save each icon to the cache when missing, and emit that list. lastCount and
 * upToDate persist across calls to getAppsFlow: once a load finds no change, later collections
 * re-emit the stored list without querying.
 */
package com.sollazo.toolbox.apps

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.AndroidViewModel
import com.sollazo.toolbox.database.entity.AppEntry
import com.sollazo.toolbox.util.IconCacheHelper
import com.sollazo.toolbox.util.SystemUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class AppListViewModel(application: Application) : AndroidViewModel(application) {

    private val iconCache = IconCacheHelper(application)
    /**
     * Kept across calls and re-sorted with SystemUtils.nameComparator after each change.
     */
    private val apps = mutableListOf<AppEntry>()

    /**
     * Starts at 0, so the first query runs unless it finds no launcher activities; e.g. 42 found
     * sets 42, and a later 42 marks the list up to date.
     */
    private var lastCount = 0
    /**
     * Once true, neither loader queries again for the life of this ViewModel.
     */
    private var upToDate = false

    private val ownPackageName = application.packageName

    /**
     * An exception while collecting the package-manager flow is caught by catch, which emits the
     * shell flow instead.
     */
    private fun loadApps(context: Context, iconCache: IconCacheHelper): Flow<List<AppEntry>> {
        return try {
            loadAppsFromPackageManager(context, iconCache).catch { emitAll(loadAppsViaShell(context, iconCache)) }
        } catch (e: Exception) {
            loadAppsViaShell(context, iconCache)
        }
    }

    /**
     * Fallback that lists installed packages with the `pm list packages` shell command
     * and keeps those that have a launcher activity.
     */
    private fun loadAppsViaShell(context: Context, iconCache: IconCacheHelper) = flow {
        if (!upToDate) {
            val listed = mutableListOf<AppEntry>()
            val pm = context.packageManager
            var reader: BufferedReader? = null
            try {
                // Each output line has the form "package:name".
                val process = Runtime.getRuntime().exec("pm list packages")
                reader = BufferedReader(InputStreamReader(process.inputStream))
                var line: String? = reader.readLine()
                while (line != null) {
                    // "package:com.example" gives "com.example"; a line without a colon is kept
                    // whole because indexOf returns -1.
                    val packageName = line.substring(line.indexOf(':') + 1)
                    // An unknown package throws from getPackageInfo, which ends the loop and skips
                    // the remaining lines.
                    val launchIntent = pm.getLaunchIntentForPackage(
                        pm.getPackageInfo(packageName, 0).applicationInfo.packageName
                    )
                    if (launchIntent != null) {
                        val ri = pm.resolveActivity(launchIntent, 0)
                        if (ri != null && packageName != ownPackageName) {
                            val appItem = AppEntry().apply {
                                this.packageName = ri.activityInfo.applicationInfo.packageName
                                this.activityName = ri.activityInfo.name
                                this.appName = ri.activityInfo.loadLabel(pm).toString()
                            }
                            cacheIcon(iconCache, appItem, ri, pm)
                            listed += appItem
                        }
                    }
                    line = reader.readLine()
                }
                // Waits for the process to exit before comparing.
                process.waitFor()
                // On the first run apps is empty, so e.g. 30 listed entries differ and get merged.
                if (apps.size != listed.size) {
                    // union keeps one copy of entries that compare equal under AppEntry's equals.
                    val union = listed union apps
                    apps.clear()
                    apps.addAll(union.sortedWith(SystemUtils.nameComparator))
                } else {
                    upToDate = true
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // Emits apps even when the read failed or nothing was read.
        emit(apps)
    }

    @SuppressLint("WrongConstant")
    private fun loadAppsFromPackageManager(
        context: Context,
        iconCache: IconCacheHelper
    ) = flow {
        if (!upToDate) {
            val pm = context.packageManager
            val mainIntent = Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
            // Yields one entry per launcher activity, so an app with two launcher activities
            // counts twice.
            val list = pm.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA)
            val launcherCount = list.size

            // Only a change in the count reloads; an equal count marks the list up to date.
            if (lastCount != launcherCount) {
                // Sort by display label, then add only the entries not loaded yet (a new app can
                // sort anywhere, not only past the last loaded count)
                list.sortWith(ResolveInfo.DisplayNameComparator(pm))

                for (ri in list) {
                    val packageName = ri.activityInfo.applicationInfo.packageName

                    // Matching on package plus activity lets a repeat load add only new entries.
                    if (packageName != ownPackageName && apps.none { it.packageName == packageName && it.activityName == ri.activityInfo.name }) {
                        val appItem = AppEntry().apply {
                            this.packageName = packageName
                            this.activityName = ri.activityInfo.name
                            this.appName = ri.activityInfo.loadLabel(pm).toString()
                        }

                        cacheIcon(iconCache, appItem, ri, pm)
                        apps += appItem
                    }
                }
                // Counts this app's own entry too, so it stays comparable to the list size; the
                // new entries take their place in label order.
                lastCount = launcherCount
                apps.sortWith(SystemUtils.nameComparator)
            } else {
                upToDate = true
            }
        }
        emit(apps)
    }

    private fun cacheIcon(
        iconCache: IconCacheHelper,
        appItem: AppEntry,
        ri: ResolveInfo,
        pm: PackageManager
    ) {
        // The icon is saved only when no cached file exists for this package and activity key.
        if (!iconCache.getIconFile(iconCache.getIconKey(appItem.packageName, appItem.activityName)).exists()) {
            iconCache.saveBitmap(ri.loadIcon(pm).toBitmap(), iconCache.getIconKey(appItem.packageName, appItem.activityName))
        }
    }

    /**
     * Each call builds a fresh flow; loading happens when it is collected.
     */
    fun getAppsFlow(): Flow<List<AppEntry>> {
        return loadApps(getApplication(), iconCache)
    }
}
