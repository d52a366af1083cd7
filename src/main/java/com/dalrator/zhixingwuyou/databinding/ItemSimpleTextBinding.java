/*
 * Binds item_simple_text, a FrameLayout root wrapping one SimpleTxtItemView, a view class of this
 * app. Creation goes through bind, called directly or after inflate. bind returns the binding when
 * view_str is found below the root and otherwise throws NullPointerException with view_str's
 * resource name.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView;

/**
 * Holds the views of R.layout.item_simple_text: one SimpleTxtItemView row.
 */
public final class ItemSimpleTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleTxtItemView viewStr;

  /**
   * Private, so only bind supplies the checked view.
   */
  private ItemSimpleTextBinding(@NonNull FrameLayout rootView, @NonNull SimpleTxtItemView viewStr) {
    this.rootView = rootView;
    this.viewStr = viewStr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to derive the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_simple_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    missingId: {
      id = R.id.view_str;
      // Searches beneath rootView only; the cast to SimpleTxtItemView throws ClassCastException if
      // view_str is another class.
      SimpleTxtItemView viewStr = ViewBindings.findChildViewById(rootView, id);
      if (viewStr == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root element.
      return new ItemSimpleTextBinding((FrameLayout) rootView, viewStr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
