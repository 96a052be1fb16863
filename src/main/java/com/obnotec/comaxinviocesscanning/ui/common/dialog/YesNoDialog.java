/*
 * Confirmation popup centred at 90% of the display width, with its message and button labels taken
 * from resource ids. Each button records an answer and dismisses the dialog. The dialog is its own
 * dismiss listener and passes the answer on to the registered result listener.
 */
package com.obnotec.comaxinviocesscanning.ui.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxinviocesscanning.R;

public class YesNoDialog extends ComaxDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private IYesNoDialogResultListener listener;
    /**
     * Stays false unless OK is clicked, so dismissing with back reports false.
     */
    private boolean answer = Boolean.FALSE;

    /**
     * height is a fraction of the display height; 0 keeps the full display height.
     */
    public YesNoDialog(Context context, int message, int positive, int negative, double height) {
        super(context, R.layout.dialog_yes_no, true, 0.9, height);
        TextView tvMessage = (TextView) findViewById(R.id.message);
        TextView ok = (Button) findViewById(R.id.ok);
        TextView cancel = (Button) findViewById(R.id.cancel);
        ok.setText(positive);
        cancel.setText(negative);
        tvMessage.setText(message);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        setOnDismissListener(this);
    }

    public static void showYesNoDialog(Context context, int message, double height,
                                       IYesNoDialogResultListener listener) {
        // Both public overloads pass cancelable as true.
        showYesNoDialog(context, message, R.string.yes, R.string.no, height, listener, true);
    }

    public static void showYesNoDialog(Context context, int message, int positive,
                                       int negative, double height, IYesNoDialogResultListener listener) {
        showYesNoDialog(context, message, positive, negative, height, listener, true);
    }

    private static void showYesNoDialog(Context context, int message, int positive,
                                        int negative, double height, IYesNoDialogResultListener listener, boolean cancelable) {
        // The listener is set after construction but before show, so it is in place by the time
        // any dismissal reads it.
        YesNoDialog logout = new YesNoDialog(context, message, positive, negative, height);
        logout.setCancelable(cancelable);
        logout.setListener(listener);
        logout.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                answer = Boolean.FALSE;
                break;
            case R.id.ok:
                answer = Boolean.TRUE;
                break;
        }
        // Dismissing instead of calling the listener directly sends button clicks and cancels
        // alike through onDismiss.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Replacing this dialog's dismiss listener from outside would stop the answer from being
        // delivered.
        if (listener != null) {
            listener.onDismiss(dialogInterface, answer);
        }
    }

    private void setListener(IYesNoDialogResultListener listener) {
        this.listener = listener;
    }

    public interface IYesNoDialogResultListener {
        void onDismiss(DialogInterface dialogInterface, boolean answer);
    }
}
