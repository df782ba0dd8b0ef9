/*
 * Only the two-argument constructor exists, so the view can be inflated from XML but not built in
 * code from a Context alone.
 */
package com.torlarex.apptools.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The label text of the old adjust screens: a plain text view in the regular typeface.
 */
public class TextViewRegular extends AppCompatTextView {

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
