/*
 * Stores the toolbox's user settings in one private SharedPreferences file and exposes a setter
 * and a getter for each key. initialize must run before any other call, because every method goes
 * through the lateinit preferences field, which throws UninitializedPropertyAccessException while
 * unassigned. Most setters use the androidx edit extension's default, which applies the change
 * asynchronously; setDampingRatio, setStartVelocity, setStiffness and setToolboxSize pass commit =
 * true to write synchronously. Defaults live only in the getters, so reading a setting never saved
 * simply yields that getter's fallback.
 */
package com.sollazo.toolbox.util

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import androidx.core.content.edit

/**
 * A single process-wide instance, so every caller shares the same preferences reference once it is
 * initialized.
 */
object ToolboxPreferences {

    /**
     * These strings are the stored key names, with mixed spelling and spacing; renaming one leaves
     * the old value orphaned on disk, and its getter falls back to its default.
     */
    private const val KEY_ALWAYS_EXPAND = "ALWAYS_EXPAND"
    private const val KEY_AUTO_APPEAR = "auto appear"
    private const val KEY_DAMPING_RATIO = "DAMPING_RATIO"
    private const val KEY_CHANGE_FLOATING_ICON_COLOR = "CHANGE_FLOATING_ICON_COLOR"
    private const val KEY_FLOATING_TRANSPARENT = "floating transparent"
    private const val KEY_HIDE_ON_LANDSCAPE = "hide on landscape"
    private const val KEY_GET_ICON_PACK = "GET_ICON_PACK"
    private const val KEY_KEEP_LAST_POSITION = "keep last position"
    private const val KEY_LOCK_POSITION = "lock position"
    private const val KEY_MOVE_EDGE = "move edge"
    private const val KEY_NIGHT_MODE_THEME = "NIGHT_MODE_THEME"
    private const val KEY_SAVE_PATH_IMAGE = "save path image"
    private const val KEY_PREMIUM_VERSION = "PREMIUM_VERSION"
    private const val KEY_RATE_APP = "RATE_APP"
    private const val KEY_REMEMBER_POSITION_X = "remember position x"
    private const val KEY_REMEMBER_POSITION_Y = "remember position y"
    private const val KEY_SHOW_NOTIFICATION = "Show notification"
    private const val KEY_SHOW_ON_PORTRAIT = "SHOW_ON_PORTRAIT"
    private const val KEY_SHOW_ON_SCREEN_LOCK = "SHOW_ON_SCREEN_LOCK"
    private const val KEY_START_ON_BOOT = "start on boot"
    private const val KEY_START_VELOCITY = "START_VELOCITY"
    private const val KEY_STIFFNESS = "STIFFNESS"
    private const val KEY_TOOLBOX_SIZE = "toolbox_size"
    private const val KEY_VIBRATION = "vibration"
    private const val KEY_TOOLBOX_COLOR = "toolbox color"

    /**
     * Assigned only by initialize; any getter or setter called earlier throws.
     */
    private lateinit var preferences: SharedPreferences

    fun setAlwaysExpand(value: Boolean) {
        preferences.edit {
            putBoolean(KEY_ALWAYS_EXPAND, value)
        }
    }

    fun setAutoAppear(value: Boolean) {
        preferences.edit {
            putBoolean(KEY_AUTO_APPEAR, value)
        }
    }

    fun setDampingRatio(value: Int) {
        // commit = true blocks the calling thread until the write reaches disk, instead of queuing
        // it as the other setters do.
        preferences.edit(commit = true) {
            putInt(KEY_DAMPING_RATIO, value)
        }
    }

    fun setChangeFloatingIconColor(value: Int) {
        preferences.edit {
            putInt(KEY_CHANGE_FLOATING_ICON_COLOR, value)
        }
    }

    fun setFloatingTransparent(value: Int) {
        preferences.edit {
            putInt(KEY_FLOATING_TRANSPARENT, value)
        }
    }

