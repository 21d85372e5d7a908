// Stand-in for kernal's plate recognition service: only the mode flag the app sets before opening the camera.
package com.kernal.plateid;

public class RecogService {

    /** True: recognise from the camera's video frames. */
    public static boolean recogModel;
}
