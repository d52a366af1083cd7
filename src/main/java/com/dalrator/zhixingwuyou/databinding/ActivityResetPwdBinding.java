/*
 * Binds the activity_reset_pwd layout, a ConstraintLayout root holding one TextView and three
 * CommonPwdViews. Either inflate overload builds the tree and passes its root to bind, which
 * resolves the four ids in order. bind returns a filled binding or throws on the first id it
 * cannot find. Each field is final and set once.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;
import com.dalrator.zhixingwuyou.business.view.CommonPwdView;

public final class ActivityResetPwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final CommonPwdView viewNewPwd;

  @NonNull
  public final CommonPwdView viewOldPwd;

  @NonNull
  public final CommonPwdView viewSureNewPwd;

  /**
   * Only bind calls this, and only with four non-null views.
   */
  private ActivityResetPwdBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvSure,
      @NonNull CommonPwdView viewNewPwd, @NonNull CommonPwdView viewOldPwd,
      @NonNull CommonPwdView viewSureNewPwd) {
    this.rootView = rootView;
    this.tvSure = tvSure;
    this.viewNewPwd = viewNewPwd;
    this.viewOldPwd = viewOldPwd;
    this.viewSureNewPwd = viewSureNewPwd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root for bind. The parent
    // still supplies layout params, and addView attaches the root afterwards. A null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_reset_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPwdBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups go tv_sure, view_new_pwd, view_old_pwd, view_sure_new_pwd; if both view_old_pwd
      // and view_sure_new_pwd are absent, only view_old_pwd is reported.
      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.view_new_pwd;
      // The three password views share the CommonPwdView type; a view of another class under any
      // of these ids throws ClassCastException at its assignment.
      CommonPwdView viewNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (viewNewPwd == null) {
        break missingId;
      }

      id = R.id.view_old_pwd;
      CommonPwdView viewOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (viewOldPwd == null) {
        break missingId;
      }

      id = R.id.view_sure_new_pwd;
      CommonPwdView viewSureNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (viewSureNewPwd == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast.
      return new ActivityResetPwdBinding((ConstraintLayout) rootView, tvSure, viewNewPwd,
          viewOldPwd, viewSureNewPwd);
    }
    // The int id left by the break becomes a name of the form <package>:id/<entry> for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
