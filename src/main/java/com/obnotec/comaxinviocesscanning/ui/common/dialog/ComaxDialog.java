/*
 * Base dialog that sizes and places its own window when its layout is set. In popup mode the
 * window is centred and scaled to a fraction of the display; otherwise it fills the display, is
 * anchored bottom-right, lets outside touches pass through and cancels on them. The constructors
 * store the mode and the size fractions, then call the overridden setContentView, which reads
 * them, so those fields must be set first. Closing the dialog, like laying it out, clears focus
 * and hides the soft keyboard. Back presses are recorded in a flag that takes part in equals and
 * hashCode.
 */
package com.obnotec.comaxinviocesscanning.ui.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;
import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.utils.Utils;

@SuppressWarnings("unused")
public class ComaxDialog extends Dialog {
    private final LinearLayout dismiss = null;
    private final TextView title = null;
    @SuppressWarnings("FieldCanBeLocal")
    private View main = null;
    private Context context = null;
    @SuppressWarnings({"FieldCanBeLocal", "MismatchedReadAndWriteOfArray"})
    private boolean onBackPressedFlag = false;
    /**
     * Fraction of the display width, applied only in popup mode, for example 0.9 for 90%.
     */
    private final double widthParam;
    /**
     * Fraction of the display height, applied only in popup mode; 0 or below keeps the full
     * display height.
     */
    private double heightParams = 0;
    private boolean popupMode = false;
    private final WaitDialog mProgressDialog = null;

    /**
     * This constructor leaves heightParams at 0, so a popup built here is as tall as the display.
     */
    public ComaxDialog(Context context, int contentId, boolean isPopupMode, double widthParams) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        popupMode = isPopupMode;

        // context and the mode must be assigned before setContentView, which uses context to reach
        // the window manager; calling it earlier would throw a NullPointerException and lay the
        // dialog out in non-popup mode.
        this.context = context;
        this.widthParam = widthParams;

        setContentView(contentId);
    }

    protected ComaxDialog(Context context, int contentId, boolean popupMode,
                          double widthParams, double heightParams) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        this.popupMode = popupMode;

        this.context = context;
        this.heightParams = heightParams;
        this.widthParam = widthParams;

        setContentView(contentId);
    }

    /**
     * Returns the application's current activity, which need not be the context this dialog was
     * built with.
     */
    public Activity getActivity() {
        return InvoicesScanningApplication.getInstance().getCurrentActivity();
    }

    @Override
    public void setContentView(int layoutResID) {
        int gravity = 0;
        Window window = getWindow();
        // The window is not touch-modal, so outside touches reach the windows behind, while
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them here; with setCanceledOnTouchOutside such a
        // touch cancels the dialog.
        if (!popupMode) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            window.setWindowAnimations(R.style.PopUpAnimation);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            gravity = Gravity.BOTTOM | Gravity.RIGHT;
            setCanceledOnTouchOutside(true);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        // Flags and soft input mode are set before the content is attached; the sizing below
        // depends on the display metrics.
        super.setContentView(layoutResID);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int winWidth = outMetrics.widthPixels;
        int winHeight = outMetrics.heightPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (popupMode) {
            // Compound assignment narrows the double product back to int: a width of 1080 times
            // 0.9 gives 972.0, which becomes 972 pixels, and a height of 1920 times 0.4 gives 768.
            winWidth *= widthParam;
            if (heightParams > 0) {
                winHeight *= heightParams;
            }
            gravity = Gravity.CENTER;
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
            setCancelable(true);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // These offsets are measured relative to the gravity chosen above, so the window sits 50
        // pixels off its vertical anchor.
        layoutParams.y = 50;
        layoutParams.x = 0;
        window.setAttributes(layoutParams);
        window.setGravity(gravity);
        // With no dimming, the activity behind the full-screen non-popup window stays fully
        // visible.
        if (!popupMode)
            this.getWindow().setDimAmount(0);
        window.setLayout(winWidth, winHeight);
        // Focus and keyboard cleanup is best effort: any exception is printed and ignored so
        // layout still completes.
        try {
            View focus = this.getCurrentFocus();
            if (focus != null) {
                focus.clearFocus();
            }
            if (title != null) {
                title.requestFocus();
            }
            Utils.closeKeyboard(focus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is set before super so it is recorded even if super dismisses the dialog.
        onBackPressedFlag = true;
        super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Writes to the title view when one exists, otherwise to the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (this.title != null) {
            this.title.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the focused view still exists; errors are swallowed so
        // super.dismiss always runs.
        try {
            View focus = this.getCurrentFocus();
            if (focus != null) {
                focus.clearFocus();
            }
            Utils.closeKeyboard(focus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ComaxDialog that = (ComaxDialog) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the doubleToLongBits values used in hashCode.
        if (onBackPressedFlag != that.onBackPressedFlag) return false;
        if (Double.compare(that.widthParam, widthParam) != 0) return false;
        if (Double.compare(that.heightParams, heightParams) != 0) return false;
        if (popupMode != that.popupMode) return false;
        if (dismiss != null ? !dismiss.equals(that.dismiss) : that.dismiss != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (main != null ? !main.equals(that.main) : that.main != null) return false;
        if (context != null ? !context.equals(that.context) : that.context != null) return false;
        return (mProgressDialog != null ? mProgressDialog.equals(that.mProgressDialog) : that.mProgressDialog == null);

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Combines the same fields as equals except mProgressDialog, using the usual 31
        // multiplier, and folds each double by XORing its upper and lower 32 bits. Leaving out a
        // field still gives equal dialogs equal hashes.
        result = dismiss != null ? dismiss.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (main != null ? main.hashCode() : 0);
        result = 31 * result + (context != null ? context.hashCode() : 0);
        result = 31 * result + (onBackPressedFlag ? 1 : 0);
        temp = Double.doubleToLongBits(widthParam);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(heightParams);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (popupMode ? 1 : 0);

        return result;
    }
}
