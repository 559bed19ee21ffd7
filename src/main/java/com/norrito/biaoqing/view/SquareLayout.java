/*
 * RelativeLayout that forces its height to equal its measured width, so it stays square whatever
 * height it is offered.
 */
package com.norrito.biaoqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec , int heightMeasureSpec){     
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED; the
        // children are not considered.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));   
        int childWidthSize = getMeasuredWidth(); 
        int childHeightSize = getMeasuredHeight();  
        // Both specs use the measured width so the layout stays square
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;     
        // Example: a width spec of AT_MOST 320 with a height of 500 gives 320x320, and the
        // children measure against exactly 320.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);   
    }   
	
}
