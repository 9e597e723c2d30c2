// Stand-in for the media picker library (not served): path text for the log.
package com.quexin.pickmedialib;

import java.io.File;

public class r {

    /** The path, marked when its folder does not exist yet. */
    public static String b(String path) {
        return new File(path).isDirectory() ? path : path + " (not created yet)";
    }
}
