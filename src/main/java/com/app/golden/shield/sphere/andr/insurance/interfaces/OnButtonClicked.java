/*
 * Callback that reports which button was clicked, by its view ID.
 */
package com.app.golden.shield.sphere.andr.insurance.interfaces;

public interface OnButtonClicked {
    void butoonClicked(int buttonId);
}
