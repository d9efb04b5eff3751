/*
 * Holds the package name, icon and label of one app, either loaded from a ResolveInfo through a
 * PackageManager or supplied directly by the caller.
 */
package app.launcher.theme

import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable

class AppInfo {
    val packageName: String
    val icon: Drawable?
    val label: CharSequence

    /**
     * Icon and label are loaded eagerly here, so each construction queries the package manager.
     */
    constructor(info: ResolveInfo, packageManager: PackageManager) {
        packageName = info.activityInfo.packageName
        icon = info.loadIcon(packageManager)
        label = info.loadLabel(packageManager)
    }

    constructor(
        packageName: String,
        label: CharSequence,
        icon: Drawable?
    ) {
        this.packageName = packageName
        this.label = label
        this.icon = icon
    }
}
