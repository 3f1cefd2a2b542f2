/*
 * Text view that applies the app-wide typeface and a text size read from the textViewSize
 * dimension resource. Each constructor does this after super, so any XML textSize is overridden.
 * The context argument passed to getFont is the same object getContext() returns.
 */
package com.app.golden.shield.sphere.andr.insurance.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.app.golden.shield.sphere.andr.insurance.MyApplication;
import com.app.golden.shield.sphere.andr.insurance.R;

public class TextViewWithTypeFace extends AppCompatTextView {

    public TextViewWithTypeFace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyApplication.getFont(context));
        // getDimension already converts the resource to pixels, so the unit must be PX. For a 14sp
        // dimen at scale 2 it returns 28; passing that as SP would double it to 56 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textViewSize));
    }

    public TextViewWithTypeFace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTypeface(MyApplication.getFont(context));
        setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.textViewSize));
    }

    public TextViewWithTypeFace(Context context) {
        super(context);

        setTypeface(MyApplication.getFont(context));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textViewSize));
    }
}
