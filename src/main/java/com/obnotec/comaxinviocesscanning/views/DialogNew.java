/*
 * A slide-in menu panel offering submit, save and colour actions plus a work-with-boxes checkbox.
 * It inflates its layout into itself and routes clicks from all three buttons through one onClick.
 * That handler forwards each click to a single IDialogNewSelectionListener and passes this view
 * along. Toggling the checkbox simulates a save click, so it reaches the same listener. A separate
 * container view is shown and hidden with the panel; setContainer must supply it before
 * animateShow is called.
 */
package com.obnotec.comaxinviocesscanning.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;
import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.utils.interfaces.IPrefs;

public class DialogNew extends LinearLayout implements Animation.AnimationListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Button submit;
    private View save;
    private Button color;
    /**
     * Outer container shown and hidden along with this panel; stays null until setContainer is
     * called.
     */
    private View parent;

    public DialogNew(Context context) {
        super(context);
        init(context);
    }

    public DialogNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public DialogNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // returned view is this panel itself.
        View v = LayoutInflater.from(context).inflate(R.layout.new_dialog_new, this);

        submit = (Button) v.findViewById(R.id.klita_menu);
        save = v.findViewById(R.id.save_menu);
        color = (Button) v.findViewById(R.id.colors_menu);
        CheckBox workWithBoxes = (CheckBox) v.findViewById(R.id.work_with_boxes_CB);
        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not trigger a save click.
        workWithBoxes.setChecked(getPrefs().getWorkWithBoxesExpress());
        workWithBoxes.setOnCheckedChangeListener(this);

        submit.setOnClickListener(this);
        save.setOnClickListener(this);
        color.setOnClickListener(this);
    }

    /**
     * Replacing the listener takes the button away from onClick, so onSubmitSelected is no longer
     * called for it.
     */
    @Deprecated
    public void setSubmitButton(OnClickListener onClickListener) {
        submit.setOnClickListener(onClickListener);
    }

    @Deprecated
    public void setSaveButton(OnClickListener onClickListener) {
        save.setOnClickListener(onClickListener);
    }

    @Deprecated
    public void setColorButton(OnClickListener onClickListener) {
        color.setOnClickListener(onClickListener);
    }

    public void animateShow() {
        // makeInAnimation with false slides the panel in from the right; the view and its
        // container become visible straight away.
        Animation animation = AnimationUtils.makeInAnimation(getContext(), false);
        startAnimation(animation);
        setVisibility(View.VISIBLE);
        // The container is dereferenced without a null check here, so setContainer must have been
        // called first.
        parent.setVisibility(View.VISIBLE);
    }

    public void animateHide() {
        // The panel slides out to the right; the listener hides it only once the animation has
        // finished.
        Animation animation = AnimationUtils.makeOutAnimation(getContext(), true);
        animation.setAnimationListener(this);
        startAnimation(animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        setVisibility(View.GONE);
        if (parent != null)
            parent.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void setContainer(View dialogContainer) {
        parent = dialogContainer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggling the checkbox fires the save button, which reaches onSaveSelected through
        // onClick unless setSaveButton replaced its listener.
        save.performClick();
    }

    private IDialogNewSelectionListener onSelectionListener;

    public interface IDialogNewSelectionListener {
        void onSubmitSelected(DialogNew dialogNew);

        void onColorSelected(DialogNew dialogNew);

        void onSaveSelected(DialogNew dialogNew);
    }

    public void setOnSelectionListener(IDialogNewSelectionListener onSelectionListener) {
        this.onSelectionListener = onSelectionListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a selection listener is set.
        if (onSelectionListener == null)
            return;
        if (v == submit) {
            onSelectionListener.onSubmitSelected(this);
        } else if (v == color) {
            onSelectionListener.onColorSelected(this);
        } else if (v == save) {
            onSelectionListener.onSaveSelected(this);
        }
    }

    private IPrefs getPrefs() {
        return InvoicesScanningApplication.getInstance().getPrefs();
    }

}
