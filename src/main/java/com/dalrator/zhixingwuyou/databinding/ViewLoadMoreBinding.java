/*
 * Binds a FrameLayout-rooted layout whose root also serves as the ivAdd field, plus four TextViews
 * named for load-complete, load-end, load-fail and loading. The inflate overloads build the tree
 * and call bind. bind casts the root first and then resolves the four text views in order. It
 * returns an instance only when all of them are found and otherwise throws, naming the first id
 * that is missing.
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

public final class ViewLoadMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout ivAdd;

  @NonNull
  public final TextView loadMoreLoadCompleteView;

  @NonNull
  public final TextView loadMoreLoadEndView;

  @NonNull
  public final TextView loadMoreLoadFailView;

  @NonNull
  public final TextView loadMoreLoadingView;

  private ViewLoadMoreBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout ivAdd,
      @NonNull TextView loadMoreLoadCompleteView, @NonNull TextView loadMoreLoadEndView,
      @NonNull TextView loadMoreLoadFailView, @NonNull TextView loadMoreLoadingView) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.loadMoreLoadCompleteView = loadMoreLoadCompleteView;
    this.loadMoreLoadEndView = loadMoreLoadEndView;
    this.loadMoreLoadFailView = loadMoreLoadFailView;
    this.loadMoreLoadingView = loadMoreLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadMoreBinding bind(@NonNull View rootView) {
    // The root view itself is the ivAdd view.
    FrameLayout rootView2 = (FrameLayout) rootView;
    // Both locals hold the same object, so getRoot and ivAdd return one view. Because the child
    // lookups search only below the root, this field is taken by cast rather than by id, and a
    // non-FrameLayout root throws ClassCastException before any lookup runs.
    FrameLayout ivAdd = (FrameLayout) rootView;

    int id;
    // Each lookup records its id before testing the result. For example, if
    // loadMoreLoadCompleteView and loadMoreLoadEndView are found but loadMoreLoadFailView is not,
    // id holds loadMoreLoadFailView when control reaches the throw.
    missingId: {
      id = R.id.loadMoreLoadCompleteView;
      TextView loadMoreLoadCompleteView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLoadCompleteView == null) {
        break missingId;
      }

      id = R.id.loadMoreLoadEndView;
      TextView loadMoreLoadEndView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLoadEndView == null) {
        break missingId;
      }

      id = R.id.loadMoreLoadFailView;
      TextView loadMoreLoadFailView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLoadFailView == null) {
        break missingId;
      }

      id = R.id.loadMoreLoadingView;
      TextView loadMoreLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLoadingView == null) {
        break missingId;
      }

      return new ViewLoadMoreBinding(rootView2, ivAdd, loadMoreLoadCompleteView,
          loadMoreLoadEndView, loadMoreLoadFailView, loadMoreLoadingView);
    }
    // Reached only by a break from the block above, so the message always names an id that was
    // actually searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
