package com.norrito.biaoqing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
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
    // Attributes are read by index as used below: 0 first drawable, 1 duration, 2 second drawable,
    // 3 direction flag.
    TypedArray localTypedArray = context.obtainStyledAttributes(attrs, R.styleable.Loading);
    Drawable mFirst = localTypedArray.getDrawable(0);
    Drawable mSecond = localTypedArray.getDrawable(2);
    // The animation duration defaults to 1000 ms when the attribute is absent.
    Integer durTime = Integer.valueOf(localTypedArray.getInteger(1, 1000));
    // When true (the default), the first layer uses rorate_right and the second rorate_left. False
    // swaps them, so the two layers never share an animation.
    boolean droid = localTypedArray.getBoolean(3, true);
    localTypedArray.recycle();
    // 17 is Gravity.CENTER.
    setGravity(17);
    // -2 is WRAP_CONTENT. Both layers share these params, so they sit centred on top of each
    // other.
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams.addRule(CENTER_IN_PARENT);
    //添加第一层
    ImageView mFirstView = new ImageView(context);
    mFirstView.setLayoutParams(localLayoutParams);
    mFirstView.setImageDrawable(mFirst);
    firstAnimation = droid?AnimationUtils.loadAnimation(context, R.anim.rorate_right):AnimationUtils.loadAnimation(context, R.anim.rorate_left);
    firstAnimation.setDuration(durTime.intValue());
    mFirstView.startAnimation(firstAnimation);
    addView(mFirstView);
    firstView = mFirstView;
    //添加第二层
    if(mSecond!=null){
        ImageView mSecondView = new ImageView(context);
        mSecondView.setLayoutParams(localLayoutParams);
        mSecondView.setImageDrawable(mSecond);
        secondAnimation = droid?AnimationUtils.loadAnimation(context, R.anim.rorate_left):AnimationUtils.loadAnimation(context, R.anim.rorate_right);
        secondAnimation.setDuration(durTime.intValue());
        mSecondView.startAnimation(secondAnimation);
        addView(mSecondView);
        secondView = mSecondView;
    }
    
    initialized = true;
  }
}
