/*
 * Wraps the activity_a_map layout so callers get its map view, device-info block and error panel
 * as typed fields instead of repeated lookups. Both inflate overloads build the view tree and pass
 * it to bind. bind looks up each required child in a fixed order and calls the private constructor
 * only when all are found, so every instance holds all three. The device-info child is handed on
 * to its own binding class rather than kept as a bare View.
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

import com.amap.api.maps.MapView;
import com.dalrator.zhixingwuyou.R;

public final class ActivityAMapBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a ConstraintLayout so callers
   * need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapView mapView;

  /**
   * A nested binding, not a View, so the included block's own children can be reached through it.
   */
  @NonNull
  public final ViewCommomAddressDataBinding viewDeviceInfo;

  @NonNull
  public final LinearLayout viewError;

  /**
   * Private, so an instance can only come from bind, after every lookup has succeeded.
   */
  private ActivityAMapBinding(@NonNull ConstraintLayout rootView, @NonNull MapView mapView,
      @NonNull ViewCommomAddressDataBinding viewDeviceInfo, @NonNull LinearLayout viewError) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.viewDeviceInfo = viewDeviceInfo;
    this.viewError = viewError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params while leaving attachment to the addView
    // below; attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.activity_a_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAMapBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    // id always holds the last id tried. If map_view and view_device_info are found but view_error
    // is not, the break leaves id at R.id.view_error for the message below.
    missingId: {
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.view_device_info;
      View viewDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewDeviceInfo == null) {
        break missingId;
      }
      // Only reached once the child exists; resolving its inner views is left to that class's
      // bind.
      ViewCommomAddressDataBinding binding_viewDeviceInfo = ViewCommomAddressDataBinding.bind(viewDeviceInfo);

      id = R.id.view_error;
      LinearLayout viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new ActivityAMapBinding((ConstraintLayout) rootView, mapView, binding_viewDeviceInfo,
          viewError);
    }
    // getResourceName gives the package:type/entry form, so the message ends with something like
    // "…:id/view_error".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
