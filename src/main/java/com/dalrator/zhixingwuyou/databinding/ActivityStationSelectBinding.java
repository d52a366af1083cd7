/*
 * Binds the activity_station_select layout, whose LinearLayout root holds nineteen required
 * children: a search row, a country selector, four tv_*_count texts and four line_*_count views,
 * four count containers and a station RecyclerView. Both inflate overloads produce the view tree
 * and pass it to bind. bind finds the children one at a time in a fixed order and stops at the
 * first missing id with a NullPointerException naming it. The private constructor runs only when
 * all nineteen are present, so every public field of a returned binding refers to a non-null view.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;

public final class ActivityStationSelectBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot, typed LinearLayout as cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, not EditText, so the lookup accepts any TextView subclass and callers
   * see only the TextView API.
   */
  @NonNull
  public final TextView etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivSearch;

  /**
   * The four line_*_count views are typed as plain View, so any view class under those ids passes
   * bind without a cast failure.
   */
  @NonNull
  public final View lineNormalCount;

  @NonNull
  public final View lineOfflineCount;

  @NonNull
  public final View lineTotalCount;

  @NonNull
  public final View lineWarningCount;

  @NonNull
  public final RecyclerView rvStations;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvNormalCount;

  @NonNull
  public final TextView tvOfflineCount;

  @NonNull
  public final TextView tvTotalCount;

  @NonNull
  public final TextView tvWarningCount;

  @NonNull
  public final LinearLayout viewAlarmCount;

  @NonNull
  public final LinearLayout viewNormalCount;

  @NonNull
  public final LinearLayout viewOfflineCount;

  @NonNull
  public final ConstraintLayout viewSearch;

  @NonNull
  public final LinearLayout viewSelectCountry;

  @NonNull
  public final LinearLayout viewTotalCount;

  /**
   * Takes the nineteen children in the same order bind looks them up; it is private, so no binding
   * exists without all of them.
   */
  private ActivityStationSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView etSearch,
      @NonNull ImageView ivClear, @NonNull ImageView ivSearch, @NonNull View lineNormalCount,
      @NonNull View lineOfflineCount, @NonNull View lineTotalCount, @NonNull View lineWarningCount,
      @NonNull RecyclerView rvStations, @NonNull TextView tvCountry,
      @NonNull TextView tvNormalCount, @NonNull TextView tvOfflineCount,
      @NonNull TextView tvTotalCount, @NonNull TextView tvWarningCount,
      @NonNull LinearLayout viewAlarmCount, @NonNull LinearLayout viewNormalCount,
      @NonNull LinearLayout viewOfflineCount, @NonNull ConstraintLayout viewSearch,
      @NonNull LinearLayout viewSelectCountry, @NonNull LinearLayout viewTotalCount) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.ivSearch = ivSearch;
    this.lineNormalCount = lineNormalCount;
    this.lineOfflineCount = lineOfflineCount;
    this.lineTotalCount = lineTotalCount;
    this.lineWarningCount = lineWarningCount;
    this.rvStations = rvStations;
    this.tvCountry = tvCountry;
    this.tvNormalCount = tvNormalCount;
    this.tvOfflineCount = tvOfflineCount;
    this.tvTotalCount = tvTotalCount;
    this.tvWarningCount = tvWarningCount;
    this.viewAlarmCount = viewAlarmCount;
    this.viewNormalCount = viewNormalCount;
    this.viewOfflineCount = viewOfflineCount;
    this.viewSearch = viewSearch;
    this.viewSelectCountry = viewSelectCountry;
    this.viewTotalCount = viewTotalCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStationSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStationSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the parent, if given, only provides layout params.
    View root = inflater.inflate(R.layout.activity_station_select, parent, false);
    // Attaching happens here instead. It needs parent to be non-null, since addView on a null
    // parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStationSelectBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that could not be found.
    int id;
    missingId: {
      // Checks run in this order and the first null result ends the block. With both et_search and
      // view_total_count absent, the message names et_search and view_total_count is never looked
      // up.
      id = R.id.et_search;
      // The result is cast to the declared type at assignment, so a view of an unrelated class
      // under this id throws ClassCastException rather than breaking out.
      TextView etSearch = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.line_normal_count;
      View lineNormalCount = ViewBindings.findChildViewById(rootView, id);
      if (lineNormalCount == null) {
        break missingId;
      }

      id = R.id.line_offline_count;
      View lineOfflineCount = ViewBindings.findChildViewById(rootView, id);
      if (lineOfflineCount == null) {
        break missingId;
      }

      id = R.id.line_total_count;
      View lineTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (lineTotalCount == null) {
        break missingId;
      }

      id = R.id.line_warning_count;
      View lineWarningCount = ViewBindings.findChildViewById(rootView, id);
      if (lineWarningCount == null) {
        break missingId;
      }

      id = R.id.rv_stations;
      RecyclerView rvStations = ViewBindings.findChildViewById(rootView, id);
      if (rvStations == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_normal_count;
      TextView tvNormalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalCount == null) {
        break missingId;
      }

      id = R.id.tv_offline_count;
      TextView tvOfflineCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineCount == null) {
        break missingId;
      }

      id = R.id.tv_total_count;
      TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      id = R.id.tv_warning_count;
      TextView tvWarningCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningCount == null) {
        break missingId;
      }

      id = R.id.view_alarm_count;
      LinearLayout viewAlarmCount = ViewBindings.findChildViewById(rootView, id);
      if (viewAlarmCount == null) {
        break missingId;
      }

      id = R.id.view_normal_count;
      LinearLayout viewNormalCount = ViewBindings.findChildViewById(rootView, id);
      if (viewNormalCount == null) {
        break missingId;
      }

      id = R.id.view_offline_count;
      LinearLayout viewOfflineCount = ViewBindings.findChildViewById(rootView, id);
      if (viewOfflineCount == null) {
        break missingId;
      }

      id = R.id.view_search;
      ConstraintLayout viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }

      id = R.id.view_select_country;
      LinearLayout viewSelectCountry = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectCountry == null) {
        break missingId;
      }

      id = R.id.view_total_count;
      LinearLayout viewTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (viewTotalCount == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the cast of rootView throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new ActivityStationSelectBinding((LinearLayout) rootView, etSearch, ivClear, ivSearch,
          lineNormalCount, lineOfflineCount, lineTotalCount, lineWarningCount, rvStations,
          tvCountry, tvNormalCount, tvOfflineCount, tvTotalCount, tvWarningCount, viewAlarmCount,
          viewNormalCount, viewOfflineCount, viewSearch, viewSelectCountry, viewTotalCount);
    }
    // The int id left from the failed step is turned into its resource name, so the error
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
