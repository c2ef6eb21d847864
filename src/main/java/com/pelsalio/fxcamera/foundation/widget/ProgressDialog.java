/*
 * A DialogFragment that shows a progress layout with an optional message, centred in a transparent
 * window that does not dim the screen. showInCurrentActivity schedules a dismiss and shows the
 * dialog in Navigator's current activity, while dismissOnResume and dismissIfShowing give other
 * ways to close it. The layout id survives recreation through onSaveInstanceState and onCreate.
 * cancelable is kept in a field so onStart can apply it to the Dialog again.
 */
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

import androidx.fragment.app.FragmentManager;

import app.common.thread.MainThreadPoster;
import app.support.common.util.navigation.Navigator;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.foundation.app.BaseActivity;

public class ProgressDialog extends DialogFragment {
    /**
     * Inflated in onCreateView; it is the only field saved across recreation.
     */
    public int layoutResId;
    /**
     * Used only when messageResId is 0. Both are read once in onCreateView, so setting them after
     * the view exists changes nothing.
     */
    public CharSequence message;
    public int messageResId;
    public TextView messageView;
    public DialogInterface.OnCancelListener cancelListener;
    /**
     * Mirrors the last value passed to setCancelable so onStart can apply it to the Dialog again.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside;

    public boolean dismissOnResume;

    /**
     * Creates a new standard dialog.
     */
    public ProgressDialog() {
        // Zero ids select getDefaultLayoutResId and getDefaultStyleResId.
        setLayoutAndStyle(0, 0);
    }

    public void dismissIfShowing() {
        // dismiss is called only when isDetached() and isRemoving() are false and getFragmentManager() is non-null.
        if (isDetached()) {return;}
        if (isRemoving()) {return;}
        if (getFragmentManager() == null) {return;}
        dismiss();
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        // False before the Dialog exists and once it is no longer showing.
        return dialog != null && dialog.isShowing();
    }

    public boolean showWithEmptyTag() {
        // Shows with an empty tag, which also schedules the five-second dismiss.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            int savedLayoutResId = savedInstanceState.getInt("LAYOUT_RES_ID");
            // A saved 0 keeps the layout chosen in the constructor.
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
        // Unlike BaseDialog, setCancelable is not called here; the cancelable field starts as
        // true.
        if (styleResId == 0) {
            setStyle(STYLE_NORMAL, getDefaultStyleResId());
        } else {
            setStyle(STYLE_NORMAL, styleResId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("LAYOUT_RES_ID", layoutResId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // The superclass call keeps the fragment's own flag in step with the field.
        super.setCancelable(cancelable);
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
    public void onResume() {
        super.onResume();
        // With dismissOnResume set, dismissIfShowing runs on every onResume.
        if (dismissOnResume) {
            dismissIfShowing();
        }
    }

    @Override
    public void onStart() {
        Dialog dialog = requireDialog();
        if (dialog != null) {
            // cancelable and canceledOnTouchOutside (default false) are reapplied on every onStart. A
            // default ColorDrawable is transparent, and with dimAmount 0 nothing behind the dialog
            // is darkened.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            final Window window = dialog.getWindow();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams params = window.getAttributes();
            // Size, gravity and animation are fixed here, with no hook for a subclass to change
            // them.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setBackgroundDrawable(new ColorDrawable());
            params.dimAmount = 0.0f;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.BaseTheme_BaseDialogAnimation);
        }

        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container != null) {
            // A progress root already in the container is removed before inflating, so only one
            // remains.
            View stubLayout = container.findViewById(R.id.progress_dialog_root);
            if (stubLayout != null) {
                container.removeView(stubLayout);
            }
        }

        View layout = inflater.inflate(layoutResId, container, false);
        // The layout must contain the progress text view. messageResId wins over message, and with
        // neither set the layout's own text stays.
        messageView = layout.findViewById(R.id.progress_dialog_text);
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
            // dismiss is posted 5000 ms ahead on every call, before it is known whether showing
            // succeeds, and it is not cancelled here. It acts only on a dialog that a fragment
            // manager holds, even after that activity saved its state. A failure to post is only
            // printed.
            MainThreadPoster.getInstance().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (getFragmentManager() != null) {
                            ProgressDialog.this.dismissAllowingStateLoss();
                        }
                    }
                },
                5000L
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Picks the activity the same way as BaseDialog. A BaseActivity whose state is saved gets
        // nothing, another FragmentActivity is tried with exceptions swallowed, and anything else
        // returns false.
        Activity baseActivity = Navigator.getInstance().getCurrentActivity();
        if (baseActivity instanceof BaseActivity) {
            FragmentManager fragmentManager
                    = ((FragmentActivity) baseActivity).getSupportFragmentManager();
            boolean isStateSaved = ((BaseActivity) baseActivity).isStateSaved();
            if (!isStateSaved) {
                show(fragmentManager, tag);
                return true;
            }
        } else if (baseActivity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) baseActivity).getSupportFragmentManager();
            try {
                show(fragmentManager, tag);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

}
