/*
 * Holds six views of the activity_current_version layout in typed final fields. Besides ordinary
 * widgets, these include two ConstraintLayout helpers, a Guideline and a Group. inflate inflates
 * the layout and passes the root to bind. bind requires all six ids and creates the binding
 * through the private constructor only after every lookup succeeds. A missing id ends in a
 * NullPointerException naming the first one absent, in field order.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;

public final class ActivityCurrentVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper that draws nothing; it only gives other views a line
   * to constrain against.
   */
  @NonNull
  public final Guideline guideLineCenterH;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvUpdate;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to the views it references.
   */
  @NonNull
  public final Group viewUpdate;

  /**
   * Called only from bind, once every view has been resolved.
   */
  private ActivityCurrentVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLineCenterH, @NonNull ImageView ivFlag, @NonNull TextView tvCancel,
      @NonNull TextView tvCurrentVersion, @NonNull TextView tvUpdate, @NonNull Group viewUpdate) {
    this.rootView = rootView;
    this.guideLineCenterH = guideLineCenterH;
    this.ivFlag = ivFlag;
    this.tvCancel = tvCancel;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvUpdate = tvUpdate;
    this.viewUpdate = viewUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCurrentVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCurrentVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params; attachToRoot stays false so bind
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_current_version, parent, false);
    // The caller must pass a parent when requesting attachment, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCurrentVersionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Helpers such as the Guideline and the Group are still views with ids, so they are looked
      // up like any widget and can be the id that is reported missing.
      id = R.id.guide_line_center_h;
      Guideline guideLineCenterH = ViewBindings.findChildViewById(rootView, id);
      if (guideLineCenterH == null) {
        break missingId;
      }

      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_current_version;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.view_update;
      Group viewUpdate = ViewBindings.findChildViewById(rootView, id);
      if (viewUpdate == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root must be a ConstraintLayout, or the
      // cast throws.
      return new ActivityCurrentVersionBinding((ConstraintLayout) rootView, guideLineCenterH,
          ivFlag, tvCancel, tvCurrentVersion, tvUpdate, viewUpdate);
    }
    // Converts the id left in id after the break into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
