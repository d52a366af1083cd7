/*
 * Exposes the three text-item rows of the activity_about_version layout (version check, privacy
 * and service) as typed fields on one object. inflate builds the tree and passes it to bind. bind
 * resolves the rows in that order and constructs the binding only when all are present. Otherwise
 * it throws naming the first id it could not find.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView;

public final class ActivityAboutVersionBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot typed as ConstraintLayout, matching the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleTxtItemView viewCheckVersion;

  @NonNull
  public final SimpleTxtItemView viewPrivacy;

  @NonNull
  public final SimpleTxtItemView viewService;

  /**
   * Private, so bind is the only way in and every field is set from a successful lookup.
   */
  private ActivityAboutVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleTxtItemView viewCheckVersion, @NonNull SimpleTxtItemView viewPrivacy,
      @NonNull SimpleTxtItemView viewService) {
    this.rootView = rootView;
    this.viewCheckVersion = viewCheckVersion;
    this.viewPrivacy = viewPrivacy;
    this.viewService = viewService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the XML layout params of the root are not resolved against a
    // container and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; when asked, the code attaches with
    // addView below instead. A null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_about_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutVersionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    // Each failed lookup breaks out with id still set to it. For example, if view_check_version
    // and view_privacy are found but view_service is not, the exception names view_service.
    missingId: {
      id = R.id.view_check_version;
      SimpleTxtItemView viewCheckVersion = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckVersion == null) {
        break missingId;
      }

      id = R.id.view_privacy;
      SimpleTxtItemView viewPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (viewPrivacy == null) {
        break missingId;
      }

      id = R.id.view_service;
      SimpleTxtItemView viewService = ViewBindings.findChildViewById(rootView, id);
      if (viewService == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new ActivityAboutVersionBinding((ConstraintLayout) rootView, viewCheckVersion,
          viewPrivacy, viewService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
