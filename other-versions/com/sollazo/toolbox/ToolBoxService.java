/*
 * Runs a floating launcher bubble drawn over other apps through the WindowManager. onStartCommand
 * registers the broadcast receivers, inflates the bubble and its app list, applies the saved icon,
 * tint, size and position, adds the view to the window and attaches the touch, gesture and system
 * UI listeners. Expanding reloads saved apps from the database, dropping uninstalled ones, and
 * shows them in the list; collapsing hides the list, with animations when the preference allows.
 * During a drag, highlightOverlayButton matches the finger position against OverLayoutService's
 * drop targets and records the result in dockPosition. The static instance and moveButton fields
 * let other classes reach the running service, and onDestroy undoes the registration and window
 * work.
 */
package com.sollazo.toolbox;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import adapter.AppListAdapter;
import database.AppData;
import database.DatabaseHandler;
import icons.IconLoader;
import utils.AppUtils;
import utils.Prefs;

public class ToolBoxService extends Service {

    /**
     * Set in onStartCommand and cleared in onDestroy, so null means no service is running.
     */
    public static ToolBoxService instance = null;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    LinearLayout rootLayout;
    public static CircleImageView moveButton;
    ListView listView;
    private Point screenSize;
    Point lastPoint;
    GestureDetector gestureDetector;

    private ArrayList appList;
    private UserPresentReceiver userPresentReceiver;
    /**
     * Holds the preference value in dp until onStartCommand converts it to pixels;
     * highlightOverlayButton expects the pixel value.
     */
    private int iconSize;
    private int buttonHeight;
    private int statusBarHeight;
    private int actionBarHeight;
    Intent overlayIntent;

    Prefs prefs;

    boolean isMoving = false;
    boolean isExpanded = false;
    public int alphaLevel = 0;
    private int halfScreenWidth = 0;
    /**
     * Drop target under the dragged icon: 1 remove, 2 edit, 3 hide, -1 none.
     */
    int dockPosition = -1;

    private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    private BroadcastReceiver showToolBoxReceiver = new ShowToolBoxReceiver(this);

    /**
     * Does nothing while OverLayoutService isn't running, so dockPosition then keeps its last
     * value. x and y are compared to the top band (status bar plus button height) and the bottom
     * band (screen height minus button and action bar heights), with y reduced by half the icon
     * size.
     */
    final void highlightOverlayButton(float x, float y){
        if(OverLayoutService.instance != null){
            // Example: status bar 24, button height 48, icon 100 px; y = 120 gives 120 - 50 = 70
            // <= 72, so the top band is hit, and x at or left of half the screen width picks
            // remove.
            if (((y - iconSize / 2) <= (buttonHeight + statusBarHeight)) && (x <= halfScreenWidth)) {
                //Remove
                dockPosition = 1;
                OverLayoutService.instance.setRemoveButtonPressed(true);
                OverLayoutService.instance.setEditButtonPressed(false);
                OverLayoutService.instance.setHideButtonPressed(false);
            } else if ((y - iconSize / 2) <= (buttonHeight + statusBarHeight)) {
                //Edit
                dockPosition = 2;
                OverLayoutService.instance.setRemoveButtonPressed(false);
                OverLayoutService.instance.setEditButtonPressed(true);
                OverLayoutService.instance.setHideButtonPressed(false);
            } else if (((y - iconSize / 2) >= (screenSize.y - buttonHeight - actionBarHeight))) {
                //Hide
                dockPosition = 3;
                OverLayoutService.instance.setRemoveButtonPressed(false);
                OverLayoutService.instance.setEditButtonPressed(false);
                OverLayoutService.instance.setHideButtonPressed(true);
            } else {
                dockPosition = -1;
                OverLayoutService.instance.setRemoveButtonPressed(false);
                OverLayoutService.instance.setEditButtonPressed(false);
                OverLayoutService.instance.setHideButtonPressed(false);
            }
        }
    }

