/*
 * Binds the dialog_update layout: a LinearLayout root holding a button, a close image button, a
 * background image, a plain View named line, a NumberProgressBar and three texts. Callers inflate
 * through one of the inflate overloads or pass an already inflated tree to bind. bind searches the
 * tree once for all eight children in field order and stops at the first gap. The result gives
 * direct, non-null access to each child, plus getRoot to place the tree.
 */
package com.ixsalio.module_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixsalio.module_base.R;
import com.ixsalio.module_base.update.dialog.NumberProgressBar;

public final class DialogUpdateBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final View line;

  @NonNull
  public final NumberProgressBar npBar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, so each field is set once with a view that was found.
   */
  private DialogUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpdate,
      @NonNull ImageButton ibClose, @NonNull ImageView ivBg, @NonNull View line,
      @NonNull NumberProgressBar npBar, @NonNull TextView tvDescription, @NonNull TextView tvSize,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.ibClose = ibClose;
    this.ivBg = ivBg;
    this.line = line;
    this.npBar = npBar;
    this.tvDescription = tvDescription;
    this.tvSize = tvSize;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root correct layout params while still
    // returning the root itself. The manual addView then attaches it only on request, and needs a
    // non-null parent in that case.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.btn_update;
      Button btnUpdate = rootView.findViewById(id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.np_bar;
      NumberProgressBar npBar = rootView.findViewById(id);
      if (npBar == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the given tree is not a LinearLayout.
      return new DialogUpdateBinding((LinearLayout) rootView, btnUpdate, ibClose, ivBg, line, npBar,
          tvDescription, tvSize, tvTitle);
    }
    // Only the first missing view is reported. If tv_size is absent, the five lookups before it
    // succeeded, id equals R.id.tv_size, and tv_title is never checked. getResourceName turns that
    // integer id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
