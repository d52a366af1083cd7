/*
 * Binds the activity_scan_q_code layout to a ConstraintLayout root, two ImageViews, a CameraX
 * PreviewView, a ScanView and a FrameLayout. Both inflate overloads lead to bind, which looks up
 * each child by id in a fixed order. If any child is absent, bind throws instead of returning a
 * binding. The instance stores only final view references and does nothing with them beyond
 * handing them out through its fields and getRoot.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;
import com.dalrator.zhixingwuyou.business.view.ScanView;

public final class ActivityScanQCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ScanView scanView;

  @NonNull
  public final FrameLayout viewToAlbum;

  /**
   * Private, so every instance comes from bind with all five views present.
   */
  private ActivityScanQCodeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAlbum,
      @NonNull ImageView ivBack, @NonNull PreviewView previewView, @NonNull ScanView scanView,
      @NonNull FrameLayout viewToAlbum) {
    this.rootView = rootView;
    this.ivAlbum = ivAlbum;
    this.ivBack = ivBack;
    this.previewView = previewView;
    this.scanView = scanView;
    this.viewToAlbum = viewToAlbum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind stored after its cast.
    return rootView;
  }

  @NonNull
  public static ActivityScanQCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanQCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params, because attachToRoot is false. Attaching
    // is a separate addView call, so root is always the layout's own top view. attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_scan_q_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanQCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The ids are checked in order: iv_album, iv_back, previewView, scanView, view_to_album.
      // Only the first missing one is reported.
      id = R.id.iv_album;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.previewView;
      // The result is cast to PreviewView at this assignment; a different view class under this id
      // throws ClassCastException, not the missing-view error.
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.scanView;
      ScanView scanView = ViewBindings.findChildViewById(rootView, id);
      if (scanView == null) {
        break missingId;
      }

      id = R.id.view_to_album;
      FrameLayout viewToAlbum = ViewBindings.findChildViewById(rootView, id);
      if (viewToAlbum == null) {
        break missingId;
      }

      // Built only when all five lookups succeed. The cast needs a ConstraintLayout root, or it
      // throws ClassCastException.
      return new ActivityScanQCodeBinding((ConstraintLayout) rootView, ivAlbum, ivBack, previewView,
          scanView, viewToAlbum);
    }
    // For example, a missing scanView yields a message ending in a name of the form
    // <package>:id/scanView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
