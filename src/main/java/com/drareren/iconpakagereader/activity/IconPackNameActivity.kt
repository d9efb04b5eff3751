/*
 * Lets the user pick an icon from an installed icon pack and returns it as a bitmap. onCreate
 * loads the packs on the IO dispatcher, fills the horizontal pack strip and opens the first pack.
 * Tapping a pack calls showIconPack, which records selectedPack, re-highlights the strip and loads
 * that pack's drawable names off the main thread into the grid. The pack adapter reads
 * selectedPack for its highlight, and showIconPack reads it again to drop results for a pack that
 * is no longer selected. Tapping a grid cell calls returnIcon, which sets the result and finishes.
 */
package com.drareren.iconpakagereader.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.launcher.theme.AppInfo
import app.launcher.theme.IconPackResources
import app.launcher.theme.loader.IconPackRepository
import com.drareren.iconpakagereader.customview.WrapContentGridLayoutManager
import com.sollazo.toolbox.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists the installed icon packs and shows the chosen pack's icons in a grid. A tapped icon is
 * returned as the Bitmap extra ICON_PACK_BITMAP_ICON_EXTRA with RESULT_OK; back returns
 * RESULT_CANCELED.
 */
class IconPackNameActivity : AppCompatActivity() {

    private lateinit var iconPackList: RecyclerView
    private lateinit var iconGrid: RecyclerView
    private lateinit var txtNoIconPack: TextView

    /**
     * Package of the pack whose icons are shown or being loaded; null until the first pack is
     * opened.
     */
    private var selectedPack: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_icon_pack_name)
        setTitle(R.string.icon_pack_name_activity_title)

        iconPackList = findViewById(R.id.iconPackList)
        iconGrid = findViewById(R.id.iconGrid)
        txtNoIconPack = findViewById(R.id.txtNoIconPack)

        iconPackList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        iconGrid.layoutManager = WrapContentGridLayoutManager(this, SPAN_COUNT)

        // lifecycleScope cancels this when the activity is destroyed. The view updates after
        // withContext run back on the main thread.
        lifecycleScope.launch {
            val packs = withContext(Dispatchers.IO) {
                IconPackRepository.getInstalledIconPacks(this@IconPackNameActivity)
            }
            // With no packs the message shows and no grid is loaded.
            txtNoIconPack.visibility = if (packs.isEmpty()) View.VISIBLE else View.GONE
            iconPackList.adapter = IconPackAdapter(packs)
            packs.firstOrNull()?.let { showIconPack(it.packageName) }
        }
    }

    /**
     * Loads the pack's appfilter off the main thread and shows each of its drawables once, in
     * appfilter order. A pack that can't be read shows an empty grid.
     */
    private fun showIconPack(packageName: String) {
        selectedPack = packageName
        // Rebinds every pack row, so the old pack dims and the new one is highlighted before its
        // icons arrive.
        iconPackList.adapter?.notifyDataSetChanged()
        lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                // The try also catches init's NameNotFoundException for a pack that is no longer
                // installed, so the grid is cleared instead of crashing.
                try {
                    val iconPack = IconPackResources()
                    iconPack.loadIconPack(packageName)
                    iconPack.init(this@IconPackNameActivity)
                    // A linked map keeps appfilter order. A component repeated later keeps its
                    // first position but takes the later drawable.
                    val iconMap = linkedMapOf<String, String>()
                    iconPack.loadIconMap(iconMap)
                    // distinct drops drawables shared by several components, so values [a, b, a]
                    // become the two cells a and b.
                    iconPack to iconMap.values.distinct()
                } catch (e: Exception) {
                    null
                }
            }
            // A later tap on another pack wins over this one.
            if (selectedPack != packageName) return@launch
            iconGrid.adapter = if (loaded == null) null else IconAdapter(loaded.first, loaded.second)
        }
    }

    private fun returnIcon(iconPack: IconPackResources, drawableName: String) {
        // A drawable that can no longer be resolved ignores the tap, and the picker stays open.
        val drawable = iconPack.getDrawable(drawableName) ?: return
        // Capped so the bitmap fits in the result intent.
        val width = drawable.intrinsicWidth.takeIf { it in 1..MAX_ICON_SIZE } ?: MAX_ICON_SIZE
        val height = drawable.intrinsicHeight.takeIf { it in 1..MAX_ICON_SIZE } ?: MAX_ICON_SIZE
        setResult(Activity.RESULT_OK, Intent().putExtra(ICON_PACK_BITMAP_ICON_EXTRA, drawable.toBitmap(width, height)))
        finish()
    }

    private inner class IconPackAdapter(private val packs: List<AppInfo>) :
        RecyclerView.Adapter<IconPackAdapter.Holder>() {

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val imgIconPack: ImageView = view.findViewById(R.id.imgIconPack)
            val txtIconPackName: TextView = view.findViewById(R.id.txtIconPackName)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_icon_pack, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val pack = packs[position]
            holder.imgIconPack.setImageDrawable(pack.icon)
            holder.txtIconPackName.text = pack.label
            holder.itemView.isSelected = pack.packageName == selectedPack
            // Packs that are not selected are drawn at half opacity.
            holder.itemView.alpha = if (pack.packageName == selectedPack) 1f else 0.5f
            holder.itemView.setOnClickListener { showIconPack(pack.packageName) }
        }

        override fun getItemCount(): Int = packs.size
    }

    private inner class IconAdapter(
        private val iconPack: IconPackResources,
        private val drawableNames: List<String>
    ) : RecyclerView.Adapter<IconAdapter.Holder>() {

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val imgIcon: ImageView = view.findViewById(R.id.imgIcon)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_icon, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val drawableName = drawableNames[position]
            // getDrawable runs on the main thread at each bind, and a null result leaves the cell
            // empty.
            holder.imgIcon.setImageDrawable(iconPack.getDrawable(drawableName))
            holder.itemView.setOnClickListener { returnIcon(iconPack, drawableName) }
        }

        override fun getItemCount(): Int = drawableNames.size
    }

    companion object {
        const val ICON_PACK_BITMAP_ICON_EXTRA = "ICON_PACK_BITMAP_ICON_EXTRA"
        /**
         * Number of columns in the icon grid.
         */
        private const val SPAN_COUNT = 4
        private const val MAX_ICON_SIZE = 192
    }
}
