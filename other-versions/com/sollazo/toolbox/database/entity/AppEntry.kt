/*
 * Room entity for `table_app`, one row per launchable activity, with an integer hide flag and an
 * ordering position; its icon lives only in memory.
 */
package com.sollazo.toolbox.database.entity

import android.graphics.Bitmap
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "table_app")
data class AppEntry(
    @ColumnInfo(name = "app_id")
    @PrimaryKey(autoGenerate = true)
    var appId: Int,

    @ColumnInfo(name = "app_name")
    var appName: String,

    @ColumnInfo(name = "package_name")
    var packageName: String,

    @ColumnInfo(name = "activity_name")
    var activityName: String,

    @ColumnInfo(name = "hide_launch_app")
    var hideLaunchApp: Int,

    @ColumnInfo(name = "position")
    var position: Int
) {
    /**
     * Not stored, so rows read from the table come back with a null icon until it is set.
     */
    @Ignore
    var icon: Bitmap? = null

    /**
     * Passes 0 as `appId` so that autoGenerate assigns the key on insert.
     */
    constructor() : this(0, "", "", "", 0, 0)
}
