/*
 * Button that gets the app-wide typeface from MyApplication.getFont, the buttonColor text color,
 * the buttons_selector background and 5-pixel padding. Every constructor calls super and then runs
 * the same four setters, so these values replace any XML or style values for these properties.
 * Keep the three constructors in step when changing the look.
 */
package com.app.golden.shield.sphere.andr.insurance.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.app.golden.shield.sphere.andr.insurance.MyApplication;
import com.app.golden.shield.sphere.andr.insurance.R;

public class ButtonWithTypeface extends AppCompatButton{

    public ButtonWithTypeface(Context context) {
        super(context);
        setTypeface(MyApplication.getFont(getContext()));
        setTextColor(ContextCompat.getColor(context,R.color.buttonColor));
        setBackground(getResources().getDrawable(R.drawable.buttons_selector));
        // Padding is set after the background because setting a background can replace padding
        // with the drawable's own. The values are raw pixels, not dp.
        setPadding(5,5,5,5);
    }

    public ButtonWithTypeface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyApplication.getFont(getContext()));
        setTextColor(ContextCompat.getColor(context,R.color.buttonColor));
        setBackground(getResources().getDrawable(R.drawable.buttons_selector));
        setPadding(5,5,5,5);
    }

    public ButtonWithTypeface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(MyApplication.getFont(getContext()));
        setTextColor(ContextCompat.getColor(context,R.color.buttonColor));
        setBackground(getResources().getDrawable(R.drawable.buttons_selector));
        setPadding(5,5,5,5);
    }
}