    fun setHideOnLandscape(value: Boolean) {
        preferences.edit {
            putBoolean(KEY_HIDE_ON_LANDSCAPE, value)
        }
    }

    /**
     * Passing null to putString removes the key, so a later getIconPack returns its null default.
     */
    fun setIconPack(value: String?) {
        preferences.edit {
            putString(KEY_GET_ICON_PACK, value)
        }
    }

    fun setKeepLastPosition(value: Boolean) {
        preferences.edit {
            putBoolean(KEY_KEEP_LAST_POSITION, value)
        }
    }

    fun setLockPosition(value: Boolean) {
        preferences.edit {
            putBoolean(KEY_LOCK_POSITION, value)
        }
    }

    fun setMoveEdge(value: Boolean) {
        preferences.edit {
            putBoolean(KEY_MOVE_EDGE, value)
        }
    }

    fun setNightModeTheme(value: Int) {
        preferences.edit {
            putInt(KEY_NIGHT_MODE_THEME, value).commit()
        }
    }

    /**
     * Null removes the key here too, so getSavePathImage then returns "default" rather than null.
     */
    fun setSavePathImage(value: String?) {
        preferences.edit {
            putString(KEY_SAVE_PATH_IMAGE, value)
        }
    }

    fun setPremiumVersion(value: Boolean) {
        preferences.edit {
            putBoolean(KEY_PREMIUM_VERSION, value)
        }
    }

    fun setRateApp(value: Boolean) {
        preferences.edit {
            putBoolean(KEY_RATE_APP, value)
        }
    }

    /**
     * X and Y are saved under separate keys in separate edits; a position never saved reads back
     * as (0, 150) from the two getters.
     */
    fun setRememberPositionX(value: Int) {
        preferences.edit {
            putInt(KEY_REMEMBER_POSITION_X, value)
        }
    }

    fun setRememberPositionY(value: Int) {
        preferences.edit {
            putInt(KEY_REMEMBER_POSITION_Y, value)
        }
    }

    fun setShowNotification(value: Boolean) {
        preferences.edit {
            putBoolean(KEY_SHOW_NOTIFICATION, value)
        }
    }

    fun setShowOnPortrait(value: Boolean) {
        preferences.edit {
            putBoolean(KEY_SHOW_ON_PORTRAIT, value)
        }
    }

    fun setShowOnScreenLock(value: Boolean) {
        preferences.edit {
            putBoolean(KEY_SHOW_ON_SCREEN_LOCK, value)
        }
    }

    fun setStartOnBoot(value: Boolean) {
        preferences.edit {
            putBoolean(KEY_START_ON_BOOT, value)
        }
    }

    fun setStartVelocity(value: Float) {
        // Stored with putFloat, which getStartVelocity's getFloat requires; reading this key as
        // another type would throw ClassCastException.
        preferences.edit(commit = true) {
            putFloat(KEY_START_VELOCITY, value)
        }
    }

    fun setStiffness(value: Int) {
        preferences.edit(commit = true) {
            putInt(KEY_STIFFNESS, value)
        }
    }

    /**
     * Set toolbox size
     */
    fun setToolboxSize(value: Int) {
        // Like the other spring and size setters, this one commits synchronously.
        preferences.edit(commit = true) {
            putInt(KEY_TOOLBOX_SIZE, value)
        }
    }

    fun setVibration(value: Boolean) {
        preferences.edit {
            putBoolean(KEY_VIBRATION, value)
        }
    }

    fun setToolboxColor(value: Int) {
        preferences.edit {
            putInt(KEY_TOOLBOX_COLOR, value)
        }
    }

    /**
     * Boolean getters fall back to false unless noted; a key holding a non-boolean value makes
     * getBoolean throw ClassCastException.
     */
    fun isAlwaysExpand(): Boolean {
        return preferences.getBoolean(KEY_ALWAYS_EXPAND, false)
    }

