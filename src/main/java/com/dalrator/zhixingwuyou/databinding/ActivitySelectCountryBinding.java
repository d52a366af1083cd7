/*
 * Binds the activity_select_country layout: a ConstraintLayout root with an EditText, two
 * ImageViews, a QuickSideBarView, a RecyclerView and an inner ConstraintLayout. inflate creates
 * the tree and passes its root to bind. bind resolves six ids in order and throws on the first one
 * it cannot find, so a returned binding always has every field set. The root is reached through
 * getRoot rather than a public field, and the inner ConstraintLayout is exposed separately as a
 * field.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bigkoo.quicksidebar.QuickSideBarView;
import com.dalrator.zhixingwuyou.R;

public final class ActivitySelectCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final QuickSideBarView quickSideBarTipsView;

  @NonNull
  public final RecyclerView rvCountry;

  /**
   * This ConstraintLayout is distinct from the root. The root is reached through getRoot, while
   * this field holds the child with id view_search.
   */
  @NonNull
  public final ConstraintLayout viewSearch;

  /**
   * Only bind calls this, passing views it has already checked for null.
   */
  private ActivitySelectCountryBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSearch, @NonNull ImageView ivClear, @NonNull ImageView ivSearch,
      @NonNull QuickSideBarView quickSideBarTipsView, @NonNull RecyclerView rvCountry,
      @NonNull ConstraintLayout viewSearch) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.ivSearch = ivSearch;
    this.quickSideBarTipsView = quickSideBarTipsView;
    this.rvCountry = rvCountry;
    this.viewSearch = viewSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the inflated root stays detached and takes no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout's own root, which bind needs. The
    // parent is used only for layout params until addView attaches it. A null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_select_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCountryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Each block sets id first so that a break leaves the missing id behind. With both et_search
      // and rv_country missing, the error names et_search because it is checked first.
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

      id = R.id.quickSideBarTipsView;
      // QuickSideBarView is a library type; the lookup is cast to it at this assignment, so a view
      // of another class under this id throws ClassCastException.
      QuickSideBarView quickSideBarTipsView = ViewBindings.findChildViewById(rootView, id);
      if (quickSideBarTipsView == null) {
        break missingId;
      }

      id = R.id.rv_country;
      RecyclerView rvCountry = ViewBindings.findChildViewById(rootView, id);
      if (rvCountry == null) {
        break missingId;
      }

      id = R.id.view_search;
      ConstraintLayout viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new ActivitySelectCountryBinding((ConstraintLayout) rootView, etSearch, ivClear,
          ivSearch, quickSideBarTipsView, rvCountry, viewSearch);
    }
    // getResourceName turns the leftover int into a name of the form <package>:id/<entry>, for
    // example ending in id/rv_country when the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
