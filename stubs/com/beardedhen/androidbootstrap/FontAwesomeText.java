// Stand-in for android-bootstrap 1.x's FontAwesomeText (the 2.x on Maven Central has another API):
// a plain TextView. There is no icon font here, so an icon shows as a bullet.
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontAwesomeText extends TextView {

    public FontAwesomeText(Context context) {
        super(context);
    }

    public FontAwesomeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Font Awesome icon name, e.g. fa-trash-o. */
    public void setIcon(String icon) {
        setText("\u25cf");
    }

    /** Text size in the given unit (TypedValue.COMPLEX_UNIT_*). */
    public void a(int unit, float size) {
        setTextSize(unit, size);
    }
}
