// Stand-in for the media picker library (not served): one picked file.
package com.quexin.pickmedialib;

public class t {
    private final String path;

    t(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
