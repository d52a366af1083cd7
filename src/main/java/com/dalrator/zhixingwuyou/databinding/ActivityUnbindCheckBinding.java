/*
 * Binds the activity_unbind_check layout, rooted at a ConstraintLayout. It holds a verify-code
 * EditText inside its own ConstraintLayout container, four TextViews (tv_cancel,
 * tv_get_verify_code, tv_phone_error, tv_sure) and a SimpleTxtItemView under view_phone. inflate
 * builds the tree and calls bind. bind resolves the seven children in order and either passes them
 * to the private constructor or throws NullPointerException for the first absent id.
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
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView;

public final class ActivityUnbindCheckBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the layout root to that class; reached through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvGetVerifyCode;

  @NonNull
  public final TextView tvPhoneError;

  @NonNull
  public final TextView tvSure;

  /**
   * Typed as SimpleTxtItemView, so the view under view_phone must be that class or a subclass,
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SimpleTxtItemView viewPhone;

  @NonNull
  public final ConstraintLayout viewVerifyCode;

  /**
   * Private; bind is the only caller, and only after every lookup has returned non-null.
   */
  private ActivityUnbindCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etVerifyCode, @NonNull TextView tvCancel, @NonNull TextView tvGetVerifyCode,
      @NonNull TextView tvPhoneError, @NonNull TextView tvSure, @NonNull SimpleTxtItemView viewPhone,
      @NonNull ConstraintLayout viewVerifyCode) {
    this.rootView = rootView;
    this.etVerifyCode = etVerifyCode;
    this.tvCancel = tvCancel;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvPhoneError = tvPhoneError;
    this.tvSure = tvSure;
    this.viewPhone = viewPhone;
    this.viewVerifyCode = viewVerifyCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnbindCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, giving a tree that is not attached to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnbindCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the flag; the parent only informs layout params, and the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_unbind_check, parent, false);
    // A true flag with a null parent reaches addView on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnbindCheckBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that could not be found.
    int id;
    missingId: {
      // Lookups go in field order. The first null ends the block with id still holding that step's
      // value, which is the id the error reports.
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

      id = R.id.tv_phone_error;
      TextView tvPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneError == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.view_phone;
      SimpleTxtItemView viewPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPhone == null) {
        break missingId;
      }

      id = R.id.view_verify_code;
      ConstraintLayout viewVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (viewVerifyCode == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityUnbindCheckBinding((ConstraintLayout) rootView, etVerifyCode, tvCancel,
          tvGetVerifyCode, tvPhoneError, tvSure, viewPhone, viewVerifyCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
