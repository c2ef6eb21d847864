/*
 * A DialogFragment that inflates a dialog layout, fills its content container from a layout id or
 * a custom view, and builds its row of buttons from lists of labels. It reuses the Button children
 * already in the layout and creates extra buttons from styles read out of the layout XML. The
 * constructor picks the layout and style, and onCreate restores the saved fields. onCreateView
 * inflates the layout and calls populateDialog, and onStart sizes the root from the layout XML and
 * then sets the window's size, gravity and animation. Clicks go through onClick to
 * onButtonClicked, which passes the index to the listener and decides whether the dialog is
 * dismissed.
 */
package com.pelsalio.fxcamera.foundation.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.support.common.util.navigation.Navigator;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.ad.WatchAdDialog;
import com.pelsalio.fxcamera.foundation.app.BaseActivity;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseDialog extends DialogFragment implements View.OnClickListener{
    /* Layout */
    public boolean contentInflated;
    /**
     * Layout inflated into the base dialog container by populateDialog; it takes precedence over
     * customView, and 0 means none.
     */
    public int contentResId;
    /**
     * Added to the container only when contentResId is 0; setContentResId clears it.
     */
    public View customView;
    /* Window Settings */
    public int gravity = Gravity.CENTER;
    /**
     * Copied into the window params in onStart, together with height and gravity, before
     * onConfigureWindow may change them.
     */
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /* Listeners */
    public List<DialogInterface.OnDismissListener> dismissListeners;
    /**
     * Whatever is set here must also implement WatchAdDialog.ButtonListener, because
     * onButtonClicked and onCancel cast it to that type.
     */
    public OnButtonClickListener listener;
    /** Layout resource of the dialog. */
    public int layoutResId;
    /**
     * Decides in populateDialog whether the close button is shown and wired to onClick; it is
     * saved across recreation.
     */
    public boolean showCloseButton = false;
    /**
     * Applied to the Dialog in onStart; unlike showCloseButton it is not saved across recreation.
     */
    public boolean canceledOnTouchOutside = true;
    /**
     * Read only in onCreate, so it must be set before the fragment is created to have any effect.
     */
    public boolean fullScreen;
    /**
     * These four backgrounds are filled from the Space tags in the layout while populateDialog
     * parses it, and are saved across recreation; 0 leaves a button's own background.
     */
    public int leftButtonBackgroundResId = 0;
    public int rightButtonBackgroundResId = 0;
    public int centerButtonBackgroundResId = 0;
    public int oneButtonBackgroundResId = 0;
    /**
     * Buttons in display order, rebuilt by populateDialog; onClick uses a button's position in
     * this list as its which value.
     */
    public List<Button> buttons;
    /**
     * Button labels. When the list is non-empty it wins over buttonTextResIds, and its size sets
     * how many buttons are shown.
     */
    @SuppressWarnings("WeakerAccess")
    public ArrayList<String> buttonTexts;
    /**
     * String resource ids for the labels, used only when buttonTexts is null or empty.
     */
    @SuppressWarnings("WeakerAccess")
    public ArrayList<Integer> buttonTextResIds;
    /**
     * View ids given to the buttons by position; the list may be shorter than the labels, and the
     * buttons past its end keep their ids.
     */
    @SuppressWarnings("WeakerAccess")
    public ArrayList<Integer> buttonIds;

    /**
     * Creates a new standard dialog.
     */
    public BaseDialog() {
        // Zero ids make setLayoutAndStyle fall back to the default layout and style.
        this(0, 0);
    }

    public BaseDialog(int layoutResId, int styleResId) {
        // Runs during construction, so the style and setCancelable(true) are in place before
        // onCreate.
        setLayoutAndStyle(layoutResId, styleResId);
    }

    public boolean showWithEmptyTag() {
        // The result is that of showInCurrentActivity, so false means the dialog was not shown.
        return showInCurrentActivity("");
    }

    /**
     * Set the listener for the buttons to use.
     * @param listener The callback to execute when a button is pressed.
     */
    public BaseDialog setListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullScreen) {
            // The second setStyle call replaces the theme from the first, so
            // R.style.FullScreenDialogWithStatusBarColorAccent is the theme used.
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
            setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogWithStatusBarColorAccent);
        }
        // Reads the keys written in onSaveInstanceState; both lists of keys must stay in step. A saved layout id of
        // 0 keeps the id chosen in the constructor. Lists saved as null come back null.
        if (savedInstanceState != null) {
            int savedLayoutResId = savedInstanceState.getInt("dialogLayoutResId");
            if (savedLayoutResId != 0) {
                layoutResId = savedLayoutResId;
            }
            showCloseButton = savedInstanceState.getBoolean("isShowCloseButton");
            leftButtonBackgroundResId = savedInstanceState.getInt("leftButtonBackgroundResId");
            rightButtonBackgroundResId = savedInstanceState.getInt("rightButtonBackgroundResId");
            centerButtonBackgroundResId = savedInstanceState.getInt("centerButtonBackgroundResId");
            oneButtonBackgroundResId = savedInstanceState.getInt("oneButtonBackgroundResId");
            buttonTexts = savedInstanceState.getStringArrayList("buttonTextList");
            buttonTextResIds = savedInstanceState.getIntegerArrayList("buttonTextResIdList");
            buttonIds = savedInstanceState.getIntegerArrayList("buttonIds");
        }
    }

    public void setLayoutAndStyle(int layoutResId, int styleResId) {
        // A zero id falls back to getDefaultLayoutResId. When this runs from the constructor, a
        // subclass override is called before that subclass's own fields are initialised.
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        } else {
            this.layoutResId = getDefaultLayoutResId();
        }
        setCancelable(true);
        if (styleResId == 0) {
            setStyle(STYLE_NORMAL, getDefaultStyleResId());
        } else {
            setStyle(STYLE_NORMAL, styleResId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every key here is read back in onCreate; renaming one on only one side loses that value on
        // recreation.
        outState.putInt("dialogLayoutResId", layoutResId);
        outState.putBoolean("isShowCloseButton", showCloseButton);
        outState.putInt("leftButtonBackgroundResId", leftButtonBackgroundResId);
        outState.putInt("rightButtonBackgroundResId", rightButtonBackgroundResId);
        outState.putInt("centerButtonBackgroundResId", centerButtonBackgroundResId);
        outState.putInt("oneButtonBackgroundResId", oneButtonBackgroundResId);
        outState.putStringArrayList("buttonTextList", buttonTexts);
        outState.putIntegerArrayList("buttonTextResIdList", buttonTextResIds);
        outState.putIntegerArrayList("buttonIds", buttonIds);
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens a parser on the given layout and moves it to the first start tag, so the returned set
     * reads that root element's attributes. The parser is left open for the caller, and a parse
     * error leaves it wherever it stopped.
     */
    public final AttributeSet getLayoutAttributeSet(int layoutResId) {
        XmlResourceParser parser = getResources().getLayout(layoutResId);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        try {
            int type;
            while ((type=parser.next()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT) {
                // Empty loop
            }
        } catch (Exception e) {
            // Ignore
        }
        return attrs;
    }

    /**
     * Hook called in onStart after width, height and gravity are set and before setAttributes, so
     * a subclass can change the params that are applied.
     */
    public void onConfigureWindow(WindowManager.LayoutParams params) {}

    /**
     * Window animation applied in onStart; subclasses may override it.
     */
    public int getAnimationStyle() {
        return R.style.BaseTheme_BaseDialogAnimation;
    }

    public int getDefaultLayoutResId() {
        return R.layout.default_dialog_base_default;
    }

    public int getDefaultStyleResId() {
        return R.style.BaseTheme_BaseDialog;
    }

    /**
     * Notifies the listener that a button was pressed.
     * @param which Index of the pressed button, or -1 for the close and cancel buttons.
     * @return True to keep the dialog open.
     */
    public boolean onButtonClicked(int which) {
        if (listener != null) {
            ((WatchAdDialog.ButtonListener) listener).onButtonClick(this, which);
        }
        // Always false here, so clicks go on to dismiss unless a subclass overrides this.
        return false;
    }

    /**
     * Declares no methods; a listener passed in is used through the WatchAdDialog.ButtonListener
     * cast.
     */
    public interface OnButtonClickListener {
    }

    /**
     * Both branches clear customView, so content then comes from contentResId alone. Passing 0
     * leaves no content unless customView is set again.
     */
    public BaseDialog setContentResId(@LayoutRes int contentResId) {
        if (contentResId != 0) {
            this.contentResId = contentResId;
            customView = null;
        } else {
            this.contentResId = 0;
            customView = null;
        }
        return this;
    }

    public BaseDialog setContentVisible(boolean visible) {
        // Changes only whether the dialog can be cancelled; no view is shown or hidden.
        setCancelable(visible);
        return this;
    }

    public BaseDialog setShowCloseButton(boolean show) {
        showCloseButton = show;
        return this;
    }

    public BaseDialog setCancelOnTouchOutside(boolean cancel) {
        // Read in onStart, so a change made while the dialog is showing takes effect at the next
        // start.
        canceledOnTouchOutside = cancel;
        return this;
    }

    /** Tells the listener that button which was pressed; the dialog stays. */
    public void dispatchButtonClick(int which) {
        onButtonClicked(which);
    }

    /**
     * Both dismissSelf and dismissDialog call dismiss, which leads on to onDismiss and the dismiss
     * listeners.
     */
    public void dismissSelf() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets populateDialog fill the next view when the dialog's view is
        // created again.
        contentInflated = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling reports -1 to the listener, the same value as the close and cancel buttons.
        if (listener != null) {
            ((WatchAdDialog.ButtonListener) listener).onButtonClick(this, -1);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks rejected by BaseActivity.shouldIgnoreClick do nothing, not even a dismiss.
        if (BaseActivity.shouldIgnoreClick(view)) {
            return;
        }

        int id = view.getId();
        // Cancel and close both report -1. A true result from onButtonClicked keeps the dialog;
        // otherwise dismiss is called.
        if (id == R.id.magic_fx_base_dialog_button_cancel
                || id == R.id.magic_fx_dialog_button_close) {
            if (onButtonClicked(-1)) {
                return;
            }
            dismiss();
        } else if (view instanceof Button) {
            // A Button clicked before populateDialog has built the list is ignored.
            if (buttons == null) {
                return;
            }
            // Position in buttons, e.g. with buttons [A, B] a click on B gives 1. A Button not in
            // the list gives -1, the same value as cancel.
            int which = buttons.indexOf(view);
            if (onButtonClicked(which)) {
                return;
            }
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass handling runs first, then each registered listener in list order.
        super.onDismiss(dialog);
        if (dismissListeners == null) {
            return;
        }
        for (DialogInterface.OnDismissListener dismissListener : dismissListeners) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        Dialog dialog = requireDialog();
        if (dialog != null) {
            // Applied on every start, so a change made to canceledOnTouchOutside since the last
            // start takes effect.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            // 从对话框布局的根节点读取布局参数
            View contentView = window.findViewById(android.R.id.content);
            if (contentView != null) {
                // Scans the layout XML for the element whose android:id is the base dialog root,
                // then turns that element's attributes into layout params through the
                // android.R.id.content view.
                XmlResourceParser parser = getResources().getLayout(layoutResId);
                try {
                    int type;
                    do {
                        type = parser.next();
                        if (type == XmlPullParser.END_DOCUMENT) {
                            break;
                        }
                        if (type == XmlPullParser.START_TAG
                                && parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                "id", 0) == R.id.magic_fx_base_dialog_root) {
                            String width = parser.getAttributeValue("http://schemas.android.com/apk/res/android",
                                    "layout_width");
                            String height = parser.getAttributeValue("http://schemas.android.com/apk/res/android",
                                    "layout_height");
                            // When the root declares neither size attribute, the params from
                            // inflation are kept.
                            if (width != null || height != null) {
                                ViewGroup group = (ViewGroup) contentView;
                                ViewGroup.LayoutParams p = group.generateLayoutParams(parser);
                                contentView.findViewById(R.id.magic_fx_base_dialog_root).setLayoutParams(p);
                            }
                            // Only the first matching element is used.
                            break;
                        }
                    } while (true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached even after a parse error, because the exception is caught above.
                parser.close();
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width, height and gravity fields set the window size here, not the strings read
            // from XML. With the WRAP_CONTENT defaults the window wraps its content.
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            onConfigureWindow(params);
            window.setAttributes(params);
            window.setWindowAnimations(getAnimationStyle());
        }

        // super.onStart shows the dialog, so the window is fully configured before it appears.
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view with the root id that is already in the container is removed first, so the new
        // inflation does not add a second root.
        if (container != null) {
            View stubLayout = container.findViewById(R.id.magic_fx_base_dialog_root);
            if (stubLayout != null) {
                container.removeView(stubLayout);
            }
        }
        View layout = inflater.inflate(layoutResId, container, false);
        // The layout must contain a view with the base dialog root id, because populateDialog
        // reads its children.
        populateDialog((ViewGroup) layout.findViewById(R.id.magic_fx_base_dialog_root));
        return layout;
    }

    /**
     * Fills the content, sets up the close button, then shapes the button row. The number of
     * labels decides how many buttons there are, existing Buttons are reused in order, and extra
     * buttons are created from styles read from the layout XML.
     */
    public void populateDialog(ViewGroup dialogRoot) {
        // Runs once per inflated view, until onDestroyView clears the flag.
        if (contentInflated) {return;} // Make sure it won't do it again
        contentInflated = true;

        Context ctx = dialogRoot.getContext();
        // contentResId wins over customView. The container view must exist whenever either of them
        // is set.
        if (contentResId != 0) {
            ViewGroup content = dialogRoot.findViewById(R.id.magic_fx_base_dialog_container);
            // Passing the container as the root attaches the inflated content to it.
            ViewGroup.inflate(ctx, contentResId, content);
        } else if (customView != null) {
            ViewGroup content = dialogRoot.findViewById(R.id.magic_fx_base_dialog_container);
            content.addView(customView);
        }

        View closeButton = dialogRoot.findViewById(R.id.magic_fx_dialog_button_close);
        if (closeButton != null) {
            if (showCloseButton) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(this);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }

        ViewGroup buttonLayout = dialogRoot.findViewById(R.id.magic_fx_base_dialog_buttons);
        // Returning here leaves buttons as it was, because the list is rebuilt only further down.
        if (buttonLayout == null) { return; }

        int defaultButtons;
        // Label count: a non-empty buttonTexts wins, then buttonTextResIds, otherwise 0. E.g.
        // texts ["OK", "Cancel"] give 2 even if resource ids are also set.
        if (buttonTexts != null && buttonTexts.size() > 0) {
            defaultButtons = buttonTexts.size();
        } else if (buttonTextResIds != null) {
            defaultButtons = buttonTextResIds.size();
        } else {
            defaultButtons = 0;
        }

        // With no labels the whole button row is cleared, including any children that are not
        // Buttons.
        if (defaultButtons == 0) {
            buttonLayout.removeAllViews();
            return;
        }

        LinkedList<Button> originButtons = new LinkedList<>();
        // Only direct Button children are collected, in layout order; other children such as
        // spacers are skipped.
        int btnCount = buttonLayout.getChildCount();
        for (int i = 0; i < btnCount; i++) {
            View child = buttonLayout.getChildAt(i);
            if (child instanceof Button) {
                originButtons.add((Button) child);
            }
        }

        int originBtnCount = originButtons.size();
        // With no Button to reuse, the row is cleared and buttons is left as it was.
        if (originBtnCount == 0) {
            buttonLayout.removeAllViews();
            return;
        }

        // A fresh parser over the whole layout, closed near the end of this method.
        XmlResourceParser parser = getResources().getLayout(layoutResId);
        AttributeSet sampleButtonAttrs = null;
        AttributeSet recommendButtonAttrs = null;

        // 从布局的按钮容器中读取按钮样式和各位置按钮的背景
        outer_loop: if (originBtnCount > 0) {
            // break outer_loop leaves only this parsing block, and the button loop below still
            // runs with whatever styles were found. lastButtonViewIndex is the view index of the
            // last reused Button.
            int btnChildCount = 0;
            int lastButtonViewIndex = buttonLayout.indexOfChild(originButtons.get(originBtnCount - 1));
            try {
                int type;
                // First pass: skip forward to the start tag of the button container.
                do {
                    type = parser.next();
                    if (type == XmlPullParser.START_TAG) {
                        String idStr = "id";
                        if (parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                idStr, 0) == R.id.magic_fx_base_dialog_buttons) {
                            break;
                        }
                    } else if (type == XmlPullParser.END_DOCUMENT) {
                        break outer_loop;
                    }
                } while (true);
                // Second pass: reads every later start tag until the document ends, nested ones
                // included.
                while (true) {
                    type = parser.next();
                    if (type == XmlPullParser.END_DOCUMENT) {
                        break outer_loop;
                    }
                    if (type == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("include")) {
                            int buttonId = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                    "id", 0);
                            int resId = parser.getAttributeResourceValue(null,
                                    "layout", 0);
                            // btnChildCount counts include tags until a sample is chosen. The
                            // include at position lastButtonViewIndex, or the one with the sample
                            // id, gives the style for extra buttons. E.g. with two includes and
                            // the last Button at view index 1, the second include is chosen.
                            if (sampleButtonAttrs == null) {
                                if (btnChildCount++ == lastButtonViewIndex
                                        || buttonId == R.id.magic_fx_base_dialog_button_sample) {
                                    sampleButtonAttrs = getLayoutAttributeSet(resId);
                                }
                            }
                            // The include with the recommend id gives the style used when exactly
                            // one button is shown.
                            if (recommendButtonAttrs == null
                                    && buttonId == R.id.magic_fx_base_dialog_button_recommend) {
                                recommendButtonAttrs = getLayoutAttributeSet(resId);
                            }
                        } else if (name.equalsIgnoreCase("space")) {
                            // Space tags carry the backgrounds for each position (first, last,
                            // center and single), matched by id.
                            int viewId = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                    "id", 0);
                            int resId = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                    "background", 0);
                            // A matched Space with no background sets its field to 0, which
                            // applyButtonBackground treats as no change.
                            if (viewId == R.id.magic_fx_base_dialog_first_button_background) {
                                leftButtonBackgroundResId = resId;
                            } else if (viewId == R.id.magic_fx_base_dialog_last_button_background) {
                                rightButtonBackgroundResId = resId;
                            } else if (viewId == R.id.magic_fx_base_dialog_center_button_background) {
                                centerButtonBackgroundResId = resId;
                            } else if (viewId == R.id.magic_fx_base_dialog_one_button_background) {
                                oneButtonBackgroundResId = resId;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Keep what was parsed so far
            }
        }

        int buttonIdsSize = buttonIds == null ? 0 : buttonIds.size();
        // Rebuilt on each populate, so the indices onClick reports match the buttons shown now.
        buttons = new LinkedList<>();
        for (int i = 0; i < defaultButtons && originBtnCount > 0; i++) {
            // One label plus a recommend style replaces the whole row with a single new button
            // built from that style, and the loop stops at i = 0.
            if (defaultButtons == 1 && recommendButtonAttrs != null) {
                Button newButton = new Button(ctx, recommendButtonAttrs);
                // Assign listener
                newButton.setOnClickListener(this);

                // Assign text
                if (buttonTexts != null && buttonTexts.size() > 0) {
                    newButton.setText(buttonTexts.get(i));
                } else if (buttonTextResIds != null) {
                    newButton.setText(buttonTextResIds.get(i));
                }

                // Assign ID
                if (i < buttonIdsSize) {
                    newButton.setId(buttonIds.get(i));
                }

                // Removes the reused Buttons and every other child before the new button is added.
                buttonLayout.removeAllViews();
                applyButtonBackground(newButton, i, defaultButtons);
                this.buttons.add(newButton);

                ViewGroup.LayoutParams params = buttonLayout.generateLayoutParams(recommendButtonAttrs);

                buttonLayout.addView(newButton, params);
                break;
            }

            // Positions within the existing Buttons reuse them; later positions get a new Button
            // from the sample style, or nothing if no sample was found. E.g. 3 labels and 2
            // Buttons: indexes 0 and 1 are reused and index 2 is created.
            if (i < originBtnCount) {
                Button buttonView = originButtons.get(i);
                buttonView.setOnClickListener(this);

                // Assign text
                if (buttonTexts != null && buttonTexts.size() > 0) {
                    buttonView.setText(buttonTexts.get(i));
                } else if (buttonTextResIds != null) {
                    buttonView.setText(buttonTextResIds.get(i));
                }

                // Assign ID
                if (i < buttonIdsSize) {
                    buttonView.setId(buttonIds.get(i));
                }

                applyButtonBackground(buttonView, i, defaultButtons);

                this.buttons.add(buttonView);
            } else if (sampleButtonAttrs != null) {
                Button newButton = new Button(ctx, sampleButtonAttrs);
                // Assign listener
                newButton.setOnClickListener(this);

                // Assign text
                if (buttonTexts != null && buttonTexts.size() > 0) {
                    newButton.setText(buttonTexts.get(i));
                } else if (buttonTextResIds != null) {
                    newButton.setText(buttonTextResIds.get(i));
                }

                // Assign ID
                if (i < buttonIdsSize) {
                    newButton.setId(buttonIds.get(i));
                }

                applyButtonBackground(newButton, i, defaultButtons);

                this.buttons.add(newButton);

                // Layout params come from the sample's attributes, so the new button is laid out
                // like the include it was read from.
                ViewGroup.LayoutParams params = buttonLayout.generateLayoutParams(sampleButtonAttrs);

                buttonLayout.addView(newButton, params);
            }

        }
        // Existing Buttons past the label count are removed, e.g. 1 label with 3 Buttons removes
        // Buttons 1 and 2. After the single recommend-button path they are already gone, and
        // removing them does nothing.
        for (int i = defaultButtons; i < originBtnCount; i++) {
            Button removeButton = originButtons.get(i);
            buttonLayout.removeView(removeButton);
        }
        parser.close();
        // The style sets are the parsers of the button layouts, read by now.
        if (sampleButtonAttrs instanceof XmlResourceParser) {
            ((XmlResourceParser) sampleButtonAttrs).close();
        }
        if (recommendButtonAttrs instanceof XmlResourceParser) {
            ((XmlResourceParser) recommendButtonAttrs).close();
        }
    }

    /**
     * Chooses a background by position: single button, first, last, otherwise center. E.g. with 3
     * buttons index 0 gets left, 2 gets right and 1 gets center; with 2 buttons they get left and
     * right. A field of 0 leaves the background unchanged.
     */
    public final void applyButtonBackground(Button button, int index, int defaultButtons) {
        if (defaultButtons == 1) {
            if (oneButtonBackgroundResId != 0) {
                button.setBackgroundResource(oneButtonBackgroundResId);
            }
        } else if (index == 0) {
            if (leftButtonBackgroundResId != 0) {
                button.setBackgroundResource(leftButtonBackgroundResId);
            }
        } else if (index == defaultButtons - 1) {
            if (rightButtonBackgroundResId != 0) {
                button.setBackgroundResource(rightButtonBackgroundResId);
            }
        } else if (centerButtonBackgroundResId != 0) {
            button.setBackgroundResource(centerButtonBackgroundResId);
        }
    }

    /**
     * Shows in Navigator's current activity. A BaseActivity whose state is saved gets nothing and
     * false is returned. Another FragmentActivity is tried anyway, with false returned if show
     * throws. False is also returned when there is no FragmentActivity.
     */
    public boolean showInCurrentActivity(String tag) {
        // An activity that is not a FragmentActivity, null included, falls through to return
        // false.
        Activity baseActivity = Navigator.getInstance().getCurrentActivity();
        if (baseActivity instanceof BaseActivity) {
            FragmentManager fm
                    = ((FragmentActivity) baseActivity).getSupportFragmentManager();
            boolean isStateSaved = ((BaseActivity) baseActivity).isStateSaved();
            if (!isStateSaved) {
                show(fm, tag);
                return true;
            }
        } else if (baseActivity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) baseActivity).getSupportFragmentManager();
            try {
                show(fm, tag);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

}
