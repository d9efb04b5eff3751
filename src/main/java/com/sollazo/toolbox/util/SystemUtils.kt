/*
 * Holds unrelated device helpers: a locale-aware comparator for app names, a reflection call that
 * toggles the recents screen, dp conversion, a connectivity check, OS version checks, a package
 * lookup and an hour-based night mode choice. SystemUtils is a stateless object apart from the
 * shared Collator.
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

object SystemUtils {
    /**
     * Created once with the default locale, so a later locale change is not reflected in the sort
     * order.
     */
    private val collator = Collator.getInstance()

    /**
     * Sorts AppEntry items by appName using the Collator's language-aware ordering rather than raw
     * character codes.
     */
    val nameComparator = Comparator<AppEntry> { a1, a2 -> compareByName(a1, a2) }

    private fun compareByName(a1: AppEntry, a2: AppEntry): Int {
        return collator.compare(a1.appName, a2.appName)
    }

    /**
     * Toggles the recent apps screen through the hidden status bar service
     */
    @SuppressLint("PrivateApi")
    @Throws(
        RemoteException::class,
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun toggleRecentApps() {
        // ServiceManager.getService("statusbar") returns the raw binder of the status bar service.
        val clazz = Class.forName("android.os.ServiceManager")
        val method = clazz.getMethod("getService", String::class.java)
        val binder = method.invoke(clazz, "statusbar") as IBinder

        // The binder's interface descriptor names the interface class. A null descriptor throws
        // here.
        val statusBarClazz = Class.forName(binder.interfaceDescriptor!!)
        // The first nested class is taken as the one that provides asInterface to wrap the binder.
        val statusBarStub = statusBarClazz.classes[0]
        val asInterfaceMethod = statusBarStub.getMethod("asInterface", IBinder::class.java)
        val statusBarService = asInterfaceMethod.invoke(null, binder)

        // Any failure in these reflective steps reaches the caller as one of the declared
        // exceptions.
        val toggleRecentAppsMethod = statusBarClazz.getMethod("toggleRecentApps")
        toggleRecentAppsMethod.isAccessible = true

        toggleRecentAppsMethod.invoke(statusBarService)
    }

    /**
     * Convert dp to px unit
     */
    fun dpToPx(context: Context, dp: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /**
     * Check current device has internet connected
     *
     * @param context Application context
     *
     * @return boolean
     */
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Any exception while reading network state is reported as not connected.
        return try {
            val netInfo = cm.activeNetworkInfo

            // No active network also yields false.
            netInfo?.isConnected ?: false
        } catch (e: Exception) {
            false
        }
    }

    fun isAtLeastNougat(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    fun isAtLeastOreo(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    /**
     * Check package app is installed?
     */
    fun isPackageInstalled(context: Context, targetPackage: String) = try {
        // Finding the package info is enough to report it as installed. NameNotFoundException
        // means not installed.
        context.packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)

        true
    } catch (ex: PackageManager.NameNotFoundException) {
        false
    }

    fun nightModeForTimeOfDay(): Int {
        // The hour is taken from the default time zone and ranges from 0 to 23.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

        // Night mode from 20:00 to 23:59 and day mode for every other hour, including early morning.
        return if (hour >= 20) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
    }
}
