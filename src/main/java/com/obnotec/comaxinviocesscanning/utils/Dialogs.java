/*
 * Builds and shows AlertDialogs for errors, plain messages and pick-from-list choices. The three
 * public showErrorDialog overloads all lead into one private variant that sets the title, the
 * message, a single negative button and cancelability. List dialogs use a custom title view:
 * either a coloured TextView, or the inflated causes_bar layout, whose cancel view dismisses the
 * dialog stored in a static field shared by the three causes-style methods. Each method shows its
 * dialog at once and returns nothing, so the passed Context must be one that can display a dialog
 * window.
 */
package com.obnotec.comaxinviocesscanning.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obnotec.comaxinviocesscanning.R;

public class Dialogs {

    /**
     * Keeps the caller's cancelable flag and listener and labels the button with
     * R.string.label_ok.
     */
    public static void showErrorDialog(Context context, @StringRes int title, @Nullable String msg, boolean cancelable,
                                       @Nullable DialogInterface.OnClickListener onClickListener) {
        showErrorDialog(context, title, msg, R.string.label_ok, onClickListener, cancelable);
    }

    public static void showErrorDialog(Context context, @StringRes int title, @Nullable String msg) {
        showErrorDialog(context, title, msg, R.string.label_ok, null, true);
    }

    /**
     * msg is a string resource id, resolved through context.getString before delegating; this
     * overload labels the button R.string.o_k, not R.string.label_ok.
     */
    public static void showErrorDialog(Context context, @StringRes int title, @StringRes int msg) {
        showErrorDialog(context, title, context.getString(msg), R.string.o_k, null, true);
    }

    /**
     * Only a negative button is added; with a null listener, tapping it simply closes the dialog,
     * because AlertDialog buttons dismiss on click.
     */
    private static void showErrorDialog(Context context, @StringRes int title, @Nullable String msg,
                                        @StringRes int negativeBtnLabel, @Nullable DialogInterface.OnClickListener onClickListener, boolean cancelable) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setNegativeButton(negativeBtnLabel, onClickListener);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * No buttons are added, and no reference to the dialog is returned, so with cancelable false
     * the user cannot close it.
     */
    public static void showMsgDialog(Context context, @StringRes int title, @Nullable String msg, boolean cancelable) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Show a dialog with a list of items and a custom title (customTitleId)
     */
    public static void showAlertDialogWithCustomTitle(Context context, @StringRes int customTitleId, CharSequence[] typeArray, DialogInterface.OnClickListener itemClickListener,
                                                      @StringRes int cancellabeButtonId, DialogInterface.OnClickListener negativeClickListener) {
        AlertDialog.Builder dialogListBuilder = new AlertDialog.Builder(context);
        AlertDialog alertList;
        // Tapping an item calls itemClickListener with that item's index in typeArray, and
        // AlertDialog then dismisses the list.
        dialogListBuilder.setCustomTitle(getDialogTitle(context, customTitleId));
        dialogListBuilder.setNegativeButton(cancellabeButtonId, negativeClickListener);
        dialogListBuilder.setItems(typeArray, itemClickListener);
        alertList = dialogListBuilder.create();
        // setLayout takes pixels: 200 wide by 300 high, applied to the window before show.
        alertList.getWindow().setLayout(200, 300);
        alertList.show();
    }

    /**
     * Builds the title strip with a primary-coloured background, white centred 18sp text and a
     * height of 100 pixels.
     */
    private static TextView getDialogTitle(Context context, @StringRes int customTitleId) {
        TextView tvAlertTitle = new TextView(context);
        tvAlertTitle.setText(customTitleId);
        tvAlertTitle.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        tvAlertTitle.setTextColor(context.getResources().getColor(R.color.white));
        tvAlertTitle.setGravity(Gravity.CENTER);
        tvAlertTitle.setTextSize(18);
        tvAlertTitle.setHeight(100);
        return tvAlertTitle;
    }

    /**
     * Shared by the three causes-style methods; their cancel handlers read it when tapped, so they
     * dismiss whichever dialog was stored here last.
     */
    private static AlertDialog alertList;

    public static void showEDICausesDialogWithCustomTitle(Context context, @StringRes int customTitleId, CharSequence[] causes,
                                                          DialogInterface.OnClickListener itemClickListener) {
        AlertDialog.Builder dialogListBuilder = new AlertDialog.Builder(context);
        alertList = dialogListBuilder.create();
        View view = getEDICausesDialogTitle(context, customTitleId);
        (view.findViewById(R.id.cancel)).setOnClickListener(view1 -> alertList.dismiss());

        dialogListBuilder.setCustomTitle(view);
        dialogListBuilder.setItems(causes, itemClickListener);
        alertList = dialogListBuilder.create();
        // Drops the window's own title area so that only the causes_bar header shows; this has to
        // happen before the dialog is shown.
        alertList.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertList.getWindow().setLayout(200, 300);
        alertList.show();
    }

    /**
     * Same body as showEDICausesDialogWithCustomTitle, including the shared alertList and the
     * causes_bar header.
     */
    public static void showPrinterTypesLabelDialogWithCustomTitle(Context context, @StringRes int customTitleId, CharSequence[] causes,
                                                                  DialogInterface.OnClickListener itemClickListener) {
        AlertDialog.Builder dialogListBuilder = new AlertDialog.Builder(context);
        alertList = dialogListBuilder.create();
        View view = getEDICausesDialogTitle(context, customTitleId);
        (view.findViewById(R.id.cancel)).setOnClickListener(view1 -> alertList.dismiss());

        dialogListBuilder.setCustomTitle(view);
        dialogListBuilder.setItems(causes, itemClickListener);
        alertList = dialogListBuilder.create();
        alertList.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertList.getWindow().setLayout(200, 300);
        alertList.show();
    }

    /**
     * Inflates causes_bar without a parent; the layout must contain action_bar_textView_title and
     * cancel, or the findViewById calls here and in the callers return null.
     */
    private static View getEDICausesDialogTitle(Context context, @StringRes int customTitleId) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.causes_bar, null);
        final TextView textViewTitle = (TextView) view.findViewById(R.id.action_bar_textView_title);
        textViewTitle.setText(customTitleId);
        return view;
    }

    /**
     * Same body as the other two causes-style methods.
     */
    public static void showRedSignetureCausesDialogWithCustomTitle(Context context, @StringRes int customTitleId, CharSequence[] causes,
                                                                   DialogInterface.OnClickListener itemClickListener) {
        AlertDialog.Builder dialogListBuilder = new AlertDialog.Builder(context);
        alertList = dialogListBuilder.create();
        View view = getEDICausesDialogTitle(context, customTitleId);
        (view.findViewById(R.id.cancel)).setOnClickListener(view1 -> alertList.dismiss());

        dialogListBuilder.setCustomTitle(view);
        dialogListBuilder.setItems(causes, itemClickListener);
        alertList = dialogListBuilder.create();
        alertList.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertList.getWindow().setLayout(200, 300);
        alertList.show();
    }
}
