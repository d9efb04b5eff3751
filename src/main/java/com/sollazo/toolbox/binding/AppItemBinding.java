/*
 * Binds the list_item_app row: a RelativeLayout holding a switch for choosing the app and a text
 * view for its name. inflate creates the row from that layout, and bind fills both fields or
 * throws a NullPointerException that names the missing child by its resource name.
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

public final class AppItemBinding {
  private final RelativeLayout rootView;

  public final SwitchCompat chooseAppSwitch;

  public final AppCompatTextView appNameText;

  private AppItemBinding(@NonNull RelativeLayout rootView, @NonNull SwitchCompat chooseAppSwitch,
      @NonNull AppCompatTextView appNameText) {
    this.rootView = rootView;
    this.chooseAppSwitch = chooseAppSwitch;
    this.appNameText = appNameText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error below can name whichever view was not found;
    // switchChooseApp is checked before txtAppName.
    int id;
    missingId: {
      id = R.id.switchChooseApp;
      SwitchCompat chooseAppSwitch = rootView.findViewById(id);
      if (chooseAppSwitch == null) {
        break missingId;
      }

      id = R.id.txtAppName;
      AppCompatTextView appNameText = rootView.findViewById(id);
      if (appNameText == null) {
        break missingId;
      }

      return new AppItemBinding((RelativeLayout) rootView, chooseAppSwitch, appNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
