/*
 * Supplies a five-page tab pager whose titles come from a string array resource, with each
 * position mapped to a newly created fragment. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
 * the visible page's fragment reaches the resumed state.
 */
package com.sollazo.toolbox.activity

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.sollazo.toolbox.R
import com.sollazo.toolbox.applist.SelectedAppAdapter
import com.sollazo.toolbox.appicons.SelectAppFragment
import com.sollazo.toolbox.selected.SelectedAppFragment
import com.sollazo.toolbox.settings.SettingsFragment
import com.sollazo.toolbox.support.SupportFragment

class PagerAdapter(context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * getCount() reports five pages and getPageTitle indexes this array directly, so the array
     * needs at least five entries.
     */
    private val titles: Array<String> = context.resources.getStringArray(R.array.tab_title)

    /**
     * Any position past the array's last index throws.
     */
    override fun getPageTitle(position: Int) = titles[position]

    /**
     * Position 4 and any position outside 0..3 fall through to SupportFragment.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> SettingsFragment()
        1 -> SelectAppFragment()
        2 -> SelectedAppAdapter()
        3 -> SelectedAppFragment()
        else -> SupportFragment()
    }

    /**
     * This count must stay in step with the when branches and the titles array.
     */
    override fun getCount(): Int {
        return 5
    }
}
