/*
 * Builds a settings row in code: an icon on the left, a title beside it, a bottom divider, and a
 * switch on the right made of a RoundRectView track with a CircleView thumb. The checked flag is
 * shared with the package-level listeners. A click on the row toggles it through
 * CheckClickListener, and a fling on the track sets it through the gesture detector.
 * animateChecked recolors the track and the thumb border, then either slides the thumb and lets
 * CheckAnimationListener set its final margin, or sets the margin at once.
 */
package com.norrito.biaoqing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.FontAwesomeText;
import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.AnimationUtils2;

public class SimpleListCheck extends RelativeLayout{
	/**
	 * Receives the state after a user click or fling; setChecked and animateChecked never call it
	 * themselves.
	 */
	public interface OnChangeListener{
		void onChanged(boolean checked);
	}
	public SimpleListCheck(Context context) {
		super(context);
		initViews();
	}
	public SimpleListCheck(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index 0 to 9 of List_Check. Where an attribute is missing, the
		// field keeps its initializer value.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.List_Check);
		text = typedArray.getString(1);
		textColor = typedArray.getColor(2, textColor);
		// A dimension in pixels. initViews applies it with COMPLEX_UNIT_PX, so the default of 14
		// means 14 px.
		textSize = typedArray.getDimension(3, textSize);
		// The attribute comes in pixels, and initViews takes the padding in dp.
		density = getResources().getDisplayMetrics().density;
		// density must be set before this dp call, or the default would become 0. With density 2,
		// the default dp(10)=20 becomes 20/2=10, and a 30 px attribute becomes 15.
		textPadding = Math.round(typedArray.getDimension(4, dp(textPadding)) / density);
		icon = typedArray.getDrawable(0);
		lineHeight = (int) typedArray.getDimension(5, lineHeight);
		lineColor  = typedArray.getColor(6, lineColor);
		disableColor = typedArray.getColor(7, disableColor);
		enableColor = typedArray.getColor(8, enableColor);
		checked = typedArray.getBoolean(9, checked);
		typedArray.recycle();
		initViews();
	}
	private float density;
	private int enableColor = 0xffff0000;
	private int disableColor = 0xffcccccc;
	
	private String text = "";
	private int textColor = 0xff000000;
	private float textSize = 14;
	private int textPadding = 10;
	
	private Drawable icon = null;
	
	private int lineHeight = 1;
	private int lineColor = 0xff000000;
	/**
	 * Changed only through animateChecked, which keeps the colors and the thumb position in step
	 * with it.
	 */
	boolean checked = false;
	public FontAwesomeText iconView;
	public TextView titleView;
	private FrameLayout lineView;
	CircleView circleView;
	private RoundRectView trackView;
	private void initViews(){
		density = getResources().getDisplayMetrics().density;
		iconView = new FontAwesomeText(getContext());
		// The id lets the title be placed against the icon with a RIGHT_OF rule.
		iconView.setId(589825);
		iconView.a(2,28);
		iconView.setTextColor(getResources().getColor(R.color.holo_orange_dark));
		LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconParams.addRule(ALIGN_PARENT_LEFT);
		iconParams.addRule(CENTER_VERTICAL);
		iconParams.leftMargin = dp(10);
		addView(iconView, iconParams);
		
		titleView = new TextView(getContext());
		titleView.setText(text);
		titleView.setTextColor(textColor);
		// textPadding is in dp here, which is why the attribute constructor converts it back from
		// pixels.
		titleView.setPadding(dp(textPadding), 0, 0, 0);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_VERTICAL);
		titleParams.addRule(RIGHT_OF, iconView.getId());
		addView(titleView, titleParams);
		
		lineView = new FrameLayout(getContext());
		lineView.setBackgroundColor(lineColor);
		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
		lineParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(lineView, lineParams);
		
		RelativeLayout trackLayout = new RelativeLayout(getContext());
		// A 60x30 dp box: a 30 dp thumb at margin 0 or margin 30 covers its left or right half.
		LayoutParams trackLayoutParams = new LayoutParams(dp(60), dp(30));
		trackLayoutParams.addRule(CENTER_VERTICAL);
		trackLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		trackLayoutParams.rightMargin = dp(12);
		addView(trackLayout, trackLayoutParams);
		
		
		trackView = new RoundRectView(getContext());
		trackView.setRadius(dp(15));
		// The track is 28 dp high and centered vertically, so the 30 dp thumb extends past its top
		// and bottom.
		RelativeLayout.LayoutParams trackParams = new LayoutParams(dp(58), dp(28));
		trackParams.addRule(CENTER_VERTICAL);
		circleView = new CircleView(getContext());
		// The border width is 2 px, not dp. The refresh inside setCircleColor runs before any size
		// is known, and onSizeChanged recomputes the bounds later.
		circleView.setBorderWidth(2);
		circleView.setCircleColor(0xffffffff);
		RelativeLayout.LayoutParams circleParams = new LayoutParams(dp(30), dp(30));
		circleParams.addRule(ALIGN_PARENT_LEFT);
		
