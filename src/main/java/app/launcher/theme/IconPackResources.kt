/*
 * Reads another installed app's resources to turn appfilter entries into drawables. loadIconPack
 * only records the package name, and init fetches that package's Resources. loadIconMap and
 * getDrawable then resolve names against those Resources with getIdentifier. Both fields are
 * lateinit, so reading either before it is set throws UninitializedPropertyAccessException.
 */
package app.launcher.theme

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Reads one installed icon pack: its appfilter (res/xml/appfilter.xml, else assets/appfilter.xml)
 * maps "ComponentInfo{package/activity}" to a drawable name inside the pack. Call loadIconPack,
 * then init, before loadIconMap or getDrawable.
 */
class IconPackResources {

    private lateinit var packageName: String
    private lateinit var packResources: Resources

    fun loadIconPack(packageName: String) {
        this.packageName = packageName
    }

    /**
     * Throws PackageManager.NameNotFoundException when the pack is not installed.
     */
    fun init(context: Context) {
        packResources = context.packageManager.getResourcesForApplication(packageName)
    }

    /**
     * Adds every component -> drawable entry of the pack's appfilter to map. A pack without an
     * appfilter adds nothing.
     */
    fun loadIconMap(map: MutableMap<String, String>) {
        // A null parser means neither appfilter exists, so map is left as it was.
        val parser = openAppFilter() ?: return
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            // Only item start tags are read, and their attributes are matched by name alone, with
            // no namespace check.
            if (event == XmlPullParser.START_TAG && parser.name == "item") {
                val component = parser.getAttributeValue(null, "component")
                val drawable = parser.getAttributeValue(null, "drawable")
                // An entry with a missing or empty attribute is skipped. A repeated component
                // keeps the drawable of its last entry.
                if (!component.isNullOrEmpty() && !drawable.isNullOrEmpty()) {
                    map[component] = drawable
                }
            }
            event = parser.next()
        }
    }

    /**
     * The pack's drawable of that name, or null when the pack has none.
     */
    fun getDrawable(drawableName: String): Drawable? {
        val id = packResources.getIdentifier(drawableName, "drawable", packageName)
        // getIdentifier gives 0 when the pack has no drawable by that name.
        if (id == 0) return null
        return try {
            ResourcesCompat.getDrawable(packResources, id, null)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    private fun openAppFilter(): XmlPullParser? {
        val id = packResources.getIdentifier("appfilter", "xml", packageName)
        // When both exist, the compiled res/xml version wins over the assets copy.
        if (id != 0) return packResources.getXml(id)
        // Any failure opening the asset or setting up the parser, such as a missing file, gives
        // null.
        return try {
            XmlPullParserFactory.newInstance().newPullParser().apply {
                setInput(packResources.assets.open("appfilter.xml"), null)
            }
        } catch (e: Exception) {
            null
        }
    }
}
