package com.pelsalio.fxcamera.foundation.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import b.o.a.f_2;

import app.support.common.util.navigation.Navigator;
import app.support.common.util.thread.MainThreadPoster;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.foundation.app.BaseActivity;

/**
 * Progress dialog showing a message in progress_dialog_text, in a centered, wrap-content window
 * with a transparent background and no dim.
 */
public class ProgressDialog extends DialogFragment {
    public int layoutResId;
    public CharSequence message;
    public int messageResId;
    public TextView messageView;
    public DialogInterface.OnCancelListener cancelListener;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside;

    public boolean dismissOnResume;

    /**
     * Creates a new standard dialog.
     */
    public ProgressDialog() {
        setLayoutAndStyle(0, 0);
    }

    public void dismissIfShowing() {
        // P0 is called only when V() and a0() are false and B() is non-null.
        if (V()) {return;}
        if (a0()) {return;}
        if (B() == null) {return;}
        P0();
    }

    public boolean showWithEmptyTag() {
        return showInCurrentActivity("");
    }

    /**
     * Set the listener to call when the dialog is canceled.
     * @param cancelListener The callback to execute when the dialog is canceled.
     */
    public ProgressDialog setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        if (savedInstanceState != null) {
            // Only the layout id survives recreation; message, listener and flags fall back to
            // their field values.
            int savedLayoutResId = savedInstanceState.getInt("LAYOUT_RES_ID");
            if (savedLayoutResId != 0) {
                layoutResId = savedLayoutResId;
            }
        }
    }

    public void setLayoutAndStyle(int layoutResId, int styleResId) {
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        } else {
            this.layoutResId = getDefaultLayoutResId();
        }
        if (styleResId == 0) {
            b(STYLE_NORMAL, getDefaultStyleResId());
        } else {
            b(STYLE_NORMAL, styleResId);
        }
    }

    @Override
    public void d(Bundle outState) {
        outState.putInt("LAYOUT_RES_ID", layoutResId);
        super.d(outState);
    }

    @Override
    public void g(boolean cancelable) {
        this.cancelable = cancelable;
        d0 = cancelable;
        Dialog dialog = this.g0;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    public int getDefaultLayoutResId() {
        return R.layout.default_dialog_progress;
    }

    public int getDefaultStyleResId() {
        return R.style.BaseTheme_BaseDialog;
    }

    @Override
    public void r0() {
        super.r0();
        // With dismissOnResume set, dismissIfShowing runs on every r0.
        if (dismissOnResume) {
            dismissIfShowing();
        }
    }

    @Override
    public void x0() {
        Dialog dialog = Q0();
        if (dialog != null) {
            // cancelable and canceledOnTouchOutside (default false) are reapplied on every x0. A
            // default ColorDrawable is transparent, and with dimAmount 0 nothing behind the dialog
            // is darkened.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            final Window window = dialog.getWindow();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            p().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setBackgroundDrawable(new ColorDrawable());
            params.dimAmount = 0.0f;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.BaseTheme_BaseDialogAnimation);
        }

        super.x0();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container != null) {
            View stubLayout = container.findViewById(R.id.progress_dialog_root);
            if (stubLayout != null) {
                container.removeView(stubLayout);
            }
        }

        View layout = inflater.inflate(layoutResId, container, false);
        messageView = layout.findViewById(R.id.progress_dialog_text);
        // messageResId takes priority over message; with neither set, the layout's own text stays.
        // The layout must contain progress_dialog_text.
        if (messageResId != 0) {
            messageView.setText(messageResId);
        } else if (message != null){
            messageView.setText(message);
        }
        return layout;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean showInCurrentActivity(String tag) {
        try {
            // P0 is posted 5000 ms ahead on every call, before it is known whether showing
            // succeeds, and it is not cancelled here. A failure to post is only printed.
            MainThreadPoster.getInstance().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialog.this.P0();
                    }
                },
                5000L
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same showing rules as BaseDialog.showInCurrentActivity.
        Activity baseActivity = Navigator.getInstance().getCurrentActivity();
        if (baseActivity instanceof BaseActivity) {
            f_2 fragmentManager
                    = ((FragmentActivity) baseActivity).m();
            boolean isStateSaved = ((BaseActivity) baseActivity).isStateSaved();
            if (!isStateSaved) {
                a(fragmentManager, tag);
                return true;
            }
        } else if (baseActivity instanceof FragmentActivity) {
            f_2 fragmentManager = ((FragmentActivity) baseActivity).m();
            try {
                a(fragmentManager, tag);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

}
