/*
 * Declares the package-scoped permission name C2D_MESSAGE as a string constant.
 */
package com.welrotra.sonalikapure;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.welrotra.sonalikapure.permission.C2D_MESSAGE";
    }
}
