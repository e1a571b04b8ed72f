/*
 * Provides one permission-name String constant through a nested permission class.
 */
package com.vungle.mediation;

public final class Manifest
{

    public static final class permission
    {

        public static final String C2D_MESSAGE = "com.example.app.permission.C2D_MESSAGE";
    }
}