    fun isAutoAppear(): Boolean {
        return preferences.getBoolean(KEY_AUTO_APPEAR, false)
    }

    fun getDampingRatio(): Int {
        // Damping ratio and stiffness both default to 2 when unset.
        return preferences.getInt(KEY_DAMPING_RATIO, 2)
    }

    fun getChangeFloatingIconColor(): Int {
        return preferences.getInt(KEY_CHANGE_FLOATING_ICON_COLOR, 0)
    }

    fun getFloatingTransparent(): Int {
        // Returns 60 until a transparency value has been saved.
        return preferences.getInt(KEY_FLOATING_TRANSPARENT, 60)
    }

    fun isHideOnLandscape(): Boolean {
        return preferences.getBoolean(KEY_HIDE_ON_LANDSCAPE, false)
    }

    fun getIconPack(): String? {
        return preferences.getString(KEY_GET_ICON_PACK, null)
    }

    fun isKeepLastPosition(): Boolean {
        // Unlike most flags, keeping the last position is on by default.
        return preferences.getBoolean(KEY_KEEP_LAST_POSITION, true)
    }

    fun isLockPosition(): Boolean {
        return preferences.getBoolean(KEY_LOCK_POSITION, false)
    }

    fun isMoveEdge(): Boolean {
        return preferences.getBoolean(KEY_MOVE_EDGE, false)
    }

    fun getNightModeTheme(): Int {
        return preferences.getInt(KEY_NIGHT_MODE_THEME, 3)
    }

    fun getSavePathImage(): String? {
        // A missing key yields the literal string "default", so callers get null only if null was
        // explicitly stored under a different type path.
        return preferences.getString(KEY_SAVE_PATH_IMAGE, "default")
    }

    fun isPremiumVersion(): Boolean {
        return preferences.getBoolean(KEY_PREMIUM_VERSION, false)
    }

    fun isRateApp(): Boolean {
        return preferences.getBoolean(KEY_RATE_APP, false)
    }

    fun getRememberPositionX(): Int {
        return preferences.getInt(KEY_REMEMBER_POSITION_X, 0)
    }

    fun getRememberPositionY(): Int {
        return preferences.getInt(KEY_REMEMBER_POSITION_Y, 150)
    }

    fun isShowNotification(): Boolean {
        // Notification display defaults to on when never set.
        return preferences.getBoolean(KEY_SHOW_NOTIFICATION, true)
    }

    fun isShowOnPortrait(): Boolean {
        return preferences.getBoolean(KEY_SHOW_ON_PORTRAIT, false)
    }

    fun isShowOnScreenLock(): Boolean {
        // Showing on the lock screen also defaults to on.
        return preferences.getBoolean(KEY_SHOW_ON_SCREEN_LOCK, true)
    }

    fun isStartOnBoot(): Boolean {
        return preferences.getBoolean(KEY_START_ON_BOOT, false)
    }

    fun getStartVelocity(): Float {
        // A missing key yields 200f.
        return preferences.getFloat(KEY_START_VELOCITY, 200f)
    }

    fun getStiffness(): Int {
        return preferences.getInt(KEY_STIFFNESS, 2)
    }

    fun getToolboxSize(): Int {
        // The size defaults to 48 when no size has been saved.
        return preferences.getInt(KEY_TOOLBOX_SIZE, 48)
    }

    fun isVibration(): Boolean {
        return preferences.getBoolean(KEY_VIBRATION, false)
    }

    fun getToolboxColor(): Int {
        // The fallback color is parsed from its hex string on every call that finds no saved
        // value.
        return preferences.getInt(KEY_TOOLBOX_COLOR, Color.parseColor("#29000000"))
    }

    fun initialize(context: Context) {
        // Opens the app-private file "nav_key"; calling this again just reassigns the field, and
        // the same file name yields the same stored data each time.
        preferences = context.getSharedPreferences("nav_key", Context.MODE_PRIVATE)
    }

}
