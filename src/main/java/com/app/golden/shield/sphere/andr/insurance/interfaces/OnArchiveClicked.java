/*
 * Callback that carries one archived order's details, from its order ID to its timestamp.
 */
package com.app.golden.shield.sphere.andr.insurance.interfaces;

public interface OnArchiveClicked {
    void butoonClicked(String orderId, String name, String email, String mobileNumber, String region, String timeStamp);
}
