/*
 * Binds the activity_station_search layout, all under a LinearLayout root: a search EditText with
 * clear and search icons, two RecyclerViews (rv_device and rv_search_history), a clear-all
 * TextView and a LinearLayout search container. inflate creates the tree and calls bind. bind
 * resolves the seven children one after another and either builds the binding or throws for the
 * first absent id. Each field is final and set once in the private constructor.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;

public final class ActivityStationSearchBinding implements ViewBinding {
  /**
   * Private and only returned through getRoot, typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final RecyclerView rvSearchHistory;

  @NonNull
  public final TextView tvClearAll;

  /**
   * Typed LinearLayout, so if the layout declares view_search as another ViewGroup, bind throws
   * ClassCastException at the assignment.
   */
  @NonNull
  public final LinearLayout viewSearch;

  private ActivityStationSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivClear, @NonNull ImageView ivSearch, @NonNull RecyclerView rvDevice,
      @NonNull RecyclerView rvSearchHistory, @NonNull TextView tvClearAll,
      @NonNull LinearLayout viewSearch) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.ivSearch = ivSearch;
    this.rvDevice = rvDevice;
    this.rvSearchHistory = rvSearchHistory;
    this.tvClearAll = tvClearAll;
    this.viewSearch = viewSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. When attaching is requested, the addView below does it, and
    // it throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_station_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStationSearchBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that could not be found.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing: the
      // first one checked wins.
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.rv_search_history;
      RecyclerView rvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchHistory == null) {
        break missingId;
      }

      id = R.id.tv_clear_all;
      TextView tvClearAll = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAll == null) {
        break missingId;
      }

      id = R.id.view_search;
      LinearLayout viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }

      // All seven children are non-null by this point; the root cast fails with ClassCastException
      // if the layout root is not a LinearLayout.
      return new ActivityStationSearchBinding((LinearLayout) rootView, etSearch, ivClear, ivSearch,
          rvDevice, rvSearchHistory, tvClearAll, viewSearch);
    }
    // getResourceName converts the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
