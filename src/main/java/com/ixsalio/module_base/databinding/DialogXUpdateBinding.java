/*
 * Binds the dialog_x_update layout: a LinearLayoutCompat root with three buttons, a text, and two
 * LinearLayout groups named updateOne and updateTwo. Every route to an instance goes through bind,
 * which looks up the six children one after another. It throws on the first that is absent, so a
 * built instance always has all six fields set.
 */
package com.ixsalio.module_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.ixsalio.module_base.R;

public final class DialogXUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button buttonOne;

  @NonNull
  public final Button buttonThree;

  @NonNull
  public final Button buttonTwo;

  @NonNull
  public final TextView text;

  @NonNull
  public final LinearLayout updateOne;

  @NonNull
  public final LinearLayout updateTwo;

  private DialogXUpdateBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button buttonOne,
      @NonNull Button buttonThree, @NonNull Button buttonTwo, @NonNull TextView text,
      @NonNull LinearLayout updateOne, @NonNull LinearLayout updateTwo) {
    this.rootView = rootView;
    this.buttonOne = buttonOne;
    this.buttonThree = buttonThree;
    this.buttonTwo = buttonTwo;
    this.text = text;
    this.updateOne = updateOne;
    this.updateTwo = updateTwo;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogXUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogXUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by hand so that the root, not the
    // parent, is what bind receives. With attachToParent true and a null parent, addView fails.
    View root = inflater.inflate(R.layout.dialog_x_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogXUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.button_one;
      Button buttonOne = rootView.findViewById(id);
      if (buttonOne == null) {
        break missingId;
      }

      // Lookups follow field order, not the numbering in the names, so button_three is checked
      // before button_two. If both are absent, the message names button_three.
      id = R.id.button_three;
      Button buttonThree = rootView.findViewById(id);
      if (buttonThree == null) {
        break missingId;
      }

      id = R.id.button_two;
      Button buttonTwo = rootView.findViewById(id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.update_one;
      LinearLayout updateOne = rootView.findViewById(id);
      if (updateOne == null) {
        break missingId;
      }

      id = R.id.update_two;
      LinearLayout updateTwo = rootView.findViewById(id);
      if (updateTwo == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat makes this cast throw ClassCastException, even
      // though every child was found.
      return new DialogXUpdateBinding((LinearLayoutCompat) rootView, buttonOne, buttonThree,
          buttonTwo, text, updateOne, updateTwo);
    }
    // Turns the id left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
