/*
 * Holds the views of a settings screen rooted at a LinearLayout: six text views used as buttons,
 * twelve SwitchCompat toggles and two Material sliders. Only bind is offered, so the caller must
 * supply a view tree that already contains all twenty children; nothing here inflates a layout.
 * bind looks the children up one at a time in field order. It returns a binding only when all
 * twenty are found, otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.sollazo.toolbox.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.slider.Slider;
import com.sollazo.toolbox.R;

public final class SettingsBinding {
  /**
   * Root view passed to bind, stored after the cast to LinearLayout; no accessor returns it.
   */
  private final LinearLayout rootView;

  /**
   * Each of these six text views is stored under a btn ID. They are typed as AppCompatTextView, so
   * a layout that puts another widget type under one of those IDs breaks the lookup with
   * ClassCastException.
   */
  public final AppCompatTextView changeColorButton;

  public final AppCompatTextView changeFloatingIconButton;

  public final AppCompatTextView changeFloatingIconColorButton;

  public final AppCompatTextView changeThemeButton;

  public final AppCompatTextView changeToolBoxIconButton;

  public final AppCompatTextView customDropDownButton;

  /**
   * The next twelve fields are switches. The first two come from IDs starting with btn and the
   * other ten from IDs starting with cb, and all are read as SwitchCompat.
   */
  public final SwitchCompat showToolBoxSwitch;

  public final SwitchCompat startOnBootSwitch;

  public final SwitchCompat alwaysExpandSwitch;

  public final SwitchCompat autoAppearSwitch;

  public final SwitchCompat hideLandscapeRotateSwitch;

  public final SwitchCompat keepLastPositionSwitch;

  public final SwitchCompat lockPositionSwitch;

  public final SwitchCompat moveEdgeSwitch;

  public final SwitchCompat showNotificationSwitch;

  public final SwitchCompat showPortraitRotateSwitch;

  public final SwitchCompat showScreenLockSwitch;

  public final SwitchCompat vibrationSwitch;

  /**
   * The two sliders come from IDs named seekBar but are read as Material Slider, so the layout
   * must hold Slider views under those IDs.
   */
  public final Slider toolBoxSizeSlider;

  public final Slider transparentSlider;

  /**
   * Parameters follow the field order exactly, and bind passes them in that same order. Since many
   * neighbours share a type, swapping two arguments still compiles and wires the wrong view to a
   * field.
   */
  private SettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView changeColorButton,
      @NonNull AppCompatTextView changeFloatingIconButton,
      @NonNull AppCompatTextView changeFloatingIconColorButton,
      @NonNull AppCompatTextView changeThemeButton,
      @NonNull AppCompatTextView changeToolBoxIconButton,
      @NonNull AppCompatTextView customDropDownButton, @NonNull SwitchCompat showToolBoxSwitch,
      @NonNull SwitchCompat startOnBootSwitch, @NonNull SwitchCompat alwaysExpandSwitch,
      @NonNull SwitchCompat autoAppearSwitch, @NonNull SwitchCompat hideLandscapeRotateSwitch,
      @NonNull SwitchCompat keepLastPositionSwitch, @NonNull SwitchCompat lockPositionSwitch,
      @NonNull SwitchCompat moveEdgeSwitch, @NonNull SwitchCompat showNotificationSwitch,
      @NonNull SwitchCompat showPortraitRotateSwitch, @NonNull SwitchCompat showScreenLockSwitch,
      @NonNull SwitchCompat vibrationSwitch, @NonNull Slider toolBoxSizeSlider,
      @NonNull Slider transparentSlider) {
    this.rootView = rootView;
    this.changeColorButton = changeColorButton;
    this.changeFloatingIconButton = changeFloatingIconButton;
    this.changeFloatingIconColorButton = changeFloatingIconColorButton;
    this.changeThemeButton = changeThemeButton;
    this.changeToolBoxIconButton = changeToolBoxIconButton;
    this.customDropDownButton = customDropDownButton;
    this.showToolBoxSwitch = showToolBoxSwitch;
    this.startOnBootSwitch = startOnBootSwitch;
    this.alwaysExpandSwitch = alwaysExpandSwitch;
    this.autoAppearSwitch = autoAppearSwitch;
    this.hideLandscapeRotateSwitch = hideLandscapeRotateSwitch;
    this.keepLastPositionSwitch = keepLastPositionSwitch;
    this.lockPositionSwitch = lockPositionSwitch;
    this.moveEdgeSwitch = moveEdgeSwitch;
    this.showNotificationSwitch = showNotificationSwitch;
    this.showPortraitRotateSwitch = showPortraitRotateSwitch;
    this.showScreenLockSwitch = showScreenLockSwitch;
    this.vibrationSwitch = vibrationSwitch;
    this.toolBoxSizeSlider = toolBoxSizeSlider;
    this.transparentSlider = transparentSlider;
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Holds the ID under lookup; on a break it names the view that was not found, for example
    // R.id.cbVibration when the vibration toggle is absent but all earlier ones exist.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null, so if both btnChangeTheme and
      // seekBarTransparent are missing only btnChangeTheme is reported.
      id = R.id.btnChangeColorToolBox;
      AppCompatTextView changeColorButton = rootView.findViewById(id);
      if (changeColorButton == null) {
        break missingId;
      }

      id = R.id.btnChangeFloatingIcon;
      AppCompatTextView changeFloatingIconButton = rootView.findViewById(id);
      if (changeFloatingIconButton == null) {
        break missingId;
      }

      id = R.id.btnChangeFloatingIconColor;
      AppCompatTextView changeFloatingIconColorButton = rootView.findViewById(id);
      if (changeFloatingIconColorButton == null) {
        break missingId;
      }

      id = R.id.btnChangeTheme;
      AppCompatTextView changeThemeButton = rootView.findViewById(id);
      if (changeThemeButton == null) {
        break missingId;
      }

      id = R.id.btnChangeToolBoxIcon;
      AppCompatTextView changeToolBoxIconButton = rootView.findViewById(id);
      if (changeToolBoxIconButton == null) {
        break missingId;
      }

      id = R.id.btnCustomDropDown;
      AppCompatTextView customDropDownButton = rootView.findViewById(id);
      if (customDropDownButton == null) {
        break missingId;
      }

      // btnShowToolBox resolves to a switch despite the btn prefix that the text views above also
      // use.
      id = R.id.btnShowToolBox;
      SwitchCompat showToolBoxSwitch = rootView.findViewById(id);
      if (showToolBoxSwitch == null) {
        break missingId;
      }

      id = R.id.btnStartOnBoot;
      SwitchCompat startOnBootSwitch = rootView.findViewById(id);
      if (startOnBootSwitch == null) {
        break missingId;
      }

      id = R.id.cbAlwaysExpand;
      SwitchCompat alwaysExpandSwitch = rootView.findViewById(id);
      if (alwaysExpandSwitch == null) {
        break missingId;
      }

      id = R.id.cbAutoAppear;
      SwitchCompat autoAppearSwitch = rootView.findViewById(id);
      if (autoAppearSwitch == null) {
        break missingId;
      }

      id = R.id.cbHideLandscapeRotate;
      SwitchCompat hideLandscapeRotateSwitch = rootView.findViewById(id);
      if (hideLandscapeRotateSwitch == null) {
        break missingId;
      }

      id = R.id.cbKeepLastPosition;
      SwitchCompat keepLastPositionSwitch = rootView.findViewById(id);
      if (keepLastPositionSwitch == null) {
        break missingId;
      }

      id = R.id.cbLockPosition;
      SwitchCompat lockPositionSwitch = rootView.findViewById(id);
      if (lockPositionSwitch == null) {
        break missingId;
      }

      id = R.id.cbMoveEdge;
      SwitchCompat moveEdgeSwitch = rootView.findViewById(id);
      if (moveEdgeSwitch == null) {
        break missingId;
      }

      id = R.id.cbShowNotification;
      SwitchCompat showNotificationSwitch = rootView.findViewById(id);
      if (showNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.cbShowPortraitRotate;
      SwitchCompat showPortraitRotateSwitch = rootView.findViewById(id);
      if (showPortraitRotateSwitch == null) {
        break missingId;
      }

      id = R.id.cbShowScreenLock;
      SwitchCompat showScreenLockSwitch = rootView.findViewById(id);
      if (showScreenLockSwitch == null) {
        break missingId;
      }

      id = R.id.cbVibration;
      SwitchCompat vibrationSwitch = rootView.findViewById(id);
      if (vibrationSwitch == null) {
        break missingId;
      }

      id = R.id.seekBarToolBoxSize;
      Slider toolBoxSizeSlider = rootView.findViewById(id);
      if (toolBoxSizeSlider == null) {
        break missingId;
      }

      id = R.id.seekBarTransparent;
      Slider transparentSlider = rootView.findViewById(id);
      if (transparentSlider == null) {
        break missingId;
      }

      // The cast is deferred until every lookup succeeds, so a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new SettingsBinding((LinearLayout) rootView, changeColorButton, changeFloatingIconButton,
          changeFloatingIconColorButton, changeThemeButton, changeToolBoxIconButton,
          customDropDownButton, showToolBoxSwitch, startOnBootSwitch, alwaysExpandSwitch,
          autoAppearSwitch, hideLandscapeRotateSwitch, keepLastPositionSwitch, lockPositionSwitch,
          moveEdgeSwitch, showNotificationSwitch, showPortraitRotateSwitch, showScreenLockSwitch,
          vibrationSwitch, toolBoxSizeSlider, transparentSlider);
    }
    // Turns the stored integer ID into its full resource name, so the message shows the ID's name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
