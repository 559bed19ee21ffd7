// Stand-in for android-bootstrap 1.x's BootstrapButton (the 2.x on Maven Central has another API):
// a plain Button whose type picks its colour (darker while pressed) and whose left icon is named
// in front of the text.
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class BootstrapButton extends Button {

    public BootstrapButton(Context context) {
        super(context);
        setBootstrapType("default");
    }

    public BootstrapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBootstrapType("default");
    }

    /** default, primary, success, info, warning or danger. */
    public void setBootstrapType(String type) {
        int color;
        if ("primary".equals(type)) {
            color = 0xff428bca;
        } else if ("success".equals(type)) {
            color = 0xff5cb85c;
        } else if ("info".equals(type)) {
            color = 0xff5bc0de;
        } else if ("warning".equals(type)) {
            color = 0xfff0ad4e;
        } else if ("danger".equals(type)) {
            color = 0xffd9534f;
        } else {
            color = 0xffe6e6e6;
        }
        StateListDrawable background = new StateListDrawable();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.HSVToColor(hsv)));
        background.addState(new int[0], new ColorDrawable(color));
        setBackgroundDrawable(background);
        setTextColor("default".equals(type) || type == null ? Color.BLACK : Color.WHITE);
    }

    /** Font Awesome icon name, e.g. fa-trash-o; there is no icon font, so it is not drawn. */
    public void setLeftIcon(String icon) {
    }
}
