/*
 * Binds the dealer registration layout, R.layout.activity_dealer_register, to typed view
 * references. Either inflate builds the view tree and passes its root to bind, which looks up
 * nineteen child views by id and hands them, with the ScrollView root, to the private constructor.
 * Every reference is final and assigned once, so a binding either holds every view or is never
 * created at all. Callers use one inflate method, or bind on an existing tree, and then read the
 * public fields and getRoot.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
 * The constructor is private, so bind is the only way to obtain an instance, and every instance
 * has passed its null checks.
 */
public final class ActivityDealerRegisterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a ScrollView so callers need no
   * cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The one checkable control in this binding; any checked state is read straight from this
   * CheckBox.
   */
  @NonNull
  public final CheckBox checkboxInfo;

  /**
   * etCompany, etEmail, etOrganizeCode, etUserName, viewName, viewPwd and viewSurePwd are all
   * typed as CommonPwdView rather than EditText, so their input is reached through that class, not
   * through EditText methods.
   */
  @NonNull
  public final CommonPwdView etCompany;

  @NonNull
  public final CommonPwdView etEmail;

  @NonNull
  public final CommonPwdView etOrganizeCode;

  /**
   * etPhone and etVerifyCode are the only plain EditText fields here.
   */
  @NonNull
  public final EditText etPhone;

  @NonNull
  public final CommonPwdView etUserName;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvChangeLanguage;

  @NonNull
  public final TextView tvGetVerifyCode;

  @NonNull
  public final TextView tvRegister;

  /**
   * Despite its prefix this field is a SimpleTxtItemView, not a TextView.
   */
  @NonNull
  public final SimpleTxtItemView tvSelectCountry;

  @NonNull
  public final TextView tvServiceAndPrivacy;

  @NonNull
  public final CommonPwdView viewName;

  /**
   * viewPhone and viewTip are LinearLayout containers and viewVerifyCode is a ConstraintLayout;
   * holding them lets callers change a whole group at once, for example its visibility.
   */
  @NonNull
  public final LinearLayout viewPhone;

  @NonNull
  public final CommonPwdView viewPwd;

  @NonNull
  public final CommonPwdView viewSurePwd;

  @NonNull
  public final LinearLayout viewTip;

  @NonNull
  public final ConstraintLayout viewVerifyCode;

  /**
   * Only assigns, with no checks of its own, because bind has already rejected any null lookup
   * before calling it.
   */
  private ActivityDealerRegisterBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox checkboxInfo, @NonNull CommonPwdView etCompany,
      @NonNull CommonPwdView etEmail, @NonNull CommonPwdView etOrganizeCode,
      @NonNull EditText etPhone, @NonNull CommonPwdView etUserName, @NonNull EditText etVerifyCode,
      @NonNull TextView tvAreaCode, @NonNull TextView tvChangeLanguage,
      @NonNull TextView tvGetVerifyCode, @NonNull TextView tvRegister,
      @NonNull SimpleTxtItemView tvSelectCountry, @NonNull TextView tvServiceAndPrivacy,
      @NonNull CommonPwdView viewName, @NonNull LinearLayout viewPhone,
      @NonNull CommonPwdView viewPwd, @NonNull CommonPwdView viewSurePwd,
      @NonNull LinearLayout viewTip, @NonNull ConstraintLayout viewVerifyCode) {
    this.rootView = rootView;
    this.checkboxInfo = checkboxInfo;
    this.etCompany = etCompany;
    this.etEmail = etEmail;
    this.etOrganizeCode = etOrganizeCode;
    this.etPhone = etPhone;
    this.etUserName = etUserName;
    this.etVerifyCode = etVerifyCode;
    this.tvAreaCode = tvAreaCode;
    this.tvChangeLanguage = tvChangeLanguage;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvRegister = tvRegister;
    this.tvSelectCountry = tvSelectCountry;
    this.tvServiceAndPrivacy = tvServiceAndPrivacy;
    this.viewName = viewName;
    this.viewPhone = viewPhone;
    this.viewPwd = viewPwd;
    this.viewSurePwd = viewSurePwd;
    this.viewTip = viewTip;
    this.viewVerifyCode = viewVerifyCode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDealerRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_* attributes get no parent to produce
    // LayoutParams, so the root is added to the hierarchy with default parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDealerRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the inflater only uses parent to
    // build LayoutParams; the add happens below, and bind receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_dealer_register, parent, false);
    // Requires a non-null parent when attachToParent is true; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree holding these ids, not only one built by inflate, but rootView must be
   * a ScrollView or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ActivityDealerRegisterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order and the first absent id ends the block: if et_email and
      // view_tip are both absent, only et_email is reported.
      id = R.id.checkbox_info;
      // findChildViewById searches below rootView and returns an unchecked generic type, so a view
      // of another class under this id fails with ClassCastException at this assignment, not with
      // the missing-view message.
      CheckBox checkboxInfo = ViewBindings.findChildViewById(rootView, id);
      if (checkboxInfo == null) {
        break missingId;
      }

      id = R.id.et_company;
      CommonPwdView etCompany = ViewBindings.findChildViewById(rootView, id);
      if (etCompany == null) {
        break missingId;
      }

      id = R.id.et_email;
      CommonPwdView etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_organize_code;
      CommonPwdView etOrganizeCode = ViewBindings.findChildViewById(rootView, id);
      if (etOrganizeCode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_user_name;
      CommonPwdView etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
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

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_select_country;
      SimpleTxtItemView tvSelectCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCountry == null) {
        break missingId;
      }

      id = R.id.tv_service_and_privacy;
      TextView tvServiceAndPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceAndPrivacy == null) {
        break missingId;
      }

      id = R.id.view_name;
      CommonPwdView viewName = ViewBindings.findChildViewById(rootView, id);
      if (viewName == null) {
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

      id = R.id.view_tip;
      LinearLayout viewTip = ViewBindings.findChildViewById(rootView, id);
      if (viewTip == null) {
        break missingId;
      }

      id = R.id.view_verify_code;
      ConstraintLayout viewVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (viewVerifyCode == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups returned non-null.
      return new ActivityDealerRegisterBinding((ScrollView) rootView, checkboxInfo, etCompany,
          etEmail, etOrganizeCode, etPhone, etUserName, etVerifyCode, tvAreaCode, tvChangeLanguage,
          tvGetVerifyCode, tvRegister, tvSelectCountry, tvServiceAndPrivacy, viewName, viewPhone,
          viewPwd, viewSurePwd, viewTip, viewVerifyCode);
    }
    // id still holds the last value assigned, which is the one that failed; getResourceName turns
    // it into a full "package:id/name" string, such as one ending in "id/tv_register".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message is the fixed prefix followed by
    // that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