    /**
     * Assumes rootLayout's background is a GradientDrawable; any other drawable makes the cast
     * throw. Expanded shows the saved background color; collapsed is transparent.
     */
    private void updateBackground(boolean isAdd){
        GradientDrawable gradientDrawable = (GradientDrawable) rootLayout.getBackground();
        //Set radius for conner
        gradientDrawable.setCornerRadius(90.0f);
        if(isAdd){
            gradientDrawable.setColor(prefs.getBackgroundColor());
        }else {
            gradientDrawable.setColor(Color.TRANSPARENT);
        }
    }

    /**
     * Example: on a 1080 px wide screen, x = 400 is below 540 and snaps to 0, while x = 700 snaps
     * to 1080 minus the bubble width.
     */
    final void snapToEdge(int currentXPosition) {
        if (currentXPosition < screenSize.x / 2) {
            layoutParams.x = 0;
        } else {
            layoutParams.x = screenSize.x - rootLayout.getWidth();
        }
        if (windowManager != null) {
            windowManager.updateViewLayout(rootLayout, layoutParams);
        }
    }

    /**
     * Needs prefs to be set and must run before the saved x and y are applied, since it replaces
     * layoutParams. FLAG_NOT_FOCUSABLE keeps key input with the app underneath, and
     * FLAG_WATCH_OUTSIDE_TOUCH reports taps outside the bubble.
     */
    private void createLayoutParams() {
        // The lock screen variant uses a different window type and adds FLAG_LAYOUT_IN_SCREEN; the
        // other variant uses TYPE_PRIORITY_PHONE.
        if(prefs.isShowOnLockScreen()){
            layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        }else {
            layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
        }

        // With top-start gravity, layoutParams.x and y count from the top-left corner, which is
        // what the saved position and snapToEdge assume.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
    }

