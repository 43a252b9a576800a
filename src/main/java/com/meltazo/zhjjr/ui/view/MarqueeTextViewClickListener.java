package com.meltazo.zhjjr.ui.view;

import android.view.View;

/**
 * Click callback handed to every notice row built by MarqueeTextView.
 */
public interface MarqueeTextViewClickListener extends View.OnClickListener {
    @Override
    public void onClick(View v);
}
