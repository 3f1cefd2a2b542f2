/*
 * Text view that sets only the app-wide typeface from MyApplication.getFont after super in each
 * constructor, leaving text size and color to XML, style or theme.
 */
package com.app.golden.shield.sphere.andr.insurance.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.app.golden.shield.sphere.andr.insurance.MyApplication;

public class TextViewWithoutSize extends AppCompatTextView {

    public TextViewWithoutSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any typeface or textStyle from attrs is replaced here.
        setTypeface(MyApplication.getFont(context));
    }

    public TextViewWithoutSize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTypeface(MyApplication.getFont(context));
    }

    public TextViewWithoutSize(Context context) {
        super(context);

        setTypeface(MyApplication.getFont(context));
    }
}
