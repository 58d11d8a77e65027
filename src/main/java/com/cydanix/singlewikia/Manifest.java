/*
 * Holds this app's permission name for receiving push messages as a string constant.
 */
package com.cydanix.singlewikia;

public final class Manifest {
    public static final class permission {
        /**
         * Receive push notification permission
         */
        public static final String C2D_MESSAGE = "com.cydanix.singlewikia.harrypotter.permission.C2D_MESSAGE";
    }
}
