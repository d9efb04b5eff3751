/*
 * Binds the list_item_selected_app row, which uses the same two child IDs as the list_item_app row
 * but is inflated from its own layout. bind finds the switch and then the name text inside the
 * given RelativeLayout root and returns them, or throws a NullPointerException naming the first
 * one missing.
 */
package com.sollazo.toolbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.sollazo.toolbox.R;

public final class SelectedAppItemBinding {
  private final RelativeLayout rootView;

  public final SwitchCompat chooseAppSwitch;

  public final AppCompatTextView appNameText;

  private SelectedAppItemBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat chooseAppSwitch, @NonNull AppCompatTextView appNameText) {
    this.rootView = rootView;
    this.chooseAppSwitch = chooseAppSwitch;
    this.appNameText = appNameText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false so the view itself comes back; the manual addView
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_selected_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedAppItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.switchChooseApp;
      // findViewById is generic, so if a view with this ID exists but is not a SwitchCompat the
      // assignment throws ClassCastException instead of breaking out.
      SwitchCompat chooseAppSwitch = rootView.findViewById(id);
      if (chooseAppSwitch == null) {
        break missingId;
      }

      id = R.id.txtAppName;
      AppCompatTextView appNameText = rootView.findViewById(id);
      if (appNameText == null) {
        break missingId;
      }

      return new SelectedAppItemBinding((RelativeLayout) rootView, chooseAppSwitch, appNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
