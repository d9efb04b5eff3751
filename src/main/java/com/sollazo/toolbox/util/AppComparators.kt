/*
 * Holds app-wide helpers: a locale-aware sort order for AppEntry items, a reflective call that
 * toggles the recents screen, dp-to-pixel conversion, checks for network, API level and installed
 * packages, and a night-mode choice based on the clock. All helpers are stateless except the
 * shared Collator, which CollatorComparator also reads.
 */
package com.sollazo.toolbox.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.IBinder
import android.os.RemoteException
import android.util.TypedValue
import androidx.appcompat.app.AppCompatDelegate
import com.sollazo.toolbox.database.entity.AppEntry
import java.lang.reflect.InvocationTargetException
import java.text.Collator
import java.util.Calendar
import java.util.Comparator

object AppComparators {
    /**
     * Collator for the default locale, shared with CollatorComparator for sorting by app name.
     */
    internal val collator = Collator.getInstance()

    /**
     * Sorts entries by appName under locale collation rules rather than by raw character codes.
     */
    val comparator: Comparator<AppEntry> = CollatorComparator

    @SuppressLint("PrivateApi")
    @Throws(RemoteException::class, ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)

    fun toggleRecentApps() {
        // Reaches the hidden ServiceManager through reflection and fetches the "statusbar" binder.
        // The binder's interface descriptor names the interface class; its first nested class
        // supplies asInterface, which gives an object whose toggleRecentApps is then invoked. Any
        // reflective or remote failure is thrown to the caller.
        val serviceManagerClass = Class.forName("android.os.ServiceManager")
        val statusBarBinder = serviceManagerClass.getMethod("getService", String::class.java).invoke(serviceManagerClass, "statusbar") as IBinder
        val statusBarClass = Class.forName(statusBarBinder.interfaceDescriptor!!)
        val statusBarObject = statusBarClass.classes[0].getMethod("asInterface", IBinder::class.java).invoke(null, statusBarBinder)
        statusBarClass.getMethod("toggleRecentApps")
                .apply {
                    this.isAccessible = true
                }.invoke(statusBarObject)
    }

    fun dpToPx(context: Context, dp: Float): Int {
        // The result is truncated toward zero, e.g. 10dp at density 2.625 gives 26.25 and returns
        // 26.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Any exception while querying is reported as not connected.
        return try {
            val activeNetwork = cm.activeNetworkInfo
            activeNetwork != null && activeNetwork.isConnected
        } catch (exception: Exception) {
            false
        }
    }

    fun isNougatOrLater(): Boolean = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)

    fun isOreoOrLater(): Boolean = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)

    fun isPackageInstalled(context: Context, targetPackage: String): Boolean {
        return try {
            // Only NameNotFoundException maps to false; any other exception reaches the caller.
            context.packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
            true
        } catch (exception: PackageManager.NameNotFoundException) {
            false
        }

    }

    fun nightModeForTimeOfDay(): Int {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Hours 20 to 23 give night mode; midnight to 19 give day mode, so early morning counts as day.
        return when {
            hour >= 20 -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_NO
        }
    }
}
