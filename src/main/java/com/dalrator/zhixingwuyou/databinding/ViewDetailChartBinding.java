/*
 * Maps the six TextViews of one LinearLayout-rooted layout, named for battery power, ele power, pv
 * power, soc, time and use power, onto public final fields. The inflate overloads produce the view
 * tree and delegate to bind. bind resolves the six ids in a fixed order and constructs the binding
 * only when none is missing. Any absence is reported by throwing, with the missing id's resource
 * name in the message. Instances keep the root for getRoot and hold nothing else.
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

public final class ViewDetailChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBatteryPower;

  @NonNull
  public final TextView tvElePowerPower;

  @NonNull
  public final TextView tvPvPower;

  @NonNull
  public final TextView tvSoc;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUsePower;

  private ViewDetailChartBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBatteryPower, @NonNull TextView tvElePowerPower,
      @NonNull TextView tvPvPower, @NonNull TextView tvSoc, @NonNull TextView tvTime,
      @NonNull TextView tvUsePower) {
    this.rootView = rootView;
    this.tvBatteryPower = tvBatteryPower;
    this.tvElePowerPower = tvElePowerPower;
    this.tvPvPower = tvPvPower;
    this.tvSoc = tvSoc;
    this.tvTime = tvTime;
    this.tvUsePower = tvUsePower;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDetailChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the inflated root but does not receive it at this
    // point. Attachment happens only through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.view_detail_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDetailChartBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the constructor and lands on the error path. For example, if
    // tv_battery_power, tv_ele_power_power and tv_pv_power are found but tv_soc is not, id still
    // holds tv_soc when the exception is built.
    missingId: {
      id = R.id.tv_battery_power;
      TextView tvBatteryPower = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryPower == null) {
        break missingId;
      }

      id = R.id.tv_ele_power_power;
      TextView tvElePowerPower = ViewBindings.findChildViewById(rootView, id);
      if (tvElePowerPower == null) {
        break missingId;
      }

      id = R.id.tv_pv_power;
      TextView tvPvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvPvPower == null) {
        break missingId;
      }

      id = R.id.tv_soc;
      TextView tvSoc = ViewBindings.findChildViewById(rootView, id);
      if (tvSoc == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_use_power;
      TextView tvUsePower = ViewBindings.findChildViewById(rootView, id);
      if (tvUsePower == null) {
        break missingId;
      }

      // The root must be a LinearLayout, because this cast throws ClassCastException for any other
      // root type.
      return new ViewDetailChartBinding((LinearLayout) rootView, tvBatteryPower, tvElePowerPower,
          tvPvPower, tvSoc, tvTime, tvUsePower);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as NullPointerException, so code that wants to handle a missing child
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
