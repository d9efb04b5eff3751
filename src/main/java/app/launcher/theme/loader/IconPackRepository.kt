/*
 * Builds the icon pack list for the picker: the packs ThemeAppFinder.findThemes returns, sorted by
 * label, optionally followed by a store search entry.
 */
package app.launcher.theme.loader

import android.content.Context
import app.launcher.theme.AppInfo
import app.launcher.theme.ThemeAppFinder
import com.sollazo.toolbox.R
import com.sollazo.toolbox.util.getAppIcon

object IconPackRepository {

    /**
     * The store search link that ends the list of getIconPacks. It is opened, not stored.
     */
    const val STORE_SEARCH = "market://search?q=Icon+Pack"

    /**
     * The installed icon packs, sorted by label. Reads the package manager, so call it off the
     * main thread.
     */
    fun getInstalledIconPacks(context: Context): List<AppInfo> {
        // Lowercasing puts "apex" before "Beta"; a plain sort would put every capitalised label
        // first.
        return ThemeAppFinder.findThemes(context).values.sortedBy { it.label.toString().lowercase() }
    }

    /**
     * The installed icon packs followed by one entry that searches the store for more.
     */
    fun getIconPacks(context: Context): List<AppInfo> {
        // The store entry is appended after sorting, so it always comes last. Its icon is null
        // when the Play Store package is absent, because getAppIcon returns null on failure.
        return getInstalledIconPacks(context) + AppInfo(
            STORE_SEARCH,
            context.getString(R.string.icon_pack_store_search),
            context.getAppIcon("com.android.vending")
        )
    }
}
