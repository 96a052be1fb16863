/*
 * Modal error dialog with a title, a message and a single button that closes it; static helpers
 * build, fill and show it in one call. A resource id of -1 means the title or message is supplied
 * as a string or left as the layout has it. The dialog cannot be cancelled with back, so only the
 * button dismisses it.
 */
package com.obnotec.comaxinviocesscanning.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.utils.TextUtils;

public class ExceptionDialog extends Dialog implements View.OnClickListener {
    private Button ok;
    private TextView message;
    private TextView title;

    public static void showExceptionDialogOK(Context context, int msgId, int titleId) {

        ExceptionDialog alert = new ExceptionDialog(context, msgId, titleId, R.string.o_k);


        alert.show();


    }

    /**
     * This is the only overload that catches failures while building or showing the dialog,
     * printing them instead of throwing.
     */
    public static void showExceptionDialog(Context context, int msgId, int titleId, int btnLabelId) {

        try {

            ExceptionDialog alert = new ExceptionDialog(context, msgId, titleId, btnLabelId);

            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showExceptionDialog(Context context, int msgId, String title, int btnLabelId) {

        // Passing -1 skips the resource title, so the String overload of setTitle supplies it.
        ExceptionDialog alert = new ExceptionDialog(context, msgId, -1, btnLabelId);
        alert.setTitle(title);
        alert.show();
    }


    public static void showExceptionDialog(Context context, int msgId, int titleId, int btnLabelId,
                                           DialogInterface.OnDismissListener dismissListener) {

        ExceptionDialog alert = new ExceptionDialog(context, msgId, -1, btnLabelId);
        alert.setTitle(titleId);
        alert.setOnDismissListener(dismissListener);
        alert.show();
    }


    public static void showExceptionDialog(Context context, String msg, int titleId, int btnLabelId) {

        ExceptionDialog alert = new ExceptionDialog(context, -1, titleId, btnLabelId);

        alert.setMessage(msg);
        alert.show();
    }


    private void setTitle(String txt) {
        // The title view is made visible only for non-empty text; empty text leaves its visibility
        // unchanged.
        if (!TextUtils.isEmpty(txt)) {
            title.setVisibility(View.VISIBLE);
        }

        title.setText(txt);
    }

    private void setMessage(String txt) {
        message.setText(txt);
    }

    private ExceptionDialog(Context context, int msgId, int titleId, int btnLabelId) {
        super(context, android.R.style.Theme_Holo_Light_Dialog);
        setupWindow(context, msgId, titleId, btnLabelId);
    }

    private void setupWindow(Context context, int msgId, int titleId, int btnLabelId) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setCancelable(false);
        setContentView(R.layout.dialog_exception);

        message = (TextView) this.findViewById(R.id.exception_message);
        title = (TextView) findViewById(R.id.title);
        ok = (Button) this.findViewById(R.id.exception_ok);
        ok.setOnClickListener(this);

        setTitle(titleId);

        if (msgId != -1) {
            message.setText(msgId);
        }

        // The label replaces the layout's button text only when the resource string is non-empty.
        String btnLabel = context.getString(btnLabelId);
        if (!TextUtils.isEmpty(btnLabel)) {
            ok.setText(btnLabel);
        }

    }

    @Override
    public void setTitle(int titleId) {


        // -1 means there is no title resource, so the title view is left untouched.
        if (titleId == -1) {
            return;
        }
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void onClick(View v) {
        if (v == ok) {
            this.dismiss();
        }
    }

}
