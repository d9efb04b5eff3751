/*
 * Migration tests: an old toolbox.db is written by hand with plain SQLite at version 3 or 4, and
 * icons are put into the icon cache. The database is then opened through the app's own DAO, and
 * the test checks that it reaches version 5. It also checks that rows keep their ids and values,
 * that NULLs get defaults, that icons are copied from the cache and that the only unique index is
 * on activityName. Statics are reset first so the app opens the written file afresh rather than
 * reusing an earlier instance.
 */
package com.sollazo.toolbox.database

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import com.sollazo.toolbox.service.resetStatics
import com.sollazo.toolbox.util.IconCacheHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MigrationTest {
    /**
     * A getter, so every use reads the current test's application and database path.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun forgetOpenDatabase() = resetStatics() // the app keeps one database and one DAO per process

    /** Makes toolbox.db as version [version] wrote it: v3 without, v4 with the unique activityName index. */
    private fun oldDatabase(version: Int, vararg rows: String) {
        // The parent folder is created so openOrCreateDatabase can make the file there.
        val file = app.getDatabasePath("toolbox.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE tbl_toolbox (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT, `packageName` TEXT NOT NULL, `activityName` TEXT, `hideLaunchApp` INTEGER, `position` INTEGER)")
            if (version == 4) execSQL("CREATE UNIQUE INDEX `index_tbl_toolbox_activityName` ON `tbl_toolbox` (`activityName`)")
            // Each row string is a full VALUES list in column order: _id, appName, packageName,
            // activityName, hideLaunchApp, position.
            rows.forEach { execSQL("INSERT INTO tbl_toolbox VALUES ($it)") }
            // Sets SQLite's user_version. Opening through the app reads it and migrates from that
            // version up to 5.
            this.version = version
            close()
        }
    }

    /**
     * Saves an 8x8 one-colour bitmap under the key built from the package and activity pair. The
     * migrated rows get their icon from this key, as the expected pixels show.
     */
    private fun cacheIcon(pkg: String, activity: String, color: Int) = IconCacheHelper(app).run {
        saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }, getIconKey(pkg, activity))
    }

    /** Opens the database as the app does and returns its rows; checks version 5 and the unique activityName index. */
    private fun openedRows(): List<String> {
        // Reading rows first makes the DAO open, and so migrate, the database before the schema is
        // checked. The icon pixel at (2, 2) names the colour that was cached.
        val rows = AppDaoProvider.getDao(app).getAllApps()
            .map { "${it.appId}:${it.appName}:${it.packageName}:${it.activityName}:${it.hideLaunchApp}:${it.position}:${it.icon?.getPixel(2, 2)}" }
        // The same database instance the DAO opened, so its version is the migrated one.
        val db = AppDatabase.getDatabase(app).openHelper.writableDatabase
        assertEquals(5, db.version)
        val unique = mutableListOf<String>()
        // index_list gives each index with a unique flag, and index_info turns each unique index
        // into its column names. The assertion therefore requires exactly one unique column
        // overall: activityName.
        db.query("PRAGMA index_list(`tbl_toolbox`)").use { list ->
            while (list.moveToNext()) if (list.getInt(list.getColumnIndexOrThrow("unique")) == 1) {
                db.query("PRAGMA index_info(`${list.getString(list.getColumnIndexOrThrow("name"))}`)").use { info ->
                    while (info.moveToNext()) unique += info.getString(info.getColumnIndexOrThrow("name"))
                }
            }
        }
        assertEquals(listOf("activityName"), unique)
        return rows
    }

    @Test
    fun version3OpensAtVersion5WithItsRowsAndCachedIcons() {
        oldDatabase(3, "7, 'Mail', 'p.mail', 'p.mail.Main', 1, 1", "9, NULL, 'p.cam', 'p.cam.Shot', NULL, 0")
        cacheIcon("p.mail", "p.mail.Main", Color.RED)
        // p.cam has no cached icon: its iconApp stays empty; its NULLs take the new defaults.
        assertEquals(listOf("9::p.cam:p.cam.Shot:0:0:null", "7:Mail:p.mail:p.mail.Main:1:1:${Color.RED}"), openedRows())
    }

    @Test
    fun version4OpensAtVersion5WithIconsCopiedFromTheCache() {
        oldDatabase(4, "3, 'Mail', 'p.mail', 'p.mail.Main', 0, 2", "5, 'Cam', 'p.cam', 'p.cam.Shot', 1, 0", "6, 'Map', 'p.map', 'p.map.Go', 0, 1",
            "8, 'Note', 'p.note', NULL, 0, 3") // version 4 allowed a row without an activity
        cacheIcon("p.mail", "p.mail.Main", Color.RED)
        cacheIcon("p.cam", "p.cam.Shot", Color.BLUE)
        cacheIcon("p.map", "p.map.Go", Color.GREEN)
        // Ids and positions are kept, and each icon matches its cached colour. The row without an
        // activity reads back with an empty activity and no icon.
        assertEquals(listOf("5:Cam:p.cam:p.cam.Shot:1:0:${Color.BLUE}", "6:Map:p.map:p.map.Go:0:1:${Color.GREEN}",
            "3:Mail:p.mail:p.mail.Main:0:2:${Color.RED}", "8:Note:p.note::0:3:null"), openedRows())
    }

    @Test
    fun version3WithARepeatedActivityOpensEmptyAtVersion5() {
        // 3 -> 4 cannot build the unique index over repeated activities, so it starts the table afresh.
        oldDatabase(3, "1, 'A', 'p.a', 'p.x.Main', 0, 0", "2, 'B', 'p.b', 'p.x.Main', 0, 1")
        // Both rows share p.x.Main, so neither is kept.
        assertEquals(emptyList<String>(), openedRows())
    }
}
