/*
 * Holds the nine views of the activity_change_phone layout in typed final fields, one of them the
 * app's SimpleTxtItemView. Either inflate overload inflates the layout and passes its root to
 * bind. bind finds each view by id in field order and builds the binding through the private
 * constructor only when all nine are present. Otherwise it throws a NullPointerException that
 * names the first id it could not find. getRoot returns the root ConstraintLayout kept by the
 * constructor.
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
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView;

public final class ActivityChangePhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvGetVerifyCode;

  /**
   * Typed as SimpleTxtItemView, so the view under tv_select_country must be of that class or a
   * subclass.
   */
  @NonNull
  public final SimpleTxtItemView tvSelectCountry;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final LinearLayout viewPhone;

  @NonNull
  public final ConstraintLayout viewVerifyCode;

  /**
   * Reachable only from bind, after every view has been found.
   */
  private ActivityChangePhoneBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etPhone,
      @NonNull EditText etVerifyCode, @NonNull TextView tvAreaCode, @NonNull TextView tvCancel,
      @NonNull TextView tvGetVerifyCode, @NonNull SimpleTxtItemView tvSelectCountry,
      @NonNull TextView tvSure, @NonNull LinearLayout viewPhone,
      @NonNull ConstraintLayout viewVerifyCode) {
    this.rootView = rootView;
    this.etPhone = etPhone;
    this.etVerifyCode = etVerifyCode;
    this.tvAreaCode = tvAreaCode;
    this.tvCancel = tvCancel;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvSelectCountry = tvSelectCountry;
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
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while keeping attachToRoot false lets the inflater build matching layout
    // params and still return the layout's own root for bind.
    View root = inflater.inflate(R.layout.activity_change_phone, parent, false);
    // Attaching here needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup stores its id before searching, so when a break occurs, id names exactly the
      // view that was missing.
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

      id = R.id.tv_select_country;
      // The generic lookup casts to SimpleTxtItemView on assignment, so a different widget under
      // this id throws ClassCastException rather than breaking to the error path.
      SimpleTxtItemView tvSelectCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCountry == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.view_phone;
      LinearLayout viewPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPhone == null) {
        break missingId;
      }

      id = R.id.view_verify_code;
      ConstraintLayout viewVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (viewVerifyCode == null) {
        break missingId;
      }

      // All nine lookups have succeeded here. The cast needs the root to be a ConstraintLayout.
      return new ActivityChangePhoneBinding((ConstraintLayout) rootView, etPhone, etVerifyCode,
          tvAreaCode, tvCancel, tvGetVerifyCode, tvSelectCountry, tvSure, viewPhone, viewVerifyCode);
    }
    // Turns the failing id into its package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
