/*
 * Gathers the twenty controls of a settings layout rooted in a LinearLayout: six AppCompatTextView
 * fields, twelve SwitchCompat toggles and two Material sliders, each held in a public final field.
 * bind is the single entry point. It resolves all twenty ids under the root in field order and
 * throws a NullPointerException naming the first id it cannot find. Only then does it cast the
 * root and hand everything to the private constructor. Callers therefore get either a fully
 * populated object or an exception, never a partial one.
 */
package com.sollazo.toolbox.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.slider.Slider;
import com.sollazo.toolbox.R;

public final class ToolBoxSettingsBinding {
  /**
   * The view passed to bind, stored after its cast; bind casts it only after every child has been
   * found.
   */
  private final LinearLayout rootView;

  public final AppCompatTextView btnChangeColorToolBox;

  public final AppCompatTextView btnChangeFloatingIcon;

  public final AppCompatTextView btnChangeFloatingIconColor;

  public final AppCompatTextView btnChangeTheme;

  public final AppCompatTextView btnChangeToolBoxIcon;

  public final AppCompatTextView btnCustomDropDown;

  /**
   * btnShowToolBox and btnStartOnBoot are SwitchCompat toggles despite their btn prefix, so their
   * state is read with isChecked, as for the cb fields.
   */
  public final SwitchCompat btnShowToolBox;

  public final SwitchCompat btnStartOnBoot;

  /**
   * The cb-prefixed fields are all SwitchCompat; there are ten of them, from cbAlwaysExpand to
   * cbVibration.
   */
  public final SwitchCompat cbAlwaysExpand;

  public final SwitchCompat cbAutoAppear;

  public final SwitchCompat cbHideLandscapeRotate;

  public final SwitchCompat cbKeepLastPosition;

  public final SwitchCompat cbLockPosition;

  public final SwitchCompat cbMoveEdge;

  public final SwitchCompat cbShowNotification;

  public final SwitchCompat cbShowPortraitRotate;

  public final SwitchCompat cbShowScreenLock;

  public final SwitchCompat cbVibration;

  /**
   * Both seekBar fields are Material Slider instances, whose values are floats read with getValue,
   * not SeekBar progress ints.
   */
  public final Slider seekBarToolBoxSize;

  public final Slider seekBarTransparent;

