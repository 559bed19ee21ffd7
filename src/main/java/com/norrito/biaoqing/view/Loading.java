/*
 * Shows one or two images, stacked and centred, that spin without end. The constructor reads the
 * drawables, the duration and the direction from styled attributes. It starts a loaded rotate
 * animation on the first layer. A second layer, if given, spins the opposite way.
 */
package com.norrito.biaoqing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrito.biaoqing.R;

/**
 * 带旋转动画的加载缓冲View，可两层图片进行独立自动或反向转动。
 */
public class Loading extends RelativeLayout {
  private boolean initialized;
  private ImageView firstView;
  private Animation firstAnimation;
  private ImageView secondView;
  private Animation secondAnimation;

  public Loading(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attributes are read by their index within the Loading styleable, and the array is recycled
    // as soon as they are read.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Loading);
    Drawable mFirst = typedArray.getDrawable(0);
    Drawable mSecond = typedArray.getDrawable(2);
    // With no duration set, one full animation run lasts 1000 ms.
    int duration = typedArray.getInteger(1, 1000);
    boolean clockwise = typedArray.getBoolean(3, true);
    typedArray.recycle();
    setGravity(Gravity.CENTER);
    // Both layers share these params, so they sit centred on top of each other.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(CENTER_IN_PARENT);
    //添加第一层
    ImageView mFirstView = new ImageView(context);
    mFirstView.setLayoutParams(layoutParams);
    mFirstView.setImageDrawable(mFirst);
    // clockwise true gives the first layer rorate_right and the second layer rorate_left; false
    // swaps them.
    firstAnimation = clockwise?AnimationUtils.loadAnimation(context, R.anim.rorate_right):AnimationUtils.loadAnimation(context, R.anim.rorate_left);
    // The attribute duration replaces the one the animation resource carries.
    firstAnimation.setDuration(duration);
    mFirstView.startAnimation(firstAnimation);
    addView(mFirstView);
    firstView = mFirstView;
    //添加第二层
    if(mSecond!=null){
        // The second layer exists only when its drawable attribute is set, so secondView and
        // secondAnimation stay null otherwise.
        ImageView mSecondView = new ImageView(context);
        mSecondView.setLayoutParams(layoutParams);
        mSecondView.setImageDrawable(mSecond);
        secondAnimation = clockwise?AnimationUtils.loadAnimation(context, R.anim.rorate_left):AnimationUtils.loadAnimation(context, R.anim.rorate_right);
        secondAnimation.setDuration(duration);
        mSecondView.startAnimation(secondAnimation);
        addView(mSecondView);
        secondView = mSecondView;
    }
    
    initialized = true;
  }
}
