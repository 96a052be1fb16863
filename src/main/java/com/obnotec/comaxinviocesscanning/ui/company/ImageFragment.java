/*
 * Shows state handed in from outside: the setters store a count and a bitmap that onCreateView
 * puts into the layout, and a click on take-photo goes to the activity, which must implement
 * OnFragmentInteractionListener.
 */
package com.obnotec.comaxinviocesscanning.ui.company;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.comaxinviocesscanning.R;

/**
 * Shows the last photo and how many photos were uploaded; its button asks the host for another
 * photo.
 */
public class ImageFragment extends Fragment {
    /**
     * Both fields are read only in onCreateView, so calling a setter after the view exists changes
     * nothing on screen until the view is created again.
     */
    private Integer amountImages = 0;
    private Bitmap bitmap;
    private OnFragmentInteractionListener listener;

    public void setAmountImages(Integer amountImages) {
        this.amountImages = amountImages;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the activity does not implement the listener
        // interface.
        listener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image, container, false);
        ((TextView) v.findViewById(R.id.amount_images)).setText(getString(R.string.uploaded_images, amountImages));
        ((ImageView) v.findViewById(R.id.image)).setImageBitmap(bitmap);
        // listener is set in onAttach, which runs before onCreateView, so it is already present
        // when the button is wired.
        v.findViewById(R.id.btn_take_photo).setOnClickListener(view -> listener.onFragmentInteraction());
        return v;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }
}
