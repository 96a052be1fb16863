/*
 * Builds a full-width, title-less menu dialog whose six buttons take click listeners held in
 * fields. Callers create it with createDialog, pass callbacks through the package-private setters,
 * then call show. The fields are read only in onCreate, which runs when the dialog is first shown,
 * so a listener set after that never reaches its button. Each setter calls dismiss before it
 * stores its listener.
 */
package com.obnotec.comaxinviocesscanning.ui.table;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.obnotec.comaxinviocesscanning.R;

class DialogNewTablesAct extends Dialog {

    private String title;
    private String message;

    private final View.OnClickListener options_click = null;

    private View.OnClickListener klita_click = null;

    private final View.OnClickListener save_click = null;

    private View.OnClickListener color_click = null;

    private View.OnClickListener export_sql_click = null;
    private View.OnClickListener export_docs_sql_click = null;

    private DialogNewTablesAct(@NonNull Context context) {
        super(context);
    }

    /**
     * This is the only way to build the dialog, because the constructor is private.
     */
    static DialogNewTablesAct createDialog(Context context) {
        return new DialogNewTablesAct(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before the findViewById calls below, or those lookups
        // return null.
        setContentView(R.layout.new_dialog_tables_act);
        // Copies the current window attributes, then widens the window to the screen width, sizes
        // its height to the content and removes the horizontal margin.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        Window window = getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0;
        window.setAttributes(lp);
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button options = (Button) findViewById(R.id.options_menu);
        Button klita = (Button) findViewById(R.id.klita_menu);
        Button save = (Button) findViewById(R.id.save_menu);
        Button color = (Button) findViewById(R.id.colors_menu);
        Button export_sql_menu = (Button) findViewById(R.id.export_sql_menu);
        Button export_docs_sql_menu = (Button) findViewById(R.id.export_docs_sql_menu);

        // A field that is still null leaves its button with no click listener.
        options.setOnClickListener(options_click);
        klita.setOnClickListener(klita_click);
        save.setOnClickListener(save_click);
        color.setOnClickListener(color_click);
        export_sql_menu.setOnClickListener(export_sql_click);
        export_docs_sql_menu.setOnClickListener(export_docs_sql_click);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    void setRefreshBtn(View.OnClickListener onClickListener) {
        dismiss();
        this.klita_click = onClickListener;
    }

    /**
     * Stores into color_click, so the delete-all callback runs from the colors_menu button.
     */
    void setDeleteAllBtn(View.OnClickListener onClickListener) {
        dismiss();
        this.color_click = onClickListener;
    }

    void setExportSqlBtn(View.OnClickListener onClickListener) {
        dismiss();
        this.export_sql_click = onClickListener;
    }

    void setExportDocsSqlBtn(View.OnClickListener onClickListener) {
        dismiss();
        this.export_docs_sql_click = onClickListener;
    }
}
