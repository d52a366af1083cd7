/*
 * Binds a LinearLayout-rooted layout holding a RadioGroup and two RadioButtons named inner and
 * internet. The inflate overloads build the tree and call bind. bind finds each of the three ids
 * or throws with the name of the first one missing. Only a fully resolved binding is returned, and
 * its fields never change after construction.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;

public final class ViewInternetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbInner;

  @NonNull
  public final RadioButton rbInternet;

  private ViewInternetBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton rbInner, @NonNull RadioButton rbInternet) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.rbInner = rbInner;
    this.rbInternet = rbInternet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. When attachToParent is true, the
    // root is added by the explicit addView call instead.
    View root = inflater.inflate(R.layout.view_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInternetBinding bind(@NonNull View rootView) {
    int id;
    // The group is looked up before its buttons. If it is absent, id holds radio_group and the
    // buttons are never searched for.
    missingId: {
      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_inner;
      RadioButton rbInner = ViewBindings.findChildViewById(rootView, id);
      if (rbInner == null) {
        break missingId;
      }

      id = R.id.rb_internet;
      RadioButton rbInternet = ViewBindings.findChildViewById(rootView, id);
      if (rbInternet == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException here.
      return new ViewInternetBinding((LinearLayout) rootView, radioGroup, rbInner, rbInternet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
