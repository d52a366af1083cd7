/*
 * Binds the password reset layout, R.layout.activity_forget_pwd, to typed references for eleven
 * child views under a ConstraintLayout root. inflate creates the tree and calls bind, which
 * resolves each id in a fixed order and builds the binding only if every view is found. All fields
 * are final and assigned once in the private constructor.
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
import com.dalrator.zhixingwuyou.business.view.CommonPwdView;
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView;

/**
 * bind is the only caller of the private constructor.
 */
public final class ActivityForgetPwdBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a ConstraintLayout; viewVerifyCode is a separate ConstraintLayout
   * nested inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * etPhone and etVerifyCode are plain EditText fields, while the two password inputs below are
   * CommonPwdView.
   */
  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvChangeLanguage;

  @NonNull
  public final TextView tvGetVerifyCode;

  /**
   * Typed as SimpleTxtItemView despite the tv prefix.
   */
  @NonNull
  public final SimpleTxtItemView tvSelectCountry;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final LinearLayout viewPhone;

  @NonNull
  public final CommonPwdView viewPwd;

  @NonNull
  public final CommonPwdView viewSurePwd;

  @NonNull
  public final ConstraintLayout viewVerifyCode;

  /**
   * Stores the views as bind found them, without checks of its own.
   */
  private ActivityForgetPwdBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etPhone,
      @NonNull EditText etVerifyCode, @NonNull TextView tvAreaCode,
      @NonNull TextView tvChangeLanguage, @NonNull TextView tvGetVerifyCode,
      @NonNull SimpleTxtItemView tvSelectCountry, @NonNull TextView tvSure,
      @NonNull LinearLayout viewPhone, @NonNull CommonPwdView viewPwd,
      @NonNull CommonPwdView viewSurePwd, @NonNull ConstraintLayout viewVerifyCode) {
    this.rootView = rootView;
    this.etPhone = etPhone;
    this.etVerifyCode = etVerifyCode;
    this.tvAreaCode = tvAreaCode;
    this.tvChangeLanguage = tvChangeLanguage;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvSelectCountry = tvSelectCountry;
    this.tvSure = tvSure;
    this.viewPhone = viewPhone;
    this.viewPwd = viewPwd;
    this.viewSurePwd = viewSurePwd;
    this.viewVerifyCode = viewVerifyCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are built from the root's layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches because attachToRoot is false; parent only supplies LayoutParams,
    // and the addView below attaches, so bind receives the layout root.
    View root = inflater.inflate(R.layout.activity_forget_pwd, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree with these ids, but the root must be a ConstraintLayout or the final cast
   * throws ClassCastException.
   */
  @NonNull
  public static ActivityForgetPwdBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The first absent id in this order is the one reported; if tv_sure and view_pwd are both
      // missing, only tv_sure is named.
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

      id = R.id.tv_change_language;
      TextView tvChangeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeLanguage == null) {
        break missingId;
      }

      id = R.id.tv_get_verify_code;
      TextView tvGetVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_select_country;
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

      id = R.id.view_pwd;
      CommonPwdView viewPwd = ViewBindings.findChildViewById(rootView, id);
      if (viewPwd == null) {
        break missingId;
      }

      id = R.id.view_sure_pwd;
      CommonPwdView viewSurePwd = ViewBindings.findChildViewById(rootView, id);
      if (viewSurePwd == null) {
        break missingId;
      }

      id = R.id.view_verify_code;
      ConstraintLayout viewVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (viewVerifyCode == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new ActivityForgetPwdBinding((ConstraintLayout) rootView, etPhone, etVerifyCode,
          tvAreaCode, tvChangeLanguage, tvGetVerifyCode, tvSelectCountry, tvSure, viewPhone,
          viewPwd, viewSurePwd, viewVerifyCode);
    }
    // id is left holding the failed lookup's id, which getResourceName turns into a
    // "package:id/name" string for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
