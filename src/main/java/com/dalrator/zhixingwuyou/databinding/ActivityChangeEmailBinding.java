/*
 * Holds the six views of the activity_change_email layout in typed final fields. inflate inflates
 * the layout and passes the root to bind. bind resolves each id in turn and reaches the private
 * constructor only when none is missing. When one is absent, bind reports the first missing id in
 * a NullPointerException. getRoot returns the root ConstraintLayout that bind received.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;

public final class ActivityChangeEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvGetVerifyCode;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final ConstraintLayout viewVerifyCode;

  /**
   * Only bind calls this, so no field is ever null.
   */
  private ActivityChangeEmailBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etPhone,
      @NonNull EditText etVerifyCode, @NonNull TextView tvCancel, @NonNull TextView tvGetVerifyCode,
      @NonNull TextView tvSure, @NonNull ConstraintLayout viewVerifyCode) {
    this.rootView = rootView;
    this.etPhone = etPhone;
    this.etVerifyCode = etVerifyCode;
    this.tvCancel = tvCancel;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvSure = tvSure;
    this.viewVerifyCode = viewVerifyCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent; the root is neither attached nor given
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's root, not the parent, and that
    // root is what bind expects.
    View root = inflater.inflate(R.layout.activity_change_email, parent, false);
    // The caller must supply a parent whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order sets which id the error reports; et_phone is checked first, so it is named
      // whenever it is missing.
      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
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

      id = R.id.view_verify_code;
      ConstraintLayout viewVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (viewVerifyCode == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another class fails with
      // ClassCastException.
      return new ActivityChangeEmailBinding((ConstraintLayout) rootView, etPhone, etVerifyCode,
          tvCancel, tvGetVerifyCode, tvSure, viewVerifyCode);
    }
    // getResourceName maps the failing id to a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
