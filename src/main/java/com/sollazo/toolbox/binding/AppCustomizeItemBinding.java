/*
 * Binds a list row built from the list_item_app_customize layout, rooted at a RelativeLayout,
 * exposing an app icon, a drag handle image and an app name text. inflate builds the row and
 * passes it to bind, which finds the three children in order and either returns the binding or
 * throws naming the first one absent.
 */
package com.sollazo.toolbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sollazo.toolbox.R;

public final class AppCustomizeItemBinding {
  private final RelativeLayout rootView;

  public final ImageView appIconImage;

  public final ImageView dragHandleImage;

  public final AppCompatTextView appNameText;

  private AppCustomizeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appIconImage, @NonNull ImageView dragHandleImage,
      @NonNull AppCompatTextView appNameText) {
    this.rootView = rootView;
    this.appIconImage = appIconImage;
    this.dragHandleImage = dragHandleImage;
    this.appNameText = appNameText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppCustomizeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the row detached so the parent can still supply layout params; attaching
    // happens below only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.list_item_app_customize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppCustomizeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgAppIcon;
      ImageView appIconImage = rootView.findViewById(id);
      if (appIconImage == null) {
        break missingId;
      }

      id = R.id.imgDragHandle;
      ImageView dragHandleImage = rootView.findViewById(id);
      if (dragHandleImage == null) {
        break missingId;
      }

      id = R.id.txtAppName;
      AppCompatTextView appNameText = rootView.findViewById(id);
      if (appNameText == null) {
        break missingId;
      }

      // The root is cast here, after all lookups succeed, so a root that is not a RelativeLayout
      // but has all three children fails with ClassCastException.
      return new AppCustomizeItemBinding((RelativeLayout) rootView, appIconImage, dragHandleImage,
          appNameText);
    }
    // Reached only through a break, when id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
