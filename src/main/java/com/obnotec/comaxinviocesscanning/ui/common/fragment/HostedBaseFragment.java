package com.obnotec.comaxinviocesscanning.ui.common.fragment;

import android.content.Context;

/**
 * A fragment that talks to its activity through the host interface H.
 */
public abstract class HostedBaseFragment<H> extends BaseFragment {
    protected H host;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement H. Because of erasure the cast is not checked here; a wrong
        // host fails only where host is used.
        host = (H) context;
    }

    @Override
    public void onDetach() {
        // Cleared so that a detached fragment no longer holds the activity.
        host = null;
        super.onDetach();
    }
}
