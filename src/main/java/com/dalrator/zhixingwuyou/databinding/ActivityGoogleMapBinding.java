/*
 * Wraps an inflated activity_google_map view tree and exposes its required children as typed
 * fields. inflate reads the layout, optionally adds it to a parent, and hands the root to bind.
 * bind then looks up each child by id in a fixed order. The view_device_info child is not kept as
 * a raw view; ViewCommomAddressDataBinding.bind wraps it, so the result holds a binding for that
 * included layout. If any lookup fails, bind throws a NullPointerException naming the id, and no
 * binding object is built.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;

/**
 * Holds the views of R.layout.activity_google_map. The map itself is a SupportMapFragment that
 * GoogleMapActivity adds to map_container, so it has no field here.
 */
public final class ActivityGoogleMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewCommomAddressDataBinding viewDeviceInfo;

  @NonNull
  public final LinearLayout viewError;

  private ActivityGoogleMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCommomAddressDataBinding viewDeviceInfo, @NonNull LinearLayout viewError) {
    this.rootView = rootView;
    this.viewDeviceInfo = viewDeviceInfo;
    this.viewError = viewError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoogleMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_google_map, parent, false);
    if (attachToParent) {
      // Passing true for attachToParent requires a non-null parent, because addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleMapBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    missingId: {
      id = R.id.view_device_info;
      View viewDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewDeviceInfo == null) {
        break missingId;
      }
      ViewCommomAddressDataBinding binding_viewDeviceInfo = ViewCommomAddressDataBinding.bind(viewDeviceInfo);

      id = R.id.view_error;
      LinearLayout viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }

      // The cast relies on the layout's root element being a ConstraintLayout; any other root type
      // makes bind throw ClassCastException even after every child was found.
      return new ActivityGoogleMapBinding((ConstraintLayout) rootView, binding_viewDeviceInfo,
          viewError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
