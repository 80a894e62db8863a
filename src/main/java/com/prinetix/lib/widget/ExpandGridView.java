package com.prinetix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class ExpandGridView extends GridView
{

	public ExpandGridView(Context context)
	{
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ExpandGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}

	// Measure with a very large AT_MOST height so every row is laid out (e.g. inside a scroll view)
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The size is shifted right by two because a MeasureSpec keeps its mode in the top two
		// bits. An unshifted Integer.MAX_VALUE would overwrite the AT_MOST mode.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
