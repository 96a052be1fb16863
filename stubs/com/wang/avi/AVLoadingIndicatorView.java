package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the loading-indicator library (not served here): a view that shows itself when
 * asked to.
 */
public class AVLoadingIndicatorView extends View {

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void smoothToShow() {
		// Shows at once, without the library's fade-in.
		setVisibility(VISIBLE);
	}
}
