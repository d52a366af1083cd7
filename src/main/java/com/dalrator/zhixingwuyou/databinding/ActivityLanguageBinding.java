/*
 * Binds the activity_language layout, whose root is a LinearLayout, to typed references for its
 * RecyclerView and its SimpleTxtItemView row. Callers either inflate, which reads the layout and
 * passes its root to bind, or call bind directly on a view that already holds this layout. bind
 * checks rv_language before view_auto, so when both are missing the error names rv_language.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView;

/**
 * Holds the views of R.layout.activity_language: the follow-system row and the language list.
 */
public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final SimpleTxtItemView viewAuto;

  private ActivityLanguageBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvLanguage,
      @NonNull SimpleTxtItemView viewAuto) {
    this.rootView = rootView;
    this.rvLanguage = rvLanguage;
    this.viewAuto = viewAuto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    missingId: {
      id = R.id.rv_language;
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      id = R.id.view_auto;
      SimpleTxtItemView viewAuto = ViewBindings.findChildViewById(rootView, id);
      if (viewAuto == null) {
        break missingId;
      }

      return new ActivityLanguageBinding((LinearLayout) rootView, rvLanguage, viewAuto);
    }
    // getResourceName turns the int id into its package:type/name string, so the message names the
    // missing view instead of printing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
