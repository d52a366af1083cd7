/*
 * Binds the activity_add_device layout: one ImageView for the device picture, eleven
 * SimpleTxtItemView rows, and two plain View separators that follow the dealer and owner
 * selectors. inflate creates the tree and passes it to bind, which fetches all fourteen children
 * one by one. bind builds the binding only after the last one, view_zone, is found, so a returned
 * instance always has every field non-null. Any absent child stops the sequence and raises an
 * exception carrying that child's resource name. The root is a LinearLayout and is reachable only
 * through getRoot.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView;

public final class ActivityAddDeviceBinding implements ViewBinding {
  /**
   * getRoot returns it typed as LinearLayout; bind casts the given root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDevicePic;

  @NonNull
  public final SimpleTxtItemView viewCapacity;

  @NonNull
  public final SimpleTxtItemView viewCoin;

  @NonNull
  public final SimpleTxtItemView viewDeviceLocation;

  @NonNull
  public final SimpleTxtItemView viewIncome;

  @NonNull
  public final SimpleTxtItemView viewKey;

  @NonNull
  public final SimpleTxtItemView viewName;

  @NonNull
  public final SimpleTxtItemView viewSelectDealer;

  /**
   * A plain View rather than a row widget, found and checked like the others.
   */
  @NonNull
  public final View viewSelectDealerLine;

  @NonNull
  public final SimpleTxtItemView viewSelectOwner;

  /**
   * Like viewSelectDealerLine, a plain View looked up in the same way.
   */
  @NonNull
  public final View viewSelectOwnerLine;

  @NonNull
  public final SimpleTxtItemView viewSn;

  @NonNull
  public final SimpleTxtItemView viewTemperature;

  @NonNull
  public final SimpleTxtItemView viewZone;

  /**
   * Parameter order matches the order bind finds the children. Being private, the constructor can
   * only be reached after all fourteen lookups succeed.
   */
  private ActivityAddDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDevicePic,
      @NonNull SimpleTxtItemView viewCapacity, @NonNull SimpleTxtItemView viewCoin,
      @NonNull SimpleTxtItemView viewDeviceLocation, @NonNull SimpleTxtItemView viewIncome,
      @NonNull SimpleTxtItemView viewKey, @NonNull SimpleTxtItemView viewName,
      @NonNull SimpleTxtItemView viewSelectDealer, @NonNull View viewSelectDealerLine,
      @NonNull SimpleTxtItemView viewSelectOwner, @NonNull View viewSelectOwnerLine,
      @NonNull SimpleTxtItemView viewSn, @NonNull SimpleTxtItemView viewTemperature,
      @NonNull SimpleTxtItemView viewZone) {
    this.rootView = rootView;
    this.ivDevicePic = ivDevicePic;
    this.viewCapacity = viewCapacity;
    this.viewCoin = viewCoin;
    this.viewDeviceLocation = viewDeviceLocation;
    this.viewIncome = viewIncome;
    this.viewKey = viewKey;
    this.viewName = viewName;
    this.viewSelectDealer = viewSelectDealer;
    this.viewSelectDealerLine = viewSelectDealerLine;
    this.viewSelectOwner = viewSelectOwner;
    this.viewSelectOwnerLine = viewSelectOwnerLine;
    this.viewSn = viewSn;
    this.viewTemperature = viewTemperature;
    this.viewZone = viewZone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout params on the XML root are not resolved against any container and
    // the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; attachment, if asked for, happens via addView
    // below. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    // There are fourteen lookups, each overwriting id before it runs. If the first eight succeed
    // and view_select_dealer_line is missing, the break leaves id at R.id.view_select_dealer_line.
    // The eight views already found are discarded, and the message names the separator.
    missingId: {
      id = R.id.iv_device_pic;
      ImageView ivDevicePic = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePic == null) {
        break missingId;
      }

      id = R.id.view_capacity;
      SimpleTxtItemView viewCapacity = ViewBindings.findChildViewById(rootView, id);
      if (viewCapacity == null) {
        break missingId;
      }

      id = R.id.view_coin;
      SimpleTxtItemView viewCoin = ViewBindings.findChildViewById(rootView, id);
      if (viewCoin == null) {
        break missingId;
      }

      id = R.id.view_device_location;
      SimpleTxtItemView viewDeviceLocation = ViewBindings.findChildViewById(rootView, id);
      if (viewDeviceLocation == null) {
        break missingId;
      }

      id = R.id.view_income;
      SimpleTxtItemView viewIncome = ViewBindings.findChildViewById(rootView, id);
      if (viewIncome == null) {
        break missingId;
      }

      id = R.id.view_key;
      SimpleTxtItemView viewKey = ViewBindings.findChildViewById(rootView, id);
      if (viewKey == null) {
        break missingId;
      }

      id = R.id.view_name;
      SimpleTxtItemView viewName = ViewBindings.findChildViewById(rootView, id);
      if (viewName == null) {
        break missingId;
      }

      id = R.id.view_select_dealer;
      SimpleTxtItemView viewSelectDealer = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectDealer == null) {
        break missingId;
      }

      // The separator is looked up as a bare View, so any widget type at this id satisfies the
      // check.
      id = R.id.view_select_dealer_line;
      View viewSelectDealerLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectDealerLine == null) {
        break missingId;
      }

      id = R.id.view_select_owner;
      SimpleTxtItemView viewSelectOwner = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectOwner == null) {
        break missingId;
      }

      id = R.id.view_select_owner_line;
      View viewSelectOwnerLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectOwnerLine == null) {
        break missingId;
      }

      id = R.id.view_sn;
      SimpleTxtItemView viewSn = ViewBindings.findChildViewById(rootView, id);
      if (viewSn == null) {
        break missingId;
      }

      id = R.id.view_temperature;
      SimpleTxtItemView viewTemperature = ViewBindings.findChildViewById(rootView, id);
      if (viewTemperature == null) {
        break missingId;
      }

      id = R.id.view_zone;
      SimpleTxtItemView viewZone = ViewBindings.findChildViewById(rootView, id);
      if (viewZone == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ActivityAddDeviceBinding((LinearLayout) rootView, ivDevicePic, viewCapacity,
          viewCoin, viewDeviceLocation, viewIncome, viewKey, viewName, viewSelectDealer,
          viewSelectDealerLine, viewSelectOwner, viewSelectOwnerLine, viewSn, viewTemperature,
          viewZone);
    }
    // getResourceName yields the package:type/entry form of the id left in id at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
