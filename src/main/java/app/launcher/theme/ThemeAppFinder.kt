/*
 * Finds installed apps that answer fixed theme actions, or main-launcher intents carrying fixed
 * theme categories, and merges both query passes into one map keyed by package name.
 */
package app.launcher.theme

import android.content.Context
import android.content.Intent

object ThemeAppFinder {
    // Collects theme/icon pack apps by package name, matching known launcher theme actions and categories.
    fun findThemes(context: Context): Map<String, AppInfo> {
        val intent = Intent()
        val themePackages = HashMap<String, AppInfo>()
        val pm = context.packageManager
        for (action in THEME_ACTIONS) {
            intent.action = action
            for (info in pm.queryIntentActivities(intent, 0)) {
                // Later matches for the same package overwrite earlier ones, so the entry from the
                // last query that returned it wins.
                themePackages[info.activityInfo.packageName] = AppInfo(info, pm)
            }
        }

        val intentMain = Intent(Intent.ACTION_MAIN)
        for (category in THEME_CATEGORIES) {
            intentMain.addCategory(category)
            for (info in pm.queryIntentActivities(intentMain, 0)) {
                themePackages[info.activityInfo.packageName] = AppInfo(info, pm)
            }
            // Without this removal, categories would accumulate and the intent would match only
            // activities declaring all of them.
            intentMain.removeCategory(category)
        }
        return themePackages
    }

    private val THEME_ACTIONS = arrayOf(
            "org.adw.launcher.THEMES",
            "com.gau.go.launcherex.theme")
    private val THEME_CATEGORIES = arrayOf(
            "com.fede.launcher.THEME_ICONPACK",
            "com.anddoes.launcher.THEME",
            "com.teslacoilsw.launcher.THEME")
}
