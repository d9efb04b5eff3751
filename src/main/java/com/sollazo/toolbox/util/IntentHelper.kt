package com.sollazo.toolbox.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.sollazo.toolbox.R

/**
 * Exceptions from startActivity, such as no app handling the intent, propagate to the caller.
 */
class IntentHelper(private val context: Context) {

    companion object {
        /**
         * Get current app version
         */
        fun getVersionName(context: Context): String {
            return try {
                // Falls back to an empty string when this package cannot be found.
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
        }
    }

    /**
     * Open the developer's Play Store page
     */
    fun openDeveloperPage() {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"))

        context.startActivity(browserIntent)
    }

    /**
     * Open play store listing for app by package name
     *
     * @param appPackageName is App Package you want to open
     */
    fun openPlayStoreListing(appPackageName: String) {
        // The market scheme needs an installed app that handles it. The package name is inserted
        // unencoded.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))

        context.startActivity(browserIntent)
    }

    /**
     * Share link your app
     */
    fun shareAppLink(linkApp: String) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.resources.getString(R.string.app_name))
        sharingIntent.putExtra(Intent.EXTRA_TEXT, linkApp)

        // The chooser appears every time, even when a default share target exists. Its title is a
        // fixed string, not a resource.
        context.startActivity(Intent.createChooser(sharingIntent, "Share App Via"))
    }
}
