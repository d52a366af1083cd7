/*
 * Binds the activity_pre_register layout, whose root is a LinearLayout, to two ImageView fields
 * and two ConstraintLayout fields. inflate builds the view tree and hands its root to bind. bind
 * checks each required id in turn and either returns a complete binding or throws, so a caller
 * never receives a partly filled instance. The binding holds references only and keeps no other
 * state.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;

public final class ActivityPreRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPortraitDealer;

  @NonNull
  public final ImageView ivPortraitOwner;

  @NonNull
  public final ConstraintLayout viewDealer;

  @NonNull
  public final ConstraintLayout viewOwner;

  /**
   * Reached only from bind, after all four lookups have returned non-null views.
   */
  private ActivityPreRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPortraitDealer, @NonNull ImageView ivPortraitOwner,
      @NonNull ConstraintLayout viewDealer, @NonNull ConstraintLayout viewOwner) {
    this.rootView = rootView;
    this.ivPortraitDealer = ivPortraitDealer;
    this.ivPortraitOwner = ivPortraitOwner;
    this.viewDealer = viewDealer;
    this.viewOwner = viewOwner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching by hand keeps root the layout's own view,
    // which bind expects. A null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_pre_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order, and the first absent id stops the search. If both portrait
      // views are missing, only iv_portrait_dealer is reported.
      id = R.id.iv_portrait_dealer;
      ImageView ivPortraitDealer = ViewBindings.findChildViewById(rootView, id);
      if (ivPortraitDealer == null) {
        break missingId;
      }

      id = R.id.iv_portrait_owner;
      ImageView ivPortraitOwner = ViewBindings.findChildViewById(rootView, id);
      if (ivPortraitOwner == null) {
        break missingId;
      }

      id = R.id.view_dealer;
      ConstraintLayout viewDealer = ViewBindings.findChildViewById(rootView, id);
      if (viewDealer == null) {
        break missingId;
      }

      id = R.id.view_owner;
      ConstraintLayout viewOwner = ViewBindings.findChildViewById(rootView, id);
      if (viewOwner == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new ActivityPreRegisterBinding((LinearLayout) rootView, ivPortraitDealer,
          ivPortraitOwner, viewDealer, viewOwner);
    }
    // getResourceName turns the int id into a readable name of the form <package>:id/<entry>,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
