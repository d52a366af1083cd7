/*
 * Maps the activity_register layout onto sixteen typed fields under a ScrollView root: a CheckBox,
 * two EditTexts, four CommonPwdViews, five TextViews, a SimpleTxtItemView, two LinearLayouts and a
 * ConstraintLayout. Callers either inflate the layout through one of the inflate overloads or pass
 * an existing root to bind. Both paths reach bind, which resolves the ids one after another and
 * constructs the binding only when all sixteen are present. Otherwise it throws, naming the first
 * id that could not be found. The instance holds only final view references.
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

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox checkboxInfo;

  @NonNull
  public final EditText etPhone;

  /**
   * Typed as CommonPwdView although its id starts with et_. bind assigns the lookup to this type,
   * so a plain EditText under et_user_name would throw ClassCastException there.
   */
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
   * A SimpleTxtItemView, not a TextView, despite the tv_ prefix on its id.
   */
  @NonNull
  public final SimpleTxtItemView tvSelectCountry;

  @NonNull
  public final TextView tvServiceAndPrivacy;

  @NonNull
  public final CommonPwdView viewName;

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
   * Takes the root plus one argument per field, in the same order bind resolves them. Since only
   * bind calls it, each argument is already known to be non-null.
   */
  private ActivityRegisterBinding(@NonNull ScrollView rootView, @NonNull CheckBox checkboxInfo,
      @NonNull EditText etPhone, @NonNull CommonPwdView etUserName, @NonNull EditText etVerifyCode,
      @NonNull TextView tvAreaCode, @NonNull TextView tvChangeLanguage,
      @NonNull TextView tvGetVerifyCode, @NonNull TextView tvRegister,
      @NonNull SimpleTxtItemView tvSelectCountry, @NonNull TextView tvServiceAndPrivacy,
      @NonNull CommonPwdView viewName, @NonNull LinearLayout viewPhone,
      @NonNull CommonPwdView viewPwd, @NonNull CommonPwdView viewSurePwd,
      @NonNull LinearLayout viewTip, @NonNull ConstraintLayout viewVerifyCode) {
    this.rootView = rootView;
    this.checkboxInfo = checkboxInfo;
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
    // Returns the same ScrollView that bind cast and stored, typed as ScrollView so callers need
    // no cast of their own.
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens in the next step, so inflate
    // returns the layout root itself, and bind runs against that root whether or not it was
    // attached. If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // id is assigned before each lookup so that, on a break, it names the view that was missing.
      // The order of these blocks fixes which id is reported when several are absent: with both
      // et_phone and view_tip missing, et_phone is reported.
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

      id = R.id.et_user_name;
      // The generic lookup is cast to CommonPwdView at this assignment; a view of another class
      // here throws ClassCastException rather than being treated as absent.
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
      // The same rule holds for each lookup: the declared type of the local is the type the view
      // must have.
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

      // Reached only after all sixteen checks pass. The root must itself be a ScrollView, or this
      // cast throws ClassCastException.
      return new ActivityRegisterBinding((ScrollView) rootView, checkboxInfo, etPhone, etUserName,
          etVerifyCode, tvAreaCode, tvChangeLanguage, tvGetVerifyCode, tvRegister, tvSelectCountry,
          tvServiceAndPrivacy, viewName, viewPhone, viewPwd, viewSurePwd, viewTip, viewVerifyCode);
    }
    // getResourceName gives a name such as <package>:id/view_sure_pwd. The NullPointerException
    // carries that name, so the failing id is readable without looking up its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
