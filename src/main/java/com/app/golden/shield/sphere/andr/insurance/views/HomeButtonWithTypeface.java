/*
 * Button matching ButtonWithTypeface in typeface, buttonColor text color and 5-pixel padding, but
 * drawn with the home_buttons_selector background. Each of the three constructors calls super and
 * then applies the same four setters, so XML or style values for these properties are replaced.
 * Keep the constructors identical when restyling.
 */
package com.app.golden.shield.sphere.andr.insurance.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.app.golden.shield.sphere.andr.insurance.MyApplication;
import com.app.golden.shield.sphere.andr.insurance.R;

public class HomeButtonWithTypeface extends AppCompatButton{

    public HomeButtonWithTypeface(Context context) {
        super(context);
        setTypeface(MyApplication.getFont(getContext()));
        setTextColor(ContextCompat.getColor(context,R.color.buttonColor));
        // The selector drawable is the only difference from ButtonWithTypeface; it picks its look
        // from view state such as pressed.
        setBackground(getResources().getDrawable(R.drawable.home_buttons_selector));
        // Set after the background, which may apply its own drawable padding.
        setPadding(5,5,5,5);
    }

    public HomeButtonWithTypeface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyApplication.getFont(getContext()));
        setTextColor(ContextCompat.getColor(context,R.color.buttonColor));
        setBackground(getResources().getDrawable(R.drawable.home_buttons_selector));
        setPadding(5,5,5,5);
    }

    public HomeButtonWithTypeface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(MyApplication.getFont(getContext()));
        setTextColor(ContextCompat.getColor(context,R.color.buttonColor));
        setBackground(getResources().getDrawable(R.drawable.home_buttons_selector));
        setPadding(5,5,5,5);
    }
}