  /**
   * The argument order matches both the field order and the order of lookups in bind. The
   * constructor is private, so the only caller is bind, which passes it only non-null views.
   */
  private ToolBoxSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnChangeColorToolBox,
      @NonNull AppCompatTextView btnChangeFloatingIcon,
      @NonNull AppCompatTextView btnChangeFloatingIconColor,
      @NonNull AppCompatTextView btnChangeTheme,
      @NonNull AppCompatTextView btnChangeToolBoxIcon,
      @NonNull AppCompatTextView btnCustomDropDown, @NonNull SwitchCompat btnShowToolBox,
      @NonNull SwitchCompat btnStartOnBoot, @NonNull SwitchCompat cbAlwaysExpand,
      @NonNull SwitchCompat cbAutoAppear, @NonNull SwitchCompat cbHideLandscapeRotate,
      @NonNull SwitchCompat cbKeepLastPosition, @NonNull SwitchCompat cbLockPosition,
      @NonNull SwitchCompat cbMoveEdge, @NonNull SwitchCompat cbShowNotification,
      @NonNull SwitchCompat cbShowPortraitRotate, @NonNull SwitchCompat cbShowScreenLock,
      @NonNull SwitchCompat cbVibration, @NonNull Slider seekBarToolBoxSize,
      @NonNull Slider seekBarTransparent) {
    this.rootView = rootView;
    this.btnChangeColorToolBox = btnChangeColorToolBox;
    this.btnChangeFloatingIcon = btnChangeFloatingIcon;
    this.btnChangeFloatingIconColor = btnChangeFloatingIconColor;
    this.btnChangeTheme = btnChangeTheme;
    this.btnChangeToolBoxIcon = btnChangeToolBoxIcon;
    this.btnCustomDropDown = btnCustomDropDown;
    this.btnShowToolBox = btnShowToolBox;
    this.btnStartOnBoot = btnStartOnBoot;
    this.cbAlwaysExpand = cbAlwaysExpand;
    this.cbAutoAppear = cbAutoAppear;
    this.cbHideLandscapeRotate = cbHideLandscapeRotate;
    this.cbKeepLastPosition = cbKeepLastPosition;
    this.cbLockPosition = cbLockPosition;
    this.cbMoveEdge = cbMoveEdge;
    this.cbShowNotification = cbShowNotification;
    this.cbShowPortraitRotate = cbShowPortraitRotate;
    this.cbShowScreenLock = cbShowScreenLock;
    this.cbVibration = cbVibration;
    this.seekBarToolBoxSize = seekBarToolBoxSize;
    this.seekBarTransparent = seekBarTransparent;
  }

  @NonNull
  public static ToolBoxSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // id is updated before every lookup so that a break leaves it on the view that failed. The
      // checks follow the field order, from btnChangeColorToolBox to seekBarTransparent.
      id = R.id.btnChangeColorToolBox;
      AppCompatTextView btnChangeColorToolBox = rootView.findViewById(id);
      if (btnChangeColorToolBox == null) {
        break missingId;
      }

      id = R.id.btnChangeFloatingIcon;
      AppCompatTextView btnChangeFloatingIcon = rootView.findViewById(id);
      if (btnChangeFloatingIcon == null) {
        break missingId;
      }

      id = R.id.btnChangeFloatingIconColor;
      AppCompatTextView btnChangeFloatingIconColor = rootView.findViewById(id);
      if (btnChangeFloatingIconColor == null) {
        break missingId;
      }

      id = R.id.btnChangeTheme;
      AppCompatTextView btnChangeTheme = rootView.findViewById(id);
      if (btnChangeTheme == null) {
        break missingId;
      }

      id = R.id.btnChangeToolBoxIcon;
      AppCompatTextView btnChangeToolBoxIcon = rootView.findViewById(id);
      if (btnChangeToolBoxIcon == null) {
        break missingId;
      }

      id = R.id.btnCustomDropDown;
      AppCompatTextView btnCustomDropDown = rootView.findViewById(id);
      if (btnCustomDropDown == null) {
        break missingId;
      }

      id = R.id.btnShowToolBox;
      // The declared type of each local matters because findViewById casts to it. If this id
      // exists but belongs to a plain TextView, for instance, a ClassCastException is thrown
      // instead of the missing-view exception.
      SwitchCompat btnShowToolBox = rootView.findViewById(id);
      if (btnShowToolBox == null) {
        break missingId;
      }

      id = R.id.btnStartOnBoot;
      SwitchCompat btnStartOnBoot = rootView.findViewById(id);
      if (btnStartOnBoot == null) {
        break missingId;
      }

      id = R.id.cbAlwaysExpand;
      SwitchCompat cbAlwaysExpand = rootView.findViewById(id);
      if (cbAlwaysExpand == null) {
        break missingId;
      }

      id = R.id.cbAutoAppear;
      SwitchCompat cbAutoAppear = rootView.findViewById(id);
      if (cbAutoAppear == null) {
        break missingId;
      }

      id = R.id.cbHideLandscapeRotate;
      SwitchCompat cbHideLandscapeRotate = rootView.findViewById(id);
      if (cbHideLandscapeRotate == null) {
        break missingId;
      }

      id = R.id.cbKeepLastPosition;
      SwitchCompat cbKeepLastPosition = rootView.findViewById(id);
      if (cbKeepLastPosition == null) {
        break missingId;
      }

      id = R.id.cbLockPosition;
      SwitchCompat cbLockPosition = rootView.findViewById(id);
      if (cbLockPosition == null) {
        break missingId;
      }

      id = R.id.cbMoveEdge;
      SwitchCompat cbMoveEdge = rootView.findViewById(id);
      if (cbMoveEdge == null) {
        break missingId;
      }

      id = R.id.cbShowNotification;
      SwitchCompat cbShowNotification = rootView.findViewById(id);
      if (cbShowNotification == null) {
        break missingId;
      }

      id = R.id.cbShowPortraitRotate;
      SwitchCompat cbShowPortraitRotate = rootView.findViewById(id);
      if (cbShowPortraitRotate == null) {
        break missingId;
      }

      id = R.id.cbShowScreenLock;
      SwitchCompat cbShowScreenLock = rootView.findViewById(id);
      if (cbShowScreenLock == null) {
        break missingId;
      }

      id = R.id.cbVibration;
      SwitchCompat cbVibration = rootView.findViewById(id);
      if (cbVibration == null) {
        break missingId;
      }

      id = R.id.seekBarToolBoxSize;
      Slider seekBarToolBoxSize = rootView.findViewById(id);
      if (seekBarToolBoxSize == null) {
        break missingId;
      }

      id = R.id.seekBarTransparent;
      // Worked case: if only seekBarTransparent is absent, all nineteen earlier lookups succeed,
      // this one returns null and breaks out, and id is R.id.seekBarTransparent for the message.
      Slider seekBarTransparent = rootView.findViewById(id);
      if (seekBarTransparent == null) {
        break missingId;
      }

      // Reached only when all twenty lookups have succeeded. The LinearLayout cast happens here,
      // so a root of another class throws ClassCastException after the lookups have run.
      return new ToolBoxSettingsBinding((LinearLayout) rootView, btnChangeColorToolBox,
          btnChangeFloatingIcon, btnChangeFloatingIconColor, btnChangeTheme, btnChangeToolBoxIcon,
          btnCustomDropDown, btnShowToolBox, btnStartOnBoot, cbAlwaysExpand, cbAutoAppear,
          cbHideLandscapeRotate, cbKeepLastPosition, cbLockPosition, cbMoveEdge, cbShowNotification,
          cbShowPortraitRotate, cbShowScreenLock, cbVibration, seekBarToolBoxSize,
          seekBarTransparent);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
