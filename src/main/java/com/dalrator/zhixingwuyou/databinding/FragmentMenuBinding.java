/*
 * Binds fragment_menu, whose ScrollView root holds a portrait ImageView, six TextViews, six
 * SimpleTxtItemView rows from this app, a FrameLayout and a LinearLayout. inflate always creates
 * the tree unattached and passes its root to bind. bind resolves all fifteen ids in a fixed order
 * and builds the binding only when each one is found. The first id not found stops the lookups and
 * is named in a NullPointerException, so a returned binding has no null field.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView;

/**
 * Holds the views of R.layout.fragment_menu; the view_* rows are the app's SimpleTxtItemView
 * except viewOrignize and viewExitLogin, which are plain containers.
 */
public final class FragmentMenuBinding implements ViewBinding {
  /**
   * A ScrollView takes one direct child, and bind never matches the root itself, so all fifteen
   * bound views sit inside that single child.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvExitLogin;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrgnizeName;

  @NonNull
  public final TextView tvOwnerOrg;

  @NonNull
  public final SimpleTxtItemView viewAccount;

  /**
   * A plain FrameLayout, unlike the SimpleTxtItemView rows, so it offers only ViewGroup methods;
   * tvExitLogin is bound as its own field.
   */
  @NonNull
  public final FrameLayout viewExitLogin;

  @NonNull
  public final SimpleTxtItemView viewHelp;

  @NonNull
  public final SimpleTxtItemView viewLanguage;

  /**
   * A plain LinearLayout, typed as such in bind. If the layout changes its class, bind fails with
   * ClassCastException at that assignment.
   */
  @NonNull
  public final LinearLayout viewOrignize;

  @NonNull
  public final SimpleTxtItemView viewPrivacy;

  @NonNull
  public final SimpleTxtItemView viewServiceInfo;

  @NonNull
  public final SimpleTxtItemView viewVersion;

  /**
   * Parameters follow the field order. Since many share a type, swapping two TextView or
   * SimpleTxtItemView arguments would still compile but bind views to the wrong fields, so the
   * call in bind must match this order.
   */
  private FragmentMenuBinding(@NonNull ScrollView rootView, @NonNull ImageView ivPortrait,
      @NonNull TextView tvCompany, @NonNull TextView tvDes, @NonNull TextView tvExitLogin,
      @NonNull TextView tvName, @NonNull TextView tvOrgnizeName, @NonNull TextView tvOwnerOrg,
      @NonNull SimpleTxtItemView viewAccount, @NonNull FrameLayout viewExitLogin,
      @NonNull SimpleTxtItemView viewHelp, @NonNull SimpleTxtItemView viewLanguage,
      @NonNull LinearLayout viewOrignize, @NonNull SimpleTxtItemView viewPrivacy,
      @NonNull SimpleTxtItemView viewServiceInfo, @NonNull SimpleTxtItemView viewVersion) {
    this.rootView = rootView;
    this.ivPortrait = ivPortrait;
    this.tvCompany = tvCompany;
    this.tvDes = tvDes;
    this.tvExitLogin = tvExitLogin;
    this.tvName = tvName;
    this.tvOrgnizeName = tvOrgnizeName;
    this.tvOwnerOrg = tvOwnerOrg;
    this.viewAccount = viewAccount;
    this.viewExitLogin = viewExitLogin;
    this.viewHelp = viewHelp;
    this.viewLanguage = viewLanguage;
    this.viewOrignize = viewOrignize;
    this.viewPrivacy = viewPrivacy;
    this.viewServiceInfo = viewServiceInfo;
    this.viewVersion = viewVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is unattached. parent, when given, only supplies layout params, and addView runs
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    // Lookups run in alphabetical order of id (iv_, then tv_, then view_), and this order decides
    // which id is reported when several are missing.
    missingId: {
      id = R.id.iv_portrait;
      ImageView ivPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_exit_login;
      TextView tvExitLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvExitLogin == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_orgnize_name;
      TextView tvOrgnizeName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgnizeName == null) {
        break missingId;
      }

      id = R.id.tv_owner_org;
      TextView tvOwnerOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerOrg == null) {
        break missingId;
      }

      // This is the first of six SimpleTxtItemView lookups. Each assignment casts to that class,
      // so a view of the wrong class throws ClassCastException rather than reaching the
      // missing-view path.
      id = R.id.view_account;
      SimpleTxtItemView viewAccount = ViewBindings.findChildViewById(rootView, id);
      if (viewAccount == null) {
        break missingId;
      }

      id = R.id.view_exit_login;
      FrameLayout viewExitLogin = ViewBindings.findChildViewById(rootView, id);
      if (viewExitLogin == null) {
        break missingId;
      }

      id = R.id.view_help;
      SimpleTxtItemView viewHelp = ViewBindings.findChildViewById(rootView, id);
      if (viewHelp == null) {
        break missingId;
      }

      id = R.id.view_language;
      SimpleTxtItemView viewLanguage = ViewBindings.findChildViewById(rootView, id);
      if (viewLanguage == null) {
        break missingId;
      }

      id = R.id.view_orignize;
      LinearLayout viewOrignize = ViewBindings.findChildViewById(rootView, id);
      if (viewOrignize == null) {
        break missingId;
      }

      id = R.id.view_privacy;
      SimpleTxtItemView viewPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (viewPrivacy == null) {
        break missingId;
      }

      id = R.id.view_service_info;
      SimpleTxtItemView viewServiceInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewServiceInfo == null) {
        break missingId;
      }

      id = R.id.view_version;
      SimpleTxtItemView viewVersion = ViewBindings.findChildViewById(rootView, id);
      if (viewVersion == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups have passed; the cast requires a ScrollView root
      // element.
      return new FragmentMenuBinding((ScrollView) rootView, ivPortrait, tvCompany, tvDes,
          tvExitLogin, tvName, tvOrgnizeName, tvOwnerOrg, viewAccount, viewExitLogin, viewHelp,
          viewLanguage, viewOrignize, viewPrivacy, viewServiceInfo, viewVersion);
    }
    // For example, with view_help and view_version both absent, lookups stop at view_help, the
    // tenth of fifteen. Only view_help is named, and the last five ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
