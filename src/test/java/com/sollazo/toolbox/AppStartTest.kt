/*
 * Robolectric checks of application start. With an empty preference store, night mode follows the
 * system and the Timber tree forwards only errors to Crashlytics. A stored theme value is applied
 * by onCreate, and TintDrawableTextView inflates without a left drawable. NightModeMapper turns
 * each stored value into an AppCompatDelegate mode.
 */
package com.sollazo.toolbox

import android.content.Context
import java.util.Calendar
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sollazo.toolbox.util.ToolboxPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * A getter, so each use reads the current application instance.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    @Test
    fun startWithEmptyStoreFollowsSystemAndReportsErrors() {
        assertSame(app, MyApplication.myApplication)
        // No stored theme: 3, follow the system.
        assertEquals(3, ToolboxPreferences.getNightModeTheme())
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        // The planted tree sends errors, and only errors, to the crash reporter.
        timber.log.Timber.e("start-error-%d", 1)
        timber.log.Timber.d("start-debug")
        val crashlytics = FirebaseCrashlytics.getInstance()
        assertTrue(crashlytics.loggedMessages.contains("start-error-1"))
        assertTrue(crashlytics.recordedExceptions.any { it.message == "start-error-1" })
        // Debug messages must not reach the reporter at all.
        assertFalse(crashlytics.loggedMessages.contains("start-debug"))
    }

    @Test
    fun startAppliesTheStoredTheme() {
        // As an earlier run stored it (settings tab: dark).
        app.getSharedPreferences("nav_key", Context.MODE_PRIVATE).edit().putInt("NIGHT_MODE_THEME", 2).commit()
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(2, ToolboxPreferences.getNightModeTheme())
    }

    @Test
    fun tintDrawableTextViewInflatesWithoutALeftDrawable() {
        // There is no assertion: the test passes when onFinishInflate does not throw.
        TintDrawableTextView(app).onFinishInflate()
    }

    @Test
    fun nightModeMapperMapsEveryStoredValue() {
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, NightModeMapper.map(1))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, NightModeMapper.map(2))
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, NightModeMapper.map(3))
        // 0 (by time of day) and an unknown value: night from 20:00, day otherwise.
        val byTime = if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 20) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        assertEquals(byTime, NightModeMapper.map(0))
        // 7 is not a known stored value, so it falls back to the same time-of-day rule as 0.
        assertEquals(byTime, NightModeMapper.map(7))
    }
}
