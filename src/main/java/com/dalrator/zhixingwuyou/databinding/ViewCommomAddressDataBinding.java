/*
 * Holds typed references to the children of one LinearLayout-rooted layout: an error-message
 * TextView and five SimpleTxtItemView rows named for station address, iccid, name, sn and status.
 * inflate builds the tree and hands its root to bind. bind resolves each child by id in
 * declaration order and stops at the first one not found. An instance is created only when all six
 * children are present, and it keeps the root for getRoot. There is no mutable state, and the
 * fields are fixed at construction.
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
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView;

public final class ViewCommomAddressDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final SimpleTxtItemView viewStationAddress;

  @NonNull
  public final SimpleTxtItemView viewStationIccid;

  @NonNull
  public final SimpleTxtItemView viewStationName;

  @NonNull
  public final SimpleTxtItemView viewStationSn;

  @NonNull
  public final SimpleTxtItemView viewStationStatus;

  private ViewCommomAddressDataBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvErrorMsg, @NonNull SimpleTxtItemView viewStationAddress,
      @NonNull SimpleTxtItemView viewStationIccid, @NonNull SimpleTxtItemView viewStationName,
      @NonNull SimpleTxtItemView viewStationSn, @NonNull SimpleTxtItemView viewStationStatus) {
    this.rootView = rootView;
    this.tvErrorMsg = tvErrorMsg;
    this.viewStationAddress = viewStationAddress;
    this.viewStationIccid = viewStationIccid;
    this.viewStationName = viewStationName;
    this.viewStationSn = viewStationSn;
    this.viewStationStatus = viewStationStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommomAddressDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommomAddressDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params. The view joins the parent
    // solely through the addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_commom_address_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommomAddressDataBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set
    // to that lookup's id. Lookups run in the order tv_error_msg, view_station_address,
    // view_station_iccid, view_station_name, view_station_sn, view_station_status.
    missingId: {
      id = R.id.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.view_station_address;
      // The lookup's return type is taken from the variable it is assigned to. A view that has
      // this id but is not a SimpleTxtItemView therefore fails with ClassCastException rather than
      // the missing-id message.
      SimpleTxtItemView viewStationAddress = ViewBindings.findChildViewById(rootView, id);
      if (viewStationAddress == null) {
        break missingId;
      }

      id = R.id.view_station_iccid;
      SimpleTxtItemView viewStationIccid = ViewBindings.findChildViewById(rootView, id);
      if (viewStationIccid == null) {
        break missingId;
      }

      id = R.id.view_station_name;
      SimpleTxtItemView viewStationName = ViewBindings.findChildViewById(rootView, id);
      if (viewStationName == null) {
        break missingId;
      }

      id = R.id.view_station_sn;
      SimpleTxtItemView viewStationSn = ViewBindings.findChildViewById(rootView, id);
      if (viewStationSn == null) {
        break missingId;
      }

      id = R.id.view_station_status;
      SimpleTxtItemView viewStationStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStationStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout, because the cast here throws ClassCastException for any
      // other root type.
      return new ViewCommomAddressDataBinding((LinearLayout) rootView, tvErrorMsg,
          viewStationAddress, viewStationIccid, viewStationName, viewStationSn, viewStationStatus);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example one
    // ending in id/view_station_sn, so the message points at the absent layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
