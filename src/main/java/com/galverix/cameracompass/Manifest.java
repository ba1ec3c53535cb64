/*
 * Holds permission names as string constants: a platform permission for controlling location
 * updates and an app-scoped maps-receive permission.
 */
package com.galverix.cameracompass;

public final class Manifest
{
    public static final class permission
    {
        public static final String CONTROL_LOCATION_UPDATES = "android.permission.CONTROL_LOCATION_UPDATES";
        
        public static final String MAPS_RECEIVE = "com.galverix.cameracompass.permission.MAPS_RECEIVE";
    }
}
