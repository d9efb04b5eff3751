/*
 * Shows a full-width strip of the btnEdit, btnHide and btnRemove buttons as a system overlay
 * window for as long as this service lives. A lifecycle observer registered at construction adds
 * the window on ON_CREATE and removes it on ON_DESTROY. The companion instance is set and cleared
 * at those same two points. Other code drives the buttons' pressed look through instance and the
 * three setters, which need the binding that addOverlayView creates.
 */
package com.sollazo.toolbox.service

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.OnLifecycleEvent
import com.sollazo.toolbox.R
import com.sollazo.toolbox.binding.ItemActionsBinding
import com.sollazo.toolbox.util.SystemUtils

class ToolBoxMenuService : LifecycleService() {

    private lateinit var binding: ItemActionsBinding

    private lateinit var windowManager: WindowManager
    private lateinit var windowParams: WindowManager.LayoutParams

    init {
        // Registered in init so the observer is attached before the service reaches ON_CREATE.
        lifecycle.addObserver(ToolBoxMenuServiceObserver())
    }

    companion object {

        /**
         * Null until ON_CREATE has added the overlay and again after ON_DESTROY, so callers must
         * null-check it before driving the buttons.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: ToolBoxMenuService? = null
            private set
    }

    inner class ToolBoxMenuServiceObserver : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun create() {
            addOverlayView()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destroy() {
            removeOverlayView()
        }
    }

    @SuppressLint("InflateParams")
    private fun addOverlayView() {
        // Set before the view is added, so instance is already non-null while the window is being
        // attached.
        instance = this

        val contentViewContainer = LayoutInflater.from(this).inflate(
            R.layout.over_action_layout,
            null,
            false
        )

        binding = ItemActionsBinding.bind(contentViewContainer)

        // From Oreo on, overlays must use TYPE_APPLICATION_OVERLAY, and TYPE_PHONE is deprecated.
        val windowType: Int =
            if (SystemUtils.isAtLeastOreo())
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else
                WindowManager.LayoutParams.TYPE_PHONE

        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // FLAG_NOT_TOUCH_MODAL lets touches outside the strip reach the windows behind it. The
        // width fills the screen and the height wraps the buttons.
        windowParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            windowType,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.TRANSPARENT
        )

        windowManager.addView(binding.root, windowParams)
    }

    private fun removeOverlayView() {
        // Removed synchronously so the view is detached before the service finishes being
        // destroyed.
        windowManager.removeViewImmediate(binding.root)
        instance = null
    }

    /**
     * binding is lateinit, so these setters throw if they are called before ON_CREATE has run
     * addOverlayView.
     */
    fun setEditButtonPressed(pressed: Boolean) {
        binding.btnEdit.isPressed = pressed
    }

    fun setHideButtonPressed(pressed: Boolean) {
        binding.btnHide.isPressed = pressed
    }

    fun setRemoveButtonPressed(pressed: Boolean) {
        binding.btnRemove.isPressed = pressed
    }
}
