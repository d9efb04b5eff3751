/*
 * Shows a bar of remove, edit and hide drop targets in its own overlay window on top of other
 * apps. onStartCommand inflates the layout, keeps the three target views and adds the view to the
 * WindowManager, publishing the service through the static instance field. ToolBoxService reaches
 * it through that field during a drag and flips the targets' pressed state. onDestroy clears the
 * field and removes the view.
 */
package com.sollazo.toolbox;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class OverLayoutService extends Service {

    private View overlayView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout removeButton;
    private LinearLayout editButton;
    private LinearLayout hideButton;

    /**
     * Set while the service is started and cleared on destroy; callers test it for null before
     * using the setters.
     */
    public static OverLayoutService instance = null;

    public OverLayoutService() {
    }


    /**
     * Only valid after onStartCommand has assigned removeButton; earlier calls would find it null.
     * The pressed state only changes how the target is drawn.
     */
    public void setRemoveButtonPressed(boolean pressed){
        if(pressed){
            removeButton.setPressed(true);
        }else {
            removeButton.setPressed(false);
        }
    }

    public void setEditButtonPressed(boolean pressed){
        if(pressed){
            editButton.setPressed(true);
        }else {
            editButton.setPressed(false);
        }
    }

    public void setHideButtonPressed(boolean pressed){
        if(pressed){
            hideButton.setPressed(true);
        }else {
            hideButton.setPressed(false);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");

    }

    /**
     * instance is cleared first so no caller reaches the buttons of a view that is about to be
     * removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (windowManager != null) {
            windowManager.removeView(overlayView);
            windowManager = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        overlayView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.overlayout, null);

        removeButton = (LinearLayout) overlayView.findViewById(R.id.btnRemove);
        editButton = (LinearLayout) overlayView.findViewById(R.id.btnEdit);
        hideButton = (LinearLayout) overlayView.findViewById(R.id.btnHide);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // FLAG_NOT_TOUCH_MODAL lets touches outside this small window pass to the windows behind
        // it, so the bar does not block the screen.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        windowManager.addView(overlayView,layoutParams);

        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;

    }
}
