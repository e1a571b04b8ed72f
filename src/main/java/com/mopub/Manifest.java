/*
 * Exposes a permission name as a constant; callers inline its value.
 */
package com.mopub;

public final class Manifest
{

    public static final class permission
    {

        public static final String C2D_MESSAGE = "com.example.app.permission.C2D_MESSAGE";
    }
}
