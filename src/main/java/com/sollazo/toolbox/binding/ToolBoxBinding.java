/*
 * Binds a FrameLayout root holding a circular move icon and an inner FrameLayout, toolBoxLayout.
 * Only bind is offered, so the caller supplies the inflated tree; bind finds both children or
 * throws a NullPointerException naming the missing ID.
 */
package com.sollazo.toolbox.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.sollazo.toolbox.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ToolBoxBinding {
  private final FrameLayout rootView;

  public final CircleImageView moveIcon;

  public final FrameLayout toolBoxLayout;

  private ToolBoxBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView moveIcon,
      @NonNull FrameLayout toolBoxLayout) {
    this.rootView = rootView;
    this.moveIcon = moveIcon;
    this.toolBoxLayout = toolBoxLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.moveIcon;
      CircleImageView moveIcon = rootView.findViewById(id);
      if (moveIcon == null) {
        break missingId;
      }

      id = R.id.toolBoxLayout;
      FrameLayout toolBoxLayout = rootView.findViewById(id);
      if (toolBoxLayout == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root of another type surfaces as
      // ClassCastException.
      return new ToolBoxBinding((FrameLayout) rootView, moveIcon, toolBoxLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
