/*
 * Holds one permission-name string, matching every other Manifest's C2D_MESSAGE value.
 */
package com.ixsafen.NAME;

public final class Manifest
{

    public static final class permission
    {

        public static final String C2D_MESSAGE = "com.example.app.permission.C2D_MESSAGE";
    }
}
