/*
 * Binds the device editing layout, R.layout.activity_edit_device, to typed references for twenty
 * child views under a LinearLayout root. inflate builds the tree and defers to bind, which checks
 * each id in turn and, only if all are present, passes the views to the private constructor.
 * Fields are final and set once, so the references stay fixed for the life of the binding. The
 * layout pairs each SimpleTxtItemView selector with a LinearLayout group, and the binding exposes
 * both halves of every pair.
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
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView;

/**
 * Only bind calls the private constructor, so no instance exists with a null field.
 */
public final class ActivityEditDeviceBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, the type bind casts it to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * ivDevicePic, ivOwnerDel and ivOwnerMyself are plain ImageViews; any click handling or image
   * loading is set by callers, not here.
   */
  @NonNull
  public final ImageView ivDevicePic;

  @NonNull
  public final ImageView ivOwnerDel;

  @NonNull
  public final ImageView ivOwnerMyself;

  /**
   * Only the RecyclerView itself is bound; its adapter and layout manager are not set here, so a
   * caller must attach them before it shows rows.
   */
  @NonNull
  public final RecyclerView rvSharer;

  @NonNull
  public final TextView tvDealerCompany;

  @NonNull
  public final TextView tvDealerName;

  @NonNull
  public final TextView tvDealerPhone;

  /**
   * tvOwnerName and tvOwnerName2 come from separate ids, tv_owner_name and tv_owner_name2, so
   * setting one leaves the other unchanged.
   */
  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvOwnerName2;

  @NonNull
  public final TextView tvOwnerPhone;

  @NonNull
  public final TextView tvShareList;

  /**
   * viewDealer and viewOwner are ConstraintLayout containers around the dealer and owner text
   * views above.
   */
  @NonNull
  public final ConstraintLayout viewDealer;

  @NonNull
  public final SimpleTxtItemView viewName;

  @NonNull
  public final ConstraintLayout viewOwner;

  /**
   * viewSelectDealer, viewSelectOwner and viewShare are SimpleTxtItemView rows, each bound next to
   * a LinearLayout group field of matching name.
   */
  @NonNull
  public final SimpleTxtItemView viewSelectDealer;

  @NonNull
  public final LinearLayout viewSelectDealerGroup;

  @NonNull
  public final SimpleTxtItemView viewSelectOwner;

  @NonNull
  public final LinearLayout viewSelectOwnerGroup;

  @NonNull
  public final SimpleTxtItemView viewShare;

  @NonNull
  public final LinearLayout viewShareGroup;

  /**
   * Assigns each argument to its field and does nothing more; all null checks have already
   * happened in bind.
   */
  private ActivityEditDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDevicePic,
      @NonNull ImageView ivOwnerDel, @NonNull ImageView ivOwnerMyself,
      @NonNull RecyclerView rvSharer, @NonNull TextView tvDealerCompany,
      @NonNull TextView tvDealerName, @NonNull TextView tvDealerPhone, @NonNull TextView tvOwnerName,
      @NonNull TextView tvOwnerName2, @NonNull TextView tvOwnerPhone, @NonNull TextView tvShareList,
      @NonNull ConstraintLayout viewDealer, @NonNull SimpleTxtItemView viewName,
      @NonNull ConstraintLayout viewOwner, @NonNull SimpleTxtItemView viewSelectDealer,
      @NonNull LinearLayout viewSelectDealerGroup, @NonNull SimpleTxtItemView viewSelectOwner,
      @NonNull LinearLayout viewSelectOwnerGroup, @NonNull SimpleTxtItemView viewShare,
      @NonNull LinearLayout viewShareGroup) {
    this.rootView = rootView;
    this.ivDevicePic = ivDevicePic;
    this.ivOwnerDel = ivOwnerDel;
    this.ivOwnerMyself = ivOwnerMyself;
    this.rvSharer = rvSharer;
    this.tvDealerCompany = tvDealerCompany;
    this.tvDealerName = tvDealerName;
    this.tvDealerPhone = tvDealerPhone;
    this.tvOwnerName = tvOwnerName;
    this.tvOwnerName2 = tvOwnerName2;
    this.tvOwnerPhone = tvOwnerPhone;
    this.tvShareList = tvShareList;
    this.viewDealer = viewDealer;
    this.viewName = viewName;
    this.viewOwner = viewOwner;
    this.viewSelectDealer = viewSelectDealer;
    this.viewSelectDealerGroup = viewSelectDealerGroup;
    this.viewSelectOwner = viewSelectOwner;
    this.viewSelectOwnerGroup = viewSelectOwnerGroup;
    this.viewShare = viewShare;
    this.viewShareGroup = viewShareGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same LinearLayout instance that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityEditDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_* attributes have no parent
    // to produce LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, because attachToRoot is false; parent only supplies
    // LayoutParams, and the explicit addView below does the attaching, so bind is given the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_edit_device, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can rebind any tree containing these ids, but a root that is not a LinearLayout fails the
   * final cast with ClassCastException.
   */
  @NonNull
  public static ActivityEditDeviceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The lookup order fixes which id is reported: with both iv_owner_del and view_share absent,
      // the message names iv_owner_del.
      id = R.id.iv_device_pic;
      // A view of another type under an id fails with ClassCastException at the assignment,
      // because findChildViewById returns an unchecked generic type.
      ImageView ivDevicePic = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePic == null) {
        break missingId;
      }

      id = R.id.iv_owner_del;
      ImageView ivOwnerDel = ViewBindings.findChildViewById(rootView, id);
      if (ivOwnerDel == null) {
        break missingId;
      }

      id = R.id.iv_owner_myself;
      ImageView ivOwnerMyself = ViewBindings.findChildViewById(rootView, id);
      if (ivOwnerMyself == null) {
        break missingId;
      }

      id = R.id.rv_sharer;
      RecyclerView rvSharer = ViewBindings.findChildViewById(rootView, id);
      if (rvSharer == null) {
        break missingId;
      }

      id = R.id.tv_dealer_company;
      TextView tvDealerCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerCompany == null) {
        break missingId;
      }

      id = R.id.tv_dealer_name;
      TextView tvDealerName = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerName == null) {
        break missingId;
      }

      id = R.id.tv_dealer_phone;
      TextView tvDealerPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerPhone == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_owner_name2;
      TextView tvOwnerName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerName2 == null) {
        break missingId;
      }

      id = R.id.tv_owner_phone;
      TextView tvOwnerPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerPhone == null) {
        break missingId;
      }

      id = R.id.tv_share_list;
      TextView tvShareList = ViewBindings.findChildViewById(rootView, id);
      if (tvShareList == null) {
        break missingId;
      }

      id = R.id.view_dealer;
      ConstraintLayout viewDealer = ViewBindings.findChildViewById(rootView, id);
      if (viewDealer == null) {
        break missingId;
      }

      id = R.id.view_name;
      SimpleTxtItemView viewName = ViewBindings.findChildViewById(rootView, id);
      if (viewName == null) {
        break missingId;
      }

      id = R.id.view_owner;
      ConstraintLayout viewOwner = ViewBindings.findChildViewById(rootView, id);
      if (viewOwner == null) {
        break missingId;
      }

      id = R.id.view_select_dealer;
      SimpleTxtItemView viewSelectDealer = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectDealer == null) {
        break missingId;
      }

      id = R.id.view_select_dealer_group;
      LinearLayout viewSelectDealerGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectDealerGroup == null) {
        break missingId;
      }

      id = R.id.view_select_owner;
      SimpleTxtItemView viewSelectOwner = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectOwner == null) {
        break missingId;
      }

      id = R.id.view_select_owner_group;
      LinearLayout viewSelectOwnerGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectOwnerGroup == null) {
        break missingId;
      }

      id = R.id.view_share;
      SimpleTxtItemView viewShare = ViewBindings.findChildViewById(rootView, id);
      if (viewShare == null) {
        break missingId;
      }

      id = R.id.view_share_group;
      LinearLayout viewShareGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewShareGroup == null) {
        break missingId;
      }

      // Only reached when all twenty lookups found a view.
      return new ActivityEditDeviceBinding((LinearLayout) rootView, ivDevicePic, ivOwnerDel,
          ivOwnerMyself, rvSharer, tvDealerCompany, tvDealerName, tvDealerPhone, tvOwnerName,
          tvOwnerName2, tvOwnerPhone, tvShareList, viewDealer, viewName, viewOwner, viewSelectDealer,
          viewSelectDealerGroup, viewSelectOwner, viewSelectOwnerGroup, viewShare, viewShareGroup);
    }
    // id keeps the id of the lookup that broke out, and getResourceName expands it to a
    // "package:id/name" string.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException carrying that full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
