/*
 * Edit field like EditTextWithTypeFace but with no text size call. Each constructor sets only the
 * app-wide typeface and the editTextColor color after super. Text size therefore still comes from
 * XML, a style or theme defaults, while any XML text color is overridden.
 */
package com.app.golden.shield.sphere.andr.insurance.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.app.golden.shield.sphere.andr.insurance.MyApplication;
import com.app.golden.shield.sphere.andr.insurance.R;

public class EditTextWithoutSize extends AppCompatEditText {


    /**
     * Used when the view is inflated from layout XML. The attrs supply every attribute except the
     * forced typeface and color.
     */
    public EditTextWithoutSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyApplication.getFont(getContext()));
        setTextColor(ContextCompat.getColor(context, R.color.editTextColor));
    }

    public EditTextWithoutSize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTypeface(MyApplication.getFont(getContext()));
        setTextColor(ContextCompat.getColor(context, R.color.editTextColor));
    }

    public EditTextWithoutSize(Context context) {
        super(context);

        setTypeface(MyApplication.getFont(getContext()));
        setTextColor(ContextCompat.getColor(context, R.color.editTextColor));
    }
}
