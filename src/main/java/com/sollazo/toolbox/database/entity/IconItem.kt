package com.sollazo.toolbox.database.entity

import android.graphics.Bitmap

/**
 * One icon of an icon list: the same item when the ids match, the same contents when all fields are equal.
 */
data class IconItem(val id: Int, val icon: Bitmap?)
