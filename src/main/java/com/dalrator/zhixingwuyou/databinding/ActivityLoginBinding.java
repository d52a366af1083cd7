/*
 * Collects the twelve required children of the activity_login layout into final fields, so callers
 * reach each view without repeated lookups. inflate reads the layout and hands its root to bind,
 * and bind can also be called on a view that already carries this layout. bind resolves the ids
 * one by one and continues only while each is found. It then builds the object through the private
 * constructor in one step. Any missing id ends the lookup early with a NullPointerException
 * carrying the id's resource name, so a partly filled binding never exists.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Holds the views of R.layout.activity_login. tvSelectCountry and viewPwd are the app's own item
 * views, so the layout must use those classes under these ids.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as ConstraintLayout, the type bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxInfo;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivEarth;

  @NonNull
  public final TextView tvChangeLanguage;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvGoRegister;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final SimpleTxtItemView tvSelectCountry;

  @NonNull
  public final TextView tvServiceAndPrivacy;

  @NonNull
  public final TextView tvTopTip;

  @NonNull
  public final CommonPwdView viewPwd;

  /**
   * Private, so an instance can only come from bind, after every lookup has succeeded. The
   * constructor just stores the references and checks nothing itself.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkboxInfo,
      @NonNull EditText etPhone, @NonNull ImageView ivEarth, @NonNull TextView tvChangeLanguage,
      @NonNull TextView tvCountryCode, @NonNull TextView tvForgetPwd,
      @NonNull TextView tvGoRegister, @NonNull TextView tvLogin,
      @NonNull SimpleTxtItemView tvSelectCountry, @NonNull TextView tvServiceAndPrivacy,
      @NonNull TextView tvTopTip, @NonNull CommonPwdView viewPwd) {
    this.rootView = rootView;
    this.checkboxInfo = checkboxInfo;
    this.etPhone = etPhone;
    this.ivEarth = ivEarth;
    this.tvChangeLanguage = tvChangeLanguage;
    this.tvCountryCode = tvCountryCode;
    this.tvForgetPwd = tvForgetPwd;
    this.tvGoRegister = tvGoRegister;
    this.tvLogin = tvLogin;
    this.tvSelectCountry = tvSelectCountry;
    this.tvServiceAndPrivacy = tvServiceAndPrivacy;
    this.tvTopTip = tvTopTip;
    this.viewPwd = viewPwd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root is inflated without container layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    missingId: {
      // The ids are looked up in alphabetical order, from checkbox_info to view_pwd, so only the
      // first missing one is reported. For example, if both et_phone and view_pwd are absent, the
      // message names et_phone.
      id = R.id.checkbox_info;
      CheckBox checkboxInfo = ViewBindings.findChildViewById(rootView, id);
      if (checkboxInfo == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_earth;
      ImageView ivEarth = ViewBindings.findChildViewById(rootView, id);
      if (ivEarth == null) {
        break missingId;
      }

      id = R.id.tv_change_language;
      TextView tvChangeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeLanguage == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd;
      TextView tvForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      id = R.id.tv_go_register;
      TextView tvGoRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvGoRegister == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_select_country;
      // The typed local makes Java check the found view's class here. A view of another class
      // under tv_select_country throws ClassCastException on this line instead of reporting a
      // missing id.
      SimpleTxtItemView tvSelectCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCountry == null) {
        break missingId;
      }

      id = R.id.tv_service_and_privacy;
      TextView tvServiceAndPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceAndPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_top_tip;
      TextView tvTopTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTip == null) {
        break missingId;
      }

      id = R.id.view_pwd;
      CommonPwdView viewPwd = ViewBindings.findChildViewById(rootView, id);
      if (viewPwd == null) {
        break missingId;
      }

      // All twelve children plus the root go to the constructor in the order of its parameters. A
      // new view in the layout therefore needs a field, a parameter, a lookup block and an
      // argument here.
      return new ActivityLoginBinding((ConstraintLayout) rootView, checkboxInfo, etPhone, ivEarth,
          tvChangeLanguage, tvCountryCode, tvForgetPwd, tvGoRegister, tvLogin, tvSelectCountry,
          tvServiceAndPrivacy, tvTopTip, viewPwd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
