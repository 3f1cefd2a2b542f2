/*
 * Edit field that gets the app-wide typeface from MyApplication.getFont, the editTextColor text
 * color and a fixed 16 sp text size, whichever constructor creates it. The setters run after
 * super, so they override textColor and textSize given in XML or a style. The three constructors
 * must stay alike.
 */
package com.app.golden.shield.sphere.andr.insurance.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.app.golden.shield.sphere.andr.insurance.MyApplication;
import com.app.golden.shield.sphere.andr.insurance.R;

public class EditTextWithTypeFace extends AppCompatEditText {


    public EditTextWithTypeFace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyApplication.getFont(getContext()));
        setTextColor(ContextCompat.getColor(context, R.color.editTextColor));
        // Scaled pixels follow the user's font-size setting, so the drawn height can differ
        // between devices even though the number is fixed.
        setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
    }

    public EditTextWithTypeFace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTypeface(MyApplication.getFont(getContext()));
        setTextColor(ContextCompat.getColor(context, R.color.editTextColor));
        setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
    }

    public EditTextWithTypeFace(Context context) {
        super(context);

        setTypeface(MyApplication.getFont(getContext()));
        setTextColor(ContextCompat.getColor(context, R.color.editTextColor));
        setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
    }
}