		if (checked) {
			trackView.setCircleColor(enableColor);
			circleView.setBorderColor(enableColor);
			circleParams.leftMargin = dp(30);
		}else {
			trackView.setCircleColor(disableColor);
			circleView.setBorderColor(disableColor);
			circleParams.leftMargin = 0;
		}
		
		trackLayout.addView(trackView, trackParams);
		trackLayout.addView(circleView, circleParams);
		
		setOnClickListener(clickListener);
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		// Touches on the track are first offered to the gesture detector, which handles flings.
		trackLayout.setOnTouchListener(new CheckTouchListener(this));
	}
	public void setDisableColor(int color) {
		disableColor = color;
		// A color that is not currently shown is only stored for the next toggle. When it is
		// shown, refresh is needed because setBorderColor does not redraw.
		if (!checked) {
			trackView.setCircleColor(disableColor);
			circleView.setBorderColor(disableColor);
			trackView.refresh();
			circleView.refresh();
		}
	}
	public void setEnableColor(int color) {
		enableColor = color;
		if (checked) {
			trackView.setCircleColor(enableColor);
			circleView.setBorderColor(enableColor);
			trackView.refresh();
			circleView.refresh();
		}
	}
	public void setLineColor(int lineColor) {
		this.lineColor = lineColor; 
		lineView.setBackgroundColor(this.lineColor);
	}
	
	OnChangeListener changeListener;
	/**
	 * Field initializers run before either constructor body, so these listeners exist by the time
	 * initViews uses them.
	 */
	OnClickListener clickListener = new CheckClickListener(this);
	private GestureDetector.OnGestureListener gestureListener = new CheckGestureListener(this);
	GestureDetector gestureDetector;
	final int dp(int value) {
		return (int)(value * density + 0.5f);
	}
	public void setChecked(boolean checked){
		animateChecked(checked, true);
	};
	public void animateChecked(boolean checked, boolean anim) {
		if (this.checked == checked) return;
		this.checked = checked;
		if (anim) {
			AnimationSet animSet = new AnimationSet(false);
			if (this.checked) {
				trackView.setCircleColor(enableColor);
				circleView.setBorderColor(enableColor);
				// Slides dp(30) to the right when checking, and dp(-30) back when unchecking.
				animSet.addAnimation(AnimationUtils2.createSlideAnimation(0, dp(30), 200));
			}else {
				trackView.setCircleColor(disableColor);
				circleView.setBorderColor(disableColor);
				animSet.addAnimation(AnimationUtils2.createSlideAnimation(0, dp(-30), 200));
			}
			trackView.refresh();
			circleView.refresh();
			
			// Cancels any slide still running so that the new one starts from the current layout
			// position.
			circleView.clearAnimation();
			// Keeps the thumb at its slid position until CheckAnimationListener replaces the
			// offset with a margin.
			animSet.setFillAfter(true);
			animSet.setAnimationListener(new CheckAnimationListener(this));
			circleView.startAnimation(animSet);
		}else{
			if (this.checked) {
				trackView.setCircleColor(enableColor);
				circleView.setBorderColor(enableColor);
			}else {
				trackView.setCircleColor(disableColor);
				circleView.setBorderColor(disableColor);
			}
			trackView.refresh();
			circleView.refresh();
			// Without animation the margin is set directly; for example, density 2 gives a 60 px
			// left margin when checked.
			RelativeLayout.LayoutParams circleParams = new LayoutParams(dp(30), dp(30));
			if (checked) {
				circleParams.leftMargin = dp(30);
			}else {
				circleParams.leftMargin = 0;
			}
			circleView.setLayoutParams(circleParams);
		}
	};
	public boolean getChecked(){
		return checked;
	}
	public void setOnChangeListener(OnChangeListener changeListener){
		this.changeListener = changeListener;
	};
	
}
