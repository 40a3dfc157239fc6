/*
 * Holds typed references to the four child views of the activity_cemarking layout and to its
 * ConstraintLayout root. Callers either inflate the layout through one of the inflate overloads or
 * pass an already inflated view to bind. Both paths end in bind, which looks up each child by ID
 * and builds an instance only when every one is found. The constructor is private, so each
 * instance comes from bind and points into one view tree.
 */
package com.garbevel.boleditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbevel.boleditor.R;

public final class ActivityCemarkingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCemarkingCamera;

  @NonNull
  public final Button buttonCemarkingPostCEMark;

  @NonNull
  public final EditText inputCemarkingProductEan;

  @NonNull
  public final TextView textCemarkingProcessId;

  private ActivityCemarkingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCemarkingCamera, @NonNull Button buttonCemarkingPostCEMark,
      @NonNull EditText inputCemarkingProductEan, @NonNull TextView textCemarkingProcessId) {
    this.rootView = rootView;
    this.buttonCemarkingCamera = buttonCemarkingCamera;
    this.buttonCemarkingPostCEMark = buttonCemarkingPostCEMark;
    this.inputCemarkingProductEan = inputCemarkingProductEan;
    this.textCemarkingProcessId = textCemarkingProcessId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCemarkingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCemarkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards returns the inflated root
    // itself rather than the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_cemarking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCemarkingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found. The order of the lookups decides which ID is reported when several are missing.
    missingId: {
      id = R.id.button_cemarking_camera;
      Button buttonCemarkingCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonCemarkingCamera == null) {
        break missingId;
      }

      id = R.id.button_cemarking_postCEMark;
      Button buttonCemarkingPostCEMark = ViewBindings.findChildViewById(rootView, id);
      if (buttonCemarkingPostCEMark == null) {
        break missingId;
      }

      id = R.id.input_cemarking_productEan;
      EditText inputCemarkingProductEan = ViewBindings.findChildViewById(rootView, id);
      if (inputCemarkingProductEan == null) {
        break missingId;
      }

      id = R.id.text_cemarking_process_id;
      TextView textCemarkingProcessId = ViewBindings.findChildViewById(rootView, id);
      if (textCemarkingProcessId == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityCemarkingBinding((ConstraintLayout) rootView, buttonCemarkingCamera,
          buttonCemarkingPostCEMark, inputCemarkingProductEan, textCemarkingProcessId);
    }
    // The numeric ID is turned into its resource name so the exception names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
