/*
 * Binds a LinearLayout-rooted layout made of a RadioGroup and three RadioButtons named en, fr and
 * zh to public final fields. The inflate overloads inflate the layout and hand the root to bind.
 * bind checks the four ids in the order group, en, fr, zh and throws on the first one not found. A
 * binding therefore exists only when all four views were located, and it also exposes the root
 * through getRoot.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;

public final class ViewLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbLanEn;

  @NonNull
  public final RadioButton rbLanFr;

  @NonNull
  public final RadioButton rbLanZh;

  private ViewLanguageBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton rbLanEn, @NonNull RadioButton rbLanFr, @NonNull RadioButton rbLanZh) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.rbLanEn = rbLanEn;
    this.rbLanFr = rbLanFr;
    this.rbLanZh = rbLanZh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater only uses the parent to build layout params. Attaching
    // is left to the addView step below.
    View root = inflater.inflate(R.layout.view_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLanguageBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id names the first lookup that returned null. For example, if rb_lan_en
    // resolves but rb_lan_fr does not, the exception names rb_lan_fr and rb_lan_zh is never
    // searched for.
    missingId: {
      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_lan_en;
      RadioButton rbLanEn = ViewBindings.findChildViewById(rootView, id);
      if (rbLanEn == null) {
        break missingId;
      }

      id = R.id.rb_lan_fr;
      RadioButton rbLanFr = ViewBindings.findChildViewById(rootView, id);
      if (rbLanFr == null) {
        break missingId;
      }

      id = R.id.rb_lan_zh;
      RadioButton rbLanZh = ViewBindings.findChildViewById(rootView, id);
      if (rbLanZh == null) {
        break missingId;
      }

      // The root must be a LinearLayout, because this cast throws ClassCastException for any other
      // root type.
      return new ViewLanguageBinding((LinearLayout) rootView, radioGroup, rbLanEn, rbLanFr, rbLanZh
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
