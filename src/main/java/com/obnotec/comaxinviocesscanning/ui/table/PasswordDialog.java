/*
 * Shows a title-less password prompt that the user can't cancel, built from the alert_dialog_view
 * layout, and compares the typed text with the ADMIN_PASSWORD constant. Callers build it with
 * newInstance, attach a PasswordDialogDismissListener and show it. Pressing OK stores the result
 * in answer, calls the listener and then dismisses, so the listener reads getAnswer while the
 * fragment is still showing.
 */
package com.obnotec.comaxinviocesscanning.ui.table;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxinviocesscanning.R;

public class PasswordDialog extends DialogFragment {

    private static String ADMIN_PASSWORD = "12345";
    private TextView txtTitle;

    private EditText txtMessage;
    private Button btnOk;
    private boolean answer = false;

    private PasswordDialogDismissListener mListener = null;

    public PasswordDialog() {

    }

    public void setListener(PasswordDialogDismissListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Back presses and outside taps don't close it, which leaves OK as the way out.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Gives the window a transparent background and the custom enter and exit animation style.
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.getWindow().setWindowAnimations(R.style.AlertDialogAnimStyle);
        return d;
    }

    public static PasswordDialog newInstance(String title) {
        PasswordDialog d = new PasswordDialog();
        Bundle args = new Bundle();
        // Only the title goes into the arguments, although onCreateView also reads a "message"
        // key, which newInstance never sets.
        args.putString("title", title);
        d.setArguments(args);
        return d;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.alert_dialog_view, container,false);
        txtTitle = (TextView) v.findViewById(R.id.txt_title);
        txtMessage = (EditText) v.findViewById(R.id.txt_message);
        btnOk = (Button) v.findViewById(R.id.btn_ok);

        txtTitle.setText(getArguments().getString("title"));
        txtMessage.setText(getArguments().getString("message"));
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // check the entered password, notify the listener and dismiss dialog
                if (mListener!=null){
                    // answer is updated only when a listener is set; with no listener it stays
                    // false and the dialog simply closes.
                    answer = checkInput();
                    mListener.onDismiss();
                }
                dismiss();

            }
        });

        return v;
    }

    private boolean checkInput() {
        // This is an exact, case-sensitive string match against the typed text.
        return ADMIN_PASSWORD.equals(txtMessage.getText().toString());
    }

    public boolean getAnswer(){
        return this.answer;
    }

    public interface PasswordDialogDismissListener {
        void onDismiss();
    }
}
