/*
 * Holds the eight views of the activity_bind_or_change_email layout in typed final fields. Both
 * inflate overloads inflate the layout and pass its root to bind. bind looks up each view by id
 * and calls the private constructor only after every lookup has succeeded, so a binding never
 * holds a missing view. getRoot returns the same ConstraintLayout that bind cast from the given
 * root. If any id is absent, bind throws instead of returning a partial binding.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;

public final class ActivityBindOrChangeEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvGetVerifyCode;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final LinearLayout viewEmail;

  @NonNull
  public final ConstraintLayout viewVerifyCode;

  /**
   * Private, so every instance comes from bind, which has already checked each argument against
   * the layout.
   */
  private ActivityBindOrChangeEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etEmail, @NonNull EditText etVerifyCode, @NonNull TextView tvAreaCode,
      @NonNull TextView tvCancel, @NonNull TextView tvGetVerifyCode, @NonNull TextView tvSure,
      @NonNull LinearLayout viewEmail, @NonNull ConstraintLayout viewVerifyCode) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etVerifyCode = etVerifyCode;
    this.tvAreaCode = tvAreaCode;
    this.tvCancel = tvCancel;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvSure = tvSure;
    this.viewEmail = viewEmail;
    this.viewVerifyCode = viewVerifyCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindOrChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindOrChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params of the parent's type.
    // Attaching is left to the next step, because an inflate call that attaches returns the parent
    // rather than the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.activity_bind_or_change_email, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindOrChangeEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The views are checked in field order. If both et_email and tv_sure are absent, the error
      // names et_email.
      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_area_code;
      TextView tvAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaCode == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_get_verify_code;
      TextView tvGetVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.view_email;
      LinearLayout viewEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewEmail == null) {
        break missingId;
      }

      id = R.id.view_verify_code;
      ConstraintLayout viewVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (viewVerifyCode == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast throws ClassCastException when the
      // given root is not a ConstraintLayout.
      return new ActivityBindOrChangeEmailBinding((ConstraintLayout) rootView, etEmail, etVerifyCode,
          tvAreaCode, tvCancel, tvGetVerifyCode, tvSure, viewEmail, viewVerifyCode);
    }
    // id still holds the id that failed. getResourceName turns it into a name of the form
    // package:id/entry, which the message then appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
