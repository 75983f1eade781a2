/*
 * Lets a GridView grow to the full height of all its rows by measuring with an at-most height of
 * the largest size a MeasureSpec holds, while the width spec passes through unchanged.
 */
package com.evtenia.withme.framework.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView{

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context) {
		super(context);
	}


	/**
	 * Integer.MAX_VALUE>>2 fits in the 30 size bits of a MeasureSpec, whose top two bits hold the
	 * mode.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with the largest possible height so all rows are shown
		int expandSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
