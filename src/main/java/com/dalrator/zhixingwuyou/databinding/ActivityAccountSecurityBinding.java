/*
 * Gives typed access to the five SimpleTxtItemView rows of the activity_account_security layout:
 * company, email, phone, password and unregister. Callers either inflate the layout or pass an
 * existing root to bind, and both paths end in bind. bind checks the rows in that order and builds
 * the binding only when all five exist. The root here is a LinearLayout, unlike the
 * ConstraintLayout roots of some sibling bindings.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView;

public final class ActivityAccountSecurityBinding implements ViewBinding {
  /**
   * getRoot returns it typed as LinearLayout; bind casts the passed root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleTxtItemView viewCompany;

  @NonNull
  public final SimpleTxtItemView viewEmail;

  @NonNull
  public final SimpleTxtItemView viewPhone;

  @NonNull
  public final SimpleTxtItemView viewPwd;

  @NonNull
  public final SimpleTxtItemView viewUnregister;

  /**
   * Private constructor reached only from bind, so none of the five row fields can be null.
   */
  private ActivityAccountSecurityBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleTxtItemView viewCompany, @NonNull SimpleTxtItemView viewEmail,
      @NonNull SimpleTxtItemView viewPhone, @NonNull SimpleTxtItemView viewPwd,
      @NonNull SimpleTxtItemView viewUnregister) {
    this.rootView = rootView;
    this.viewCompany = viewCompany;
    this.viewEmail = viewEmail;
    this.viewPhone = viewPhone;
    this.viewPwd = viewPwd;
    this.viewUnregister = viewUnregister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so root layout params from the XML are not
    // applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps attachment under this method's control.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_account_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSecurityBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    // The lookups run in field order and stop at the first gap. If view_company, view_email and
    // view_phone are found but view_pwd is not, id is R.id.view_pwd at the break, and the message
    // names it.
    missingId: {
      id = R.id.view_company;
      SimpleTxtItemView viewCompany = ViewBindings.findChildViewById(rootView, id);
      if (viewCompany == null) {
        break missingId;
      }

      id = R.id.view_email;
      SimpleTxtItemView viewEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewEmail == null) {
        break missingId;
      }

      id = R.id.view_phone;
      SimpleTxtItemView viewPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPhone == null) {
        break missingId;
      }

      id = R.id.view_pwd;
      SimpleTxtItemView viewPwd = ViewBindings.findChildViewById(rootView, id);
      if (viewPwd == null) {
        break missingId;
      }

      id = R.id.view_unregister;
      SimpleTxtItemView viewUnregister = ViewBindings.findChildViewById(rootView, id);
      if (viewUnregister == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ActivityAccountSecurityBinding((LinearLayout) rootView, viewCompany, viewEmail,
          viewPhone, viewPwd, viewUnregister);
    }
    // getResourceName turns the int id into its package:type/entry name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
