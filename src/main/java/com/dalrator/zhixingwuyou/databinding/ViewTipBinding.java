/*
 * Binds the two child views of the tip layout into final fields so callers reach them without
 * looking them up again. Both inflate overloads build the layout without attaching it and pass its
 * root to bind. The second overload can then add the root to the parent itself. bind looks up each
 * child by id and calls the private constructor only once both are found.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;

/**
 * Holds the views of R.layout.view_tip; the width of viewSpaceAngle sets where the tip points.
 */
public final class ViewTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final View viewSpaceAngle;

  private ViewTipBinding(@NonNull LinearLayout rootView, @NonNull TextView tvValue,
      @NonNull View viewSpaceAngle) {
    this.rootView = rootView;
    this.tvValue = tvValue;
    this.viewSpaceAngle = viewSpaceAngle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that inflate returns the layout's own root rather than the
    // parent. bind therefore always gets the LinearLayout, and attaching happens separately below.
    View root = inflater.inflate(R.layout.view_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTipBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    // Each lookup first stores its id in id, so break missingId leaves the failed one there for
    // the message. For example, a missing view_space_angle is reported as view_space_angle, not
    // tv_value.
    missingId: {
      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.view_space_angle;
      View viewSpaceAngle = ViewBindings.findChildViewById(rootView, id);
      if (viewSpaceAngle == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a LinearLayout, the type that getRoot returns.
      return new ViewTipBinding((LinearLayout) rootView, tvValue, viewSpaceAngle);
    }
    // getResourceName gives the full package:type/entry name, so the message names the layout's id
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
