package com.braromex.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView set in Roboto Medium, the system's "sans-serif-medium". */
public class TextViewRobotoMedium extends TextView {

	public TextViewRobotoMedium(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
	}
}
