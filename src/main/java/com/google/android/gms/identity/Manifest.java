/*
 * Exposes one permission name as a compile-time String constant for callers.
 */
package com.google.android.gms.identity;

public final class Manifest
{

    public static final class permission
    {

        public static final String C2D_MESSAGE = "com.example.app.permission.C2D_MESSAGE";
    }
}
