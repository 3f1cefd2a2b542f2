/*
 * Holds the app's C2D_MESSAGE permission name as one constant string.
 */
package com.app.golden.shield.sphere.andr.insurance;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.app.golden.shield.sphere.andr.insurance.permission.C2D_MESSAGE";
    }
}
