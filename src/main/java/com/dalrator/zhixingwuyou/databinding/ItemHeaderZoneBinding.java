/*
 * Binds item_header_zone, a FrameLayout root with one TextView, and exposes that TextView as
 * viewHeader. bind performs one lookup, for view_header, and either returns the binding or throws
 * NullPointerException naming that id. The inflate overloads build the tree and delegate to bind.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;

/**
 * Holds the views of R.layout.item_header_zone: the section header of the zone list.
 */
public final class ItemHeaderZoneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind's assignment casts to TextView, so a view_header of another class throws
   * ClassCastException.
   */
  @NonNull
  public final TextView viewHeader;

  private ItemHeaderZoneBinding(@NonNull FrameLayout rootView, @NonNull TextView viewHeader) {
    this.rootView = rootView;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies the root's layout params only. The root is added to it by hand
    // below when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_header_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderZoneBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    missingId: {
      id = R.id.view_header;
      TextView viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      return new ItemHeaderZoneBinding((FrameLayout) rootView, viewHeader);
    }
    // id can only be R.id.view_header here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
