/*
 * Wraps a RelativeLayout root and its three LinearLayout children with ids btnEdit, btnHide and
 * btnRemove, which bind finds once and keeps as final fields. bind checks the children in that
 * order and throws on the first one that is missing. getRoot hands back the root.
 */
package com.sollazo.toolbox.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.sollazo.toolbox.R;

public final class ItemActionsBinding {
  private final RelativeLayout rootView;

  public final LinearLayout btnEdit;

  public final LinearLayout btnHide;

  public final LinearLayout btnRemove;

  private ItemActionsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btnEdit,
      @NonNull LinearLayout btnHide, @NonNull LinearLayout btnRemove) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnHide = btnHide;
    this.btnRemove = btnRemove;
  }

  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root instance that bind received, cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static ItemActionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Lookups run edit, hide, remove. If btnHide is missing, btnEdit has already been found but
      // is discarded, and id names btnHide in the message.
      id = R.id.btnEdit;
      LinearLayout btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnHide;
      LinearLayout btnHide = rootView.findViewById(id);
      if (btnHide == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      LinearLayout btnRemove = rootView.findViewById(id);
      if (btnRemove == null) {
        break missingId;
      }

      // The cast happens only after all three children are found, so a root of another class fails
      // with ClassCastException, not with the missing-view message.
      return new ItemActionsBinding((RelativeLayout) rootView, btnEdit, btnHide, btnRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
