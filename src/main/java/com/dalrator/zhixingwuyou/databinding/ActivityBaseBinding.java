/*
 * Binds activity_base, whose only required child is a title header that is itself wrapped by
 * ViewCommomActivityHeaderBinding. inflate creates the tree and passes it to bind. bind finds the
 * header, wraps it and only then builds this binding around the LinearLayout root. A missing
 * header ends in an exception naming view_title_header.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the header's binding rather than its View, so the header's inner views are reached
   * through this object.
   */
  @NonNull
  public final ViewCommomActivityHeaderBinding viewTitleHeader;

  private ActivityBaseBinding(@NonNull LinearLayout rootView,
      @NonNull ViewCommomActivityHeaderBinding viewTitleHeader) {
    this.rootView = rootView;
    this.viewTitleHeader = viewTitleHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's XML layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    // With a single lookup, a break here always leaves id at R.id.view_title_header.
    missingId: {
      id = R.id.view_title_header;
      View viewTitleHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewTitleHeader == null) {
        break missingId;
      }
      // Runs only after the null check above; resolving the header's own children is left to that
      // class.
      ViewCommomActivityHeaderBinding binding_viewTitleHeader = ViewCommomActivityHeaderBinding.bind(viewTitleHeader);

      // The cast requires the layout's root element to be a LinearLayout.
      return new ActivityBaseBinding((LinearLayout) rootView, binding_viewTitleHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
