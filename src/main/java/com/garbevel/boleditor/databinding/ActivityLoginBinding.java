/*
 * Gives code typed access to five child views of the activity_login layout (a button, an image,
 * two text inputs and a label) and to its ConstraintLayout root. The inflate overloads create the
 * view tree and hand it to bind, while bind alone attaches to an existing tree; both return a
 * binding only after every required child has been located. A missing child stops the whole
 * binding with an exception instead of leaving a null field.
 */
package com.garbevel.boleditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbevel.boleditor.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonLoginApiLogin;

  @NonNull
  public final ImageView imageLoginAppIcon;

  @NonNull
  public final EditText inputLoginClientId;

  @NonNull
  public final EditText inputLoginClientSecret;

  @NonNull
  public final TextView textLoginAppName;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonLoginApiLogin, @NonNull ImageView imageLoginAppIcon,
      @NonNull EditText inputLoginClientId, @NonNull EditText inputLoginClientSecret,
      @NonNull TextView textLoginAppName) {
    this.rootView = rootView;
    this.buttonLoginApiLogin = buttonLoginApiLogin;
    this.imageLoginAppIcon = imageLoginAppIcon;
    this.inputLoginClientId = inputLoginClientId;
    this.inputLoginClientSecret = inputLoginClientSecret;
    this.textLoginAppName = textLoginAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must place getRoot() into a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is deferred, which keeps the inflated root as the
    // return value. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and each stores its ID in id before searching. A null
    // result jumps past the return to the exception below, so id then names the first child that
    // was absent.
    missingId: {
      id = R.id.button_login_apiLogin;
      Button buttonLoginApiLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginApiLogin == null) {
        break missingId;
      }

      id = R.id.image_login_appIcon;
      ImageView imageLoginAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageLoginAppIcon == null) {
        break missingId;
      }

      id = R.id.input_login_clientId;
      EditText inputLoginClientId = ViewBindings.findChildViewById(rootView, id);
      if (inputLoginClientId == null) {
        break missingId;
      }

      id = R.id.input_login_clientSecret;
      EditText inputLoginClientSecret = ViewBindings.findChildViewById(rootView, id);
      if (inputLoginClientSecret == null) {
        break missingId;
      }

      id = R.id.text_login_appName;
      TextView textLoginAppName = ViewBindings.findChildViewById(rootView, id);
      if (textLoginAppName == null) {
        break missingId;
      }

      // All five lookups succeeded here. The root is cast to ConstraintLayout, which holds only if
      // activity_login declares that as its top element.
      return new ActivityLoginBinding((ConstraintLayout) rootView, buttonLoginApiLogin,
          imageLoginAppIcon, inputLoginClientId, inputLoginClientSecret, textLoginAppName);
    }
    // The ID is resolved to its full resource name for the error message, so a layout missing,
    // say, the client secret input is reported by that name rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
