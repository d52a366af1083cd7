/*
 * Binds eight child views of one ConstraintLayout-rooted layout to public final fields: two
 * ImageViews, a RadioGroup together with three RadioButtons named day, month and year, a date
 * TextView and a FrameLayout. The inflate overloads build the layout and pass its root to bind.
 * bind looks up each id in turn and returns an instance only when every lookup succeeds. Otherwise
 * it throws, naming the first id that was absent. The binding holds no other state, so reading a
 * field is just a reference read.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;

public final class ViewCommomSelectTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RadioButton rbDay;

  @NonNull
  public final RadioButton rbMonth;

  @NonNull
  public final RadioButton rbYear;

  @NonNull
  public final RadioGroup rgSelectDate;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final FrameLayout viewSelectTime;

  private ViewCommomSelectTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull RadioButton rbDay,
      @NonNull RadioButton rbMonth, @NonNull RadioButton rbYear, @NonNull RadioGroup rgSelectDate,
      @NonNull TextView tvDate, @NonNull FrameLayout viewSelectTime) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.rbDay = rbDay;
    this.rbMonth = rbMonth;
    this.rbYear = rbYear;
    this.rgSelectDate = rgSelectDate;
    this.tvDate = tvDate;
    this.viewSelectTime = viewSelectTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommomSelectTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommomSelectTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root receive layout params sized for
    // that parent. Whether it is actually added is decided by the flag below.
    View root = inflater.inflate(R.layout.view_commom_select_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommomSelectTimeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds exactly the id that failed.
    // For example, if rb_day and rb_month resolve but rb_year does not, the thrown message names
    // rb_year.
    missingId: {
      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.rb_day;
      RadioButton rbDay = ViewBindings.findChildViewById(rootView, id);
      if (rbDay == null) {
        break missingId;
      }

      id = R.id.rb_month;
      RadioButton rbMonth = ViewBindings.findChildViewById(rootView, id);
      if (rbMonth == null) {
        break missingId;
      }

      id = R.id.rb_year;
      RadioButton rbYear = ViewBindings.findChildViewById(rootView, id);
      if (rbYear == null) {
        break missingId;
      }

      id = R.id.rg_select_date;
      // The group and its buttons are fetched by separate ids so each button can be reached
      // directly. Because the search covers every descendant of the root, the buttons may sit
      // inside the group rather than directly under the root.
      RadioGroup rgSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (rgSelectDate == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.view_select_time;
      // This child is typed as FrameLayout, so a view with this id of any other class throws
      // ClassCastException at this assignment.
      FrameLayout viewSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectTime == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root. It runs only after all eight lookups have
      // succeeded.
      return new ViewCommomSelectTimeBinding((ConstraintLayout) rootView, ivLeft, ivRight, rbDay,
          rbMonth, rbYear, rgSelectDate, tvDate, viewSelectTime);
    }
    // Reached only by a break, so id is never unset here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
