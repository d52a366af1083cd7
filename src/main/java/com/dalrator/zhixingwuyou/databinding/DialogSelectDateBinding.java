/*
 * Binds the ConstraintLayout from dialog_select_date with two ImageView buttons and two wheel
 * pickers from the wheelpicker library, a DateWheelLayout and a NumberWheelLayout. Callers obtain
 * it through inflate or bind. bind checks iv_close, iv_sure, time_picker and time_picker_year in
 * that order and builds the binding only once all four are present, so both wheels are always
 * held.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.NumberWheelLayout;

/**
 * Holds the views of R.layout.dialog_select_date: a date wheel and a year-only wheel, of which
 * SelectDateDialog shows one.
 */
public final class DialogSelectDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSure;

  /**
   * The generic findChildViewById takes its type from the assignment in bind, so a time_picker of
   * another view class fails there with ClassCastException rather than with the missing-view
   * exception.
   */
  @NonNull
  public final DateWheelLayout timePicker;

  @NonNull
  public final NumberWheelLayout timePickerYear;

  /**
   * Only bind calls this, with all four views already checked for null.
   */
  private DialogSelectDateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivSure, @NonNull DateWheelLayout timePicker,
      @NonNull NumberWheelLayout timePickerYear) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivSure = ivSure;
    this.timePicker = timePicker;
    this.timePickerYear = timePickerYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; a parent, when given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_select_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectDateBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_sure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.time_picker;
      DateWheelLayout timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.time_picker_year;
      NumberWheelLayout timePickerYear = ViewBindings.findChildViewById(rootView, id);
      if (timePickerYear == null) {
        break missingId;
      }

      // The cast ties this binding to a ConstraintLayout root element.
      return new DialogSelectDateBinding((ConstraintLayout) rootView, ivClose, ivSure, timePicker,
          timePickerYear);
    }
    // If time_picker_year alone is absent, the first three lookups succeed, id is
    // R.id.time_picker_year at the break, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
