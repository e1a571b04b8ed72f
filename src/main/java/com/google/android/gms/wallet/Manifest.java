/*
 * Declares a single permission-name constant nested under a permission holder class.
 */
package com.google.android.gms.wallet;

public final class Manifest
{

    public static final class permission
    {

        public static final String C2D_MESSAGE = "com.example.app.permission.C2D_MESSAGE";
    }
}
