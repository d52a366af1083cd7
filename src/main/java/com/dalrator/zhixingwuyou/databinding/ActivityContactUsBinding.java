/*
 * Wraps the activity_contact_us layout, whose LinearLayout root holds one SimpleTxtItemView.
 * inflate inflates the layout and passes the root to bind. bind builds the binding only if
 * view_country is found; otherwise it throws, naming that id.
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
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView;

public final class ActivityContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleTxtItemView viewCountry;

  private ActivityContactUsBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleTxtItemView viewCountry) {
    // getRoot returns this same root unchanged.
    this.rootView = rootView;
    this.viewCountry = viewCountry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the call return the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    // This flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.view_country;
      // The assignment casts to SimpleTxtItemView, so another widget type under this id throws
      // ClassCastException.
      SimpleTxtItemView viewCountry = ViewBindings.findChildViewById(rootView, id);
      if (viewCountry == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new ActivityContactUsBinding((LinearLayout) rootView, viewCountry);
    }
    // The resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
