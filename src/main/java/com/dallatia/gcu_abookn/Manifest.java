/*
 * Holds the app's C2D_MESSAGE permission name as a string constant for code to reference.
 */
package com.dallatia.gcu_abookn;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String C2D_MESSAGE = "com.dallatia.gcu_abookn.permission.C2D_MESSAGE";
    }
}
