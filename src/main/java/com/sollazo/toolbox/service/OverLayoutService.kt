/*
 * Shows a full-width strip, inflated from over_action_layout, as an overlay window above other
 * apps while the service runs, and lets other code highlight its remove, edit and hide buttons.
 * onCreate inflates the layout, finds the three buttons and adds the view to the window manager,
 * and onDestroy takes the view away. Callers reach the button setters through getInstance, which
 * returns null before onCreate and after onDestroy.
 */
package com.sollazo.toolbox.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.sollazo.toolbox.R
import com.sollazo.toolbox.util.SystemUtils

class OverLayoutService : Service() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: OverLayoutService? = null

        fun getInstance(): OverLayoutService? {
            return instance
        }
    }

    private lateinit var windowManager: WindowManager
    private lateinit var windowParams: WindowManager.LayoutParams

    private lateinit var overLayout: View
    private var removeButton: LinearLayout? = null
    private var editButton: LinearLayout? = null
    private var hideButton: LinearLayout? = null

    override fun onBind(intent: Intent?): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    @SuppressLint("InflateParams")
    override fun onCreate() {
        super.onCreate()
        instance = this

        overLayout = LayoutInflater.from(this).inflate(R.layout.over_action_layout, null, false)

        removeButton = overLayout.findViewById(R.id.btnRemove)
        editButton = overLayout.findViewById(R.id.btnEdit)
        hideButton = overLayout.findViewById(R.id.btnHide)

        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // Android Oreo and later need TYPE_APPLICATION_OVERLAY for this kind of window, and older
        // releases use TYPE_PHONE. FLAG_NOT_TOUCH_MODAL passes touches outside the strip to the
        // windows behind it.
        windowParams = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                if (SystemUtils.isAtLeastOreo()) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSPARENT)

        windowManager.addView(overLayout, windowParams)
    }

    override fun onDestroy() {
        // Removing the view here stops the overlay from staying on screen after the service ends.
        windowManager.removeView(overLayout)
        instance = null
        super.onDestroy()
    }

    /**
     * Only changes how the button looks. It must run after onCreate has found the button, or the
     * !! throws.
     */
    fun setRemoveButtonPressed(pressed: Boolean) {
        removeButton!!.isPressed = pressed
    }

    fun setEditButtonPressed(pressed: Boolean) {
        editButton!!.isPressed = pressed
    }

    fun setHideButtonPressed(pressed: Boolean) {
        hideButton!!.isPressed = pressed
    }
}
