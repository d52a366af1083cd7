/*
 * Holds typed references to the views of the activity_picture_clip layout: a ConstraintLayout
 * root, three ImageViews, a PictureClipView and a TextView. Both inflate overloads end in bind,
 * and a caller with an already inflated root can call bind directly. bind looks up every required
 * child by id and builds the instance only when all of them are found. Every field is final and is
 * set once by the private constructor.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;
import com.dalrator.zhixingwuyou.base.view.PictureClipView;

public final class ActivityPictureClipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final ImageView ivSure;

  @NonNull
  public final PictureClipView picClip;

  @NonNull
  public final TextView tvRecover;

  private ActivityPictureClipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivRotate, @NonNull ImageView ivSure, @NonNull PictureClipView picClip,
      @NonNull TextView tvRecover) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivRotate = ivRotate;
    this.ivSure = ivSure;
    this.picClip = picClip;
    this.tvRecover = tvRecover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureClipBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and inflate
    // returns the layout's own top view rather than the parent. Attaching is done separately
    // below; attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_picture_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureClipBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_close;
      // The lookup result is cast to the declared type at this assignment, so a view of another
      // class under this id throws ClassCastException instead of counting as missing.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.iv_sure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.pic_clip;
      PictureClipView picClip = ViewBindings.findChildViewById(rootView, id);
      if (picClip == null) {
        break missingId;
      }

      id = R.id.tv_recover;
      TextView tvRecover = ViewBindings.findChildViewById(rootView, id);
      if (tvRecover == null) {
        break missingId;
      }

      // This cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPictureClipBinding((ConstraintLayout) rootView, ivClose, ivRotate, ivSure,
          picClip, tvRecover);
    }
    // id still holds the id that was not found. For example, if iv_rotate is absent, the message
    // ends with a name of the form <package>:id/iv_rotate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
