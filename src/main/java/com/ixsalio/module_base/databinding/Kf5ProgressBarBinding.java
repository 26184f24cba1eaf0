/*
 * Binds the kf5_progress_bar layout: a LinearLayout root with an image and a text. Both inflate
 * paths end in bind, which requires both children and throws naming the first one absent.
 * Otherwise it returns an object whose two view fields and root are fixed.
 */
package com.ixsalio.module_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixsalio.module_base.R;

public final class Kf5ProgressBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView kf5ImageView;

  @NonNull
  public final TextView kf5ProgressDialogText;

  private Kf5ProgressBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView kf5ImageView,
      @NonNull TextView kf5ProgressDialogText) {
    this.rootView = rootView;
    this.kf5ImageView = kf5ImageView;
    this.kf5ProgressDialogText = kf5ProgressDialogText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Kf5ProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Kf5ProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params only. Attaching is a separate, optional step that
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.kf5_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Kf5ProgressBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.kf5_image_view;
      ImageView kf5ImageView = rootView.findViewById(id);
      if (kf5ImageView == null) {
        break missingId;
      }

      id = R.id.kf5_progress_dialog_text;
      TextView kf5ProgressDialogText = rootView.findViewById(id);
      if (kf5ProgressDialogText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind is given a view that is not a
      // LinearLayout.
      return new Kf5ProgressBarBinding((LinearLayout) rootView, kf5ImageView, kf5ProgressDialogText);
    }
    // id is R.id.kf5_image_view if the image is absent, and R.id.kf5_progress_dialog_text if only
    // the text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
