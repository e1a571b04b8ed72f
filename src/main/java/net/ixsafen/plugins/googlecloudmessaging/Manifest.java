/*
 * Holds one permission-name constant; changing it requires recompiling every caller.
 */
package net.ixsafen.plugins.googlecloudmessaging;

public final class Manifest
{

    public static final class permission
    {

        public static final String C2D_MESSAGE = "com.example.app.permission.C2D_MESSAGE";
    }
}