    final void openMainActivity() {
        Intent intentOpenActivity = new Intent(ToolBoxService.this, MainActivity.class);
        intentOpenActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentOpenActivity);
    }

    /**
     * The running flag is cleared before stopSelf so the saved state matches once onDestroy runs.
     */
    final void closeToolBox(){
        prefs.setServiceRunning(false);
        stopSelf();
    }

    /**
     * The list is filled before it is shown, and isExpanded is set early so fadeIcon will not fade
     * the icon while the list is open.
     */
    final void expand(){
        loadApps();
        isExpanded = true;
        updateBackground(true);
        if (prefs.isAnimationEnabled()) {
            slideListDown();
        } else {
            listView.clearAnimation();
            rootLayout.clearAnimation();
        }
        listView.setVisibility(View.VISIBLE);
        rotateIconOpen();
    }

    /**
     * Only the non-animated path hides the list and rotates the icon back here; the animated path
     * starts the slide-up and leaves those steps out of this method. The background is cleared
     * right away in both cases.
     */
    final void collapse(){
        isExpanded = false;
        if (prefs.isAnimationEnabled()) {
            slideListUp();
        } else {
            rootLayout.clearAnimation();
            listView.clearAnimation();
            listView.setVisibility(View.GONE);
            rotateIconClose();
        }
        updateBackground(false);
    }

    /**
     * Example: a transparency preference of 40 fades from full opacity to 0.4 over one second,
     * after a three-second delay; fillAfter keeps the faded alpha.
     */
    final void fadeIcon(){
        if (!isExpanded) {
            // fade
            moveButton.clearAnimation();
            AlphaAnimation alpha = new AlphaAnimation(1.0F, ((float) prefs.getIconTransparency() * 0.01F));
            alpha.setDuration(1000);
            alpha.setStartOffset(3000);
            alpha.setFillAfter(true);
            moveButton.startAnimation(alpha);
        }
    }

    /**
     * Uses the same notification id as showHiddenNotification, so the two share one notification
     * slot. Minimum priority keeps it out of the way, and FLAG_NO_CLEAR stops it from being swiped
     * away.
     */
    final void startForegroundNotification(){
        Resources resources = getResources();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0x82A7,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(resources.getString(R.string.toolbox_is_running)).setContentText(resources.getString(R.string.click_to_configure))
                .setPriority(Notification.PRIORITY_MIN).setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher)).setSmallIcon(R.drawable.ic_stat_toolbox_notification).setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
        startForeground(1235, notification);
    }

    private void showHiddenNotification() {
        Resources resources = getResources();
        // Tapping sends the ACTION_SHOW_TOOLBOX broadcast, which showToolBoxReceiver is registered
        // for in onStartCommand.
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0x829D,
                new Intent("ACTION_SHOW_TOOLBOX"), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(resources.getString(R.string.toolbox_hidden)).setContentText(resources.getString(R.string.click_to_show))
                .setTicker(resources.getString(R.string.toolbox_ticker)).setLargeIcon(
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.ic_stat_toolbox_notification).setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(1235, notification);
    }

    /**
     * Clears the reload flag, then rebuilds appList in place from every database row. Rows whose
     * package is no longer installed are deleted from the database during the same pass. Installed
     * ones get their icon from IconLoader through the resolved launcher activity.
     */
    private void loadApps() {
        prefs.setReloadApps(false);
        AppUtils appFilter = new AppUtils(this);
        if (appList == null) {
            appList = new ArrayList();
        } else {
            appList.clear();
        }
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.open();
        Cursor appDataCursor = databaseHandler.getAllApps();
        PackageManager packageManager = getPackageManager();
        // A null or empty cursor adds nothing, but a non-null cursor is still closed.
        if ((appDataCursor != null) && (appDataCursor.getCount() > 0)) {
            IconLoader iconPackHelper = new IconLoader(this);
            while (appDataCursor.moveToNext()) {
                AppData appData = new AppData();
                appData.id = (appDataCursor.getInt(appDataCursor.getColumnIndex("_id")));
                appData.packageName = (appDataCursor.getString(appDataCursor.getColumnIndex("packageName")));
                appData.activityName = (appDataCursor.getString(appDataCursor.getColumnIndex("activityName")));
                appData.hideLaunchApp = (appDataCursor.getInt(appDataCursor.getColumnIndex("hideLaunchApp")));
                boolean isValid = appFilter.isPackageInstalled(appData.packageName);
                if (isValid) {
                    Intent launchIntent = new Intent();
                    ComponentName componentName = new ComponentName(appData.packageName, appData.activityName);
                    launchIntent.setComponent(componentName);
                    ResolveInfo resolveInfo = packageManager.resolveActivity(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    appData.icon = iconPackHelper.loadIcon(componentName, resolveInfo,null);
                    appList.add(appData);
                } else {
                    databaseHandler.deleteApp(appData.id);
                }
            }
            appDataCursor.close();
        } else if (appDataCursor != null) {
            appDataCursor.close();
        }
        databaseHandler.close();
        // When no app survives, the list keeps whatever adapter it had before.
        if (!appList.isEmpty()) {
            AppListAdapter appListAdapter = new AppListAdapter(this, appList);
            listView.setAdapter(appListAdapter);
        }
    }

    private void rotateIconOpen() {
        moveButton.clearAnimation();
        moveButton.animate().rotation(90).setDuration(
                getResources().getInteger(R.integer.rotation_open_animation_time)).start();
    }

    /**
     * Rotates back to 0 degrees; IconCloseAnimatorListener receives the end of the rotation.
     */
    final void rotateIconClose(){
        moveButton.clearAnimation();
        moveButton.animate().rotation(0).setDuration(
                getResources().getInteger(R.integer.rotation_close_animation_time))
                .setListener(new IconCloseAnimatorListener(this)).start();
    }

    /**
     * The same Animation object is attached to both views; setAnimation schedules it rather than
     * starting it at once.
     */
    private void slideListDown() {
        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.list_slide_down);
        listView.setAnimation(slideDown);
        rootLayout.setAnimation(slideDown);
    }

    /**
     * Separate instances let the list and the root animate independently; only the list's
     * animation has a listener.
     */
    private void slideListUp() {
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.list_side_up);
        Animation slideUpRoot = AnimationUtils.loadAnimation(this, R.anim.list_side_up);
        slideUp.setAnimationListener(new SlideUpAnimationListener(this));
        listView.startAnimation(slideUp);
        rootLayout.startAnimation(slideUpRoot);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; returns 0 when the resource
     * isn't found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * progress is in dp. The root, the button and the list all get the same pixel width and the
     * button is made square; updateViewLayout applies the change to the window.
     */
    public void setIconSize(int progress){
        int sizeInPixels = (int) AppUtils.dpToPx(progress, getApplicationContext());
        rootLayout.getLayoutParams().width = sizeInPixels;
        moveButton.getLayoutParams().width = sizeInPixels;
        moveButton.getLayoutParams().height = sizeInPixels;
        listView.getLayoutParams().width = sizeInPixels;
        windowManager.updateViewLayout(rootLayout, layoutParams);
    }

    public void launchApp(AppData appData) {
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setComponent(new ComponentName(appData.packageName, appData.activityName));
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context
        // rather than an activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(launchIntent);
        collapse();
    }

    /**
     * The fade-in and the delayed fade only run when the list is closed, so an expanded bubble
     * stays fully opaque.
     */
    public void showIcon(){
        moveButton.clearAnimation();
        rootLayout.setVisibility(View.VISIBLE);
        if (!isExpanded) {
            Animation showIcon = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.toolbox_fade_in);
            moveButton.setAnimation(showIcon);
            fadeIcon();
        }
    }

    public void setIconAlpha(int progress){
        moveButton.clearAnimation();
        // Duration 0 with fillAfter applies the alpha at once; for example, progress 50 gives 0.5.
        AlphaAnimation alpha = new AlphaAnimation(1.0F, ((float) progress * 0.01F));
        alpha.setFillAfter(true);
        alpha.setDuration(0);
        moveButton.startAnimation(alpha);
        windowManager.updateViewLayout(rootLayout, layoutParams);
    }

    /**
     * The path "default" selects the bundled drawable; any other value is a directory expected to
     * hold floating_icon.png. A read failure is only logged, and the previous image stays.
     */
    public void loadIconImage(){
        String pathImage = prefs.getIconPath();
        Bitmap bitmap;
        if (pathImage.equals("default")) {
            moveButton.setImageResource(R.drawable.ic_action_toolbox);
        } else {
            File file = new File(pathImage, "floating_icon.png");
            try (FileInputStream inputStream = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
                moveButton.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses reflection: fetches the "statusbar" binder from android.os.ServiceManager, loads the
     * interface class named by its descriptor, turns the binder into a service object through
     * asInterface on that class's first nested class, and invokes toggleRecentApps. Every lookup
     * or invoke failure reaches the caller as one of the declared exceptions.
     */
    public void toggleRecentApps()
            throws RemoteException, ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class serviceManagerClass = Class.forName("android.os.ServiceManager");
        Method getServiceMethod = serviceManagerClass.getMethod("getService", new Class[]{String.class});
        IBinder retbinder = (IBinder) getServiceMethod.invoke(serviceManagerClass, new Object[]{"statusbar"});
        Class statusBarClass = Class.forName(retbinder.getInterfaceDescriptor());
        Class[] statusBarClasses = statusBarClass.getClasses();
        Class statusBarNative = statusBarClasses[0];
        Method asInterfaceMethod = statusBarNative.getMethod("asInterface", new Class[]{IBinder.class});
        Object statusBarService = asInterfaceMethod.invoke(null, new Object[]{retbinder});
        Method toggleRecentApsActivityMethod = statusBarClass.getMethod("toggleRecentApps", new Class[0]);
        toggleRecentApsActivityMethod.setAccessible(true);
        toggleRecentApsActivityMethod.invoke(statusBarService, new Object[0]);
    }

    public void openMainActivityInNewTask(){
        Intent intentOpenActivity = new Intent(ToolBoxService.this, MainActivity.class);
        intentOpenActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentOpenActivity);
    }

    /**
     * The hidden notification is the way back: its broadcast reaches showToolBoxReceiver.
     */
    public void hideIcon(){
        rootLayout.setVisibility(View.GONE);
        showHiddenNotification();
    }

    /**
     * A stored color of 0 means no tint, and the color filter is removed.
     */
    public void applyIconTint(){
        int tint = prefs.getIconColor();
        if(tint != 0){
            moveButton.setColorFilter(tint);
        }else {
            moveButton.setColorFilter(null);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Only with the hide-in-landscape preference on: every configuration change collapses the
     * list, and a landscape orientation also hides the bubble. Returning to portrait does not show
     * it again here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(prefs.isHideInLandscape()){
            collapse();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideIcon();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Marks the app list for reloading so the next start rebuilds it from the database.
        prefs.setReloadApps(true);
        instance = null;
        stopForeground(true);
        unregisterReceiver(userPresentReceiver);
        unregisterReceiver(packageReceiver);
        unregisterReceiver(showToolBoxReceiver);

        // rootLayout is nulled after removal so the view is not removed twice.
        if (rootLayout != null) {
            windowManager.removeView(rootLayout);
            rootLayout = null;
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // packageReceiver is registered for package add, remove and change events, which need the
        // "package" data scheme, and again for external app availability changes.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        // external storage
        IntentFilter extrasFilter = new IntentFilter();
        extrasFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        extrasFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        registerReceiver(packageReceiver, extrasFilter);

        IntentFilter filterShowIcon = new IntentFilter("ACTION_SHOW_TOOLBOX");
        registerReceiver(showToolBoxReceiver, filterShowIcon);

        // instance is published before the window is built, so other classes can reach the service
        // during setup.
        instance = this;

        prefs = new Prefs(this);

        overlayIntent = new Intent(this, OverLayoutService.class);
        lastPoint = new Point();

        userPresentReceiver = new UserPresentReceiver();
        IntentFilter presentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        registerReceiver(userPresentReceiver, presentFilter);

        rootLayout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.toolbox_layout, null);
        moveButton = (CircleImageView) rootLayout.findViewById(R.id.btnMoveView);
        listView = (ListView) rootLayout.findViewById(R.id.listViewToolBox);

        loadIconImage();

        applyIconTint();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        createLayoutParams();

        // Without a saved position, the bubble starts at the left edge, one action bar height
        // below the top.
        if (prefs.hasSavedPosition()) {
            layoutParams.x = prefs.getPositionX();
            layoutParams.y = prefs.getPositionY();
        } else {
            layoutParams.x = 0;
            layoutParams.y = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        }

        screenSize = new Point();
        // Screen size and half width are measured once here and used later by snapToEdge and
        // highlightOverlayButton.
        windowManager.getDefaultDisplay().getSize(screenSize);
        halfScreenWidth = screenSize.x / 2;

        statusBarHeight = getStatusBarHeight();
        buttonHeight = getResources().getDimensionPixelSize(R.dimen.button_height);
        actionBarHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        windowManager.addView(rootLayout, layoutParams);
        gestureDetector = new GestureDetector(this, new ToolBoxGestureListener(this));
        rootLayout.setOnTouchListener(new ToolBoxTouchListener(this));
        rootLayout.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));

        iconSize = prefs.getIconSize();

        // setIconSize expects dp, so it runs before the field is converted to pixels for the drag
        // checks.
        setIconSize(iconSize);

        iconSize = (int) AppUtils.dpToPx(iconSize, this);

        if(prefs.isShowNotification()){
            startForegroundNotification();
        }

        // START_STICKY asks the system to recreate the service if it kills the process.
        return START_STICKY;
    }

    /**
     * When no foreground notification is shown, a one-shot alarm restarts this service 500 ms
     * after the task is removed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (!prefs.isShowNotification()) {
            Intent restartServiceIntent = new Intent(getApplicationContext(),
                    this.getClass());
            restartServiceIntent.setPackage(getPackageName());
            PendingIntent restartServicePendingIntent = PendingIntent.getService(
                    getApplicationContext(), 1, restartServiceIntent,
                    PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext()
                    .getSystemService(Context.ALARM_SERVICE);
            alarmService.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 500,
                    restartServicePendingIntent);
            super.onTaskRemoved(rootIntent);
        }
    }
}
