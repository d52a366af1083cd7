package com.dalrator.zhixingwuyou.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.SizeUtils;
import com.dalrator.zhixingwuyou.R;

/**
 * Base of the app's dialogs. A subclass inflates its view with mContext (set here, before the
 * subclass's own initialisers run), then calls setView, initDialog, and the window setters.
 */
public class DialogView {

    protected Context mContext;

    protected Dialog mDialog;

    private View mView;

    public DialogView(Context context) {
        this.mContext = context;
    }

    public Context getMContext() {
        return mContext;
    }

    public void setView(View view) {
        this.mView = view;
    }

    /**
     * Builds the dialog around the view given to setView; the window setters below need it.
     */
    public void initDialog() {
        // setView must come first, or the dialog is built with no content. Each call builds a new
        // Dialog.
        mDialog = new Dialog(mContext, R.style.dialog_view_theme);
        if (mView != null) {
            mDialog.setContentView(mView);
        }
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_view_animation);
        }
    }

    /**
     * Full width keeps getLeftPadding / getRightPadding free at the sides; otherwise the dialog
     * wraps its content.
     */
    public void setFullWidth(boolean fullWidth) {
        // mDialog is set only in initDialog, so this and the other window setters need it to have
        // run.
        Window window = mDialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (fullWidth) {
            // Padding on the decor view insets the content while the window spans the screen, 32dp
            // a side by default.
            window.getDecorView().setPadding(getLeftPadding(), 0, getRightPadding(), 0);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Height always wraps the content, in either mode.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setGravity(int gravity) {
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    /**
     * Subclasses override these two to change the side gaps in full-width mode.
     */
    public int getLeftPadding() {
        return SizeUtils.dp2px(32f);
    }

    public int getRightPadding() {
        return SizeUtils.dp2px(32f);
    }

    public void showDialog() {
        // Does nothing before initDialog or while already shown, so the dialog is never shown
        // twice.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void disMissDialog() {
        // Does nothing before initDialog or when the dialog is not showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
