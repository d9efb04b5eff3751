/*
 * Binds a FrameLayout root that holds a circular progress indicator and a RecyclerView, each
 * looked up by id in bind and kept as a final field. The progress bar is checked before the list,
 * so when both are absent only progressBar is reported.
 */
package com.sollazo.toolbox.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.sollazo.toolbox.R;

public final class ProgressListBinding {
  private final FrameLayout rootView;

  public final CircularProgressIndicator progressBar;

  public final RecyclerView recyclerView;

  private ProgressListBinding(@NonNull FrameLayout rootView,
      @NonNull CircularProgressIndicator progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ProgressListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.progressBar;
      // The Material CircularProgressIndicator type is required here; a view with this id of
      // another class throws ClassCastException at the assignment.
      CircularProgressIndicator progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ProgressListBinding((FrameLayout) rootView, progressBar, recyclerView);
    }
    // id holds whichever of the two lookups broke out, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
