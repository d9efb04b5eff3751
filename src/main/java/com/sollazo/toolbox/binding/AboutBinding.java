/*
 * Holds typed references to the six AppCompatTextView children of a layout whose root is a
 * LinearLayout, so callers reach them as fields instead of repeated lookups. The static bind
 * method is the only way to build one. It looks up each child under the given root in a fixed
 * order, throws at the first one that is absent, and otherwise passes all of them to the private
 * constructor.
 */
package com.sollazo.toolbox.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.sollazo.toolbox.R;

public final class AboutBinding {
  /**
   * The view passed to bind, stored after its cast; the cast runs only after every child has been
   * found.
   */
  private final LinearLayout rootView;

  public final AppCompatTextView appVersion;

  public final AppCompatTextView btnMoreApp;

  public final AppCompatTextView btnRateApp;

  public final AppCompatTextView btnRemoveAds;

  public final AppCompatTextView btnShareApp;

  public final AppCompatTextView btnWhatNew;

  private AboutBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView appVersion,
      @NonNull AppCompatTextView btnMoreApp, @NonNull AppCompatTextView btnRateApp,
      @NonNull AppCompatTextView btnRemoveAds, @NonNull AppCompatTextView btnShareApp,
      @NonNull AppCompatTextView btnWhatNew) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.btnMoreApp = btnMoreApp;
    this.btnRateApp = btnRateApp;
    this.btnRemoveAds = btnRemoveAds;
    this.btnShareApp = btnShareApp;
    this.btnWhatNew = btnWhatNew;
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that was not
      // found. For example, if btnRateApp is absent while appVersion and btnMoreApp exist, id
      // equals R.id.btnRateApp and the message names that resource.
      id = R.id.appVersion;
      // findViewById searches the root and its descendants. If a view with this id exists but is
      // of another class, the assignment throws ClassCastException instead of breaking out.
      AppCompatTextView appVersion = rootView.findViewById(id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.btnMoreApp;
      AppCompatTextView btnMoreApp = rootView.findViewById(id);
      if (btnMoreApp == null) {
        break missingId;
      }

      id = R.id.btnRateApp;
      AppCompatTextView btnRateApp = rootView.findViewById(id);
      if (btnRateApp == null) {
        break missingId;
      }

      id = R.id.btnRemoveAds;
      AppCompatTextView btnRemoveAds = rootView.findViewById(id);
      if (btnRemoveAds == null) {
        break missingId;
      }

      id = R.id.btnShareApp;
      AppCompatTextView btnShareApp = rootView.findViewById(id);
      if (btnShareApp == null) {
        break missingId;
      }

      id = R.id.btnWhatNew;
      AppCompatTextView btnWhatNew = rootView.findViewById(id);
      if (btnWhatNew == null) {
        break missingId;
      }

      return new AboutBinding((LinearLayout) rootView, appVersion, btnMoreApp, btnRateApp,
          btnRemoveAds, btnShareApp, btnWhatNew);
    }
    // Reached only by a break; getResourceName turns the int id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
