/*
 * Orders AppEntry items by appName using the shared locale Collator; null entries throw.
 */
package com.sollazo.toolbox.util

import com.sollazo.toolbox.database.entity.AppEntry
import java.util.Comparator

object CollatorComparator : Comparator<AppEntry> {
    override fun compare(lhs: AppEntry?, rhs: AppEntry?): Int {
        return AppComparators.collator.compare(lhs!!.appName, rhs!!.appName)
    }
}
