/*
 * Provides a permission-name constant identical in value to the other Manifest classes.
 */
package com.google.android.gms.appstate;

public final class Manifest
{

    public static final class permission
    {

        public static final String C2D_MESSAGE = "com.example.app.permission.C2D_MESSAGE";
    }
}
