/*
 * Supplies the five pages of the main view pager, with titles from a string array. Only the
 * current page is resumed.
 */
package com.sollazo.toolbox.activity

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.sollazo.toolbox.R
import com.sollazo.toolbox.apps.SelectAppFragment
import com.sollazo.toolbox.appdata.SettingsFragment
import com.sollazo.toolbox.support.SupportFragment

class TabsPagerAdapter(context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val titles = context.resources.getStringArray(R.array.tab_title)

    /**
     * Indexes the array directly, so it needs an entry for each of the five positions.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> SettingsFragment()
        1 -> SelectAppFragment()
        // Two classes share the name SelectedAppFragment, so both are written in full.
        2 -> com.sollazo.toolbox.adapter.SelectedAppFragment()
        3 -> com.sollazo.toolbox.applist.SelectedAppFragment()
        else -> SupportFragment()
    }

    override fun getCount(): Int = 5
}
