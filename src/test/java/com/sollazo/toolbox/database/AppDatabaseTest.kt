/*
 * Robolectric tests that drive the app's shared DAO directly. They store, list, look up, update,
 * reorder and delete entries, and they check that the observable list emits again after an insert.
 * Each test empties the DAO first. Rows are compared as compact "name:hide:position:pixel"
 * strings, so one assertion covers order, flags and which icon came back.
 */
package com.sollazo.toolbox.database

import android.graphics.Bitmap
import android.graphics.Color
import com.sollazo.toolbox.database.dao.AppDao
import com.sollazo.toolbox.database.entity.AppEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppDatabaseTest {
    private lateinit var dao: AppDao

    /**
     * Id 0 lets insert assign the id it returns. Package and activity derive from the name, so
     * lookups can be rebuilt from it. The 4x4 one-colour icon makes any pixel show which bitmap
     * was stored.
     */
    private fun entry(name: String, hide: Int, position: Int, color: Int) =
        AppEntry(0, name, "pkg.$name", "pkg.$name.Main", hide, position).apply {
            icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        }

    /**
     * Keeps the DAO's own order. The first test shows that order follows position, not insertion.
     * A missing icon prints as null.
     */
    private fun AppDao.rows() = getAllApps().map { "${it.appName}:${it.hideLaunchApp}:${it.position}:${it.icon?.getPixel(1, 1)}" }

    @Before
    fun setUp() {
        // The DAO every screen and the service use; empty it, since it is shared within the test JVM.
        dao = AppDaoProvider.getDao(RuntimeEnvironment.getApplication())
        // Deletes row by row through the same DAO, so the tests see only their own inserts.
        dao.getAllApps().forEach { dao.delete(it) }
    }

    @Test
    fun entriesAreStoredListedUpdatedReorderedAndDeleted() {
        val idB = dao.insert(entry("b", 0, 1, Color.RED)).toInt()
        val idA = dao.insert(entry("a", 1, 0, Color.BLUE)).toInt()
        // "a" is listed first because its position is 0, although it was inserted after "b".
        assertEquals(listOf("a:1:0:${Color.BLUE}", "b:0:1:${Color.RED}"), dao.rows())
        assertEquals(idB, dao.findId("pkg.b", "pkg.b.Main"))
        // The package is right but the activity is wrong, so there is no id: both parts of the
        // pair must match.
        assertNull(dao.findId("pkg.b", "pkg.a.Main"))
        // The hide flag lookup answers only for the stored value.
        assertEquals(1, dao.getHideLaunchApp("pkg.a", "pkg.a.Main", 1))
        assertNull(dao.getHideLaunchApp("pkg.a", "pkg.a.Main", 0))
        // "b" is stored with hide 0, so asking for 1 returns null.
        assertNull(dao.getHideLaunchApp("pkg.b", "pkg.b.Main", 1))

        val b = dao.getAllApps().single { it.appId == idB }
        b.hideLaunchApp = 1
        b.icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        // update returns the number of rows changed. The new green icon is stored too, as the
        // later row listing shows.
        assertEquals(1, dao.update(b))
        assertEquals(1, dao.getHideLaunchApp("pkg.b", "pkg.b.Main", 1))

        // Reorder as the customize tab stores it after a drag.
        assertEquals(1, dao.updatePosition(0, idB))
        assertEquals(1, dao.updatePosition(1, idA))
        // After the positions swap, "b" (now 0) comes before "a" (now 1).
        assertEquals(listOf("b:1:0:${Color.GREEN}", "a:1:1:${Color.BLUE}"), dao.rows())

        // A package with a foreign activity matches no row, so 0 rows are deleted and "a" survives
        // until the exact pair is given.
        assertEquals(0, dao.deleteByPackageAndActivity("pkg.a", "pkg.b.Main"))
        assertEquals(1, dao.deleteByPackageAndActivity("pkg.a", "pkg.a.Main"))
        assertEquals(listOf("b:1:0:${Color.GREEN}"), dao.rows())
        assertNull(dao.findId("pkg.a", "pkg.a.Main"))
    }

    @Test
    fun observeAllAppsEmitsAgainAfterAChange() = runBlocking(Dispatchers.IO) {
        dao.insert(entry("a", 0, 0, Color.BLUE))
        val seen = mutableListOf<List<String>>()
        withTimeout(5000) {
            // take(2) ends collection after the initial list and the list after the insert.
            // withTimeout fails the test after 5 s if the second emission never comes.
            dao.observeAllApps().take(2).collectIndexed { index, list ->
                seen += list.map { "${it.appName}:${it.position}" }
                // The insert runs only after the first emission, so the second emission must hold
                // both rows in position order.
                if (index == 0) dao.insert(entry("c", 0, 1, Color.RED))
            }
        }
        assertEquals(listOf(listOf("a:0"), listOf("a:0", "c:1")), seen)
    }
}
