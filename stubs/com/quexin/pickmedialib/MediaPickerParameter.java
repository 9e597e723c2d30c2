// Stand-in for the media picker library (not served): what to pick, how many, and the request code.
package com.quexin.pickmedialib;

import java.io.Serializable;

public class MediaPickerParameter implements Serializable {
    static final int IMAGE = 0, AUDIO = 1, ALL = 2;
    int type = IMAGE;
    int min = 1;
    int max = 1;
    int requestCode;

    /** Pictures. */
    public void l() {
        type = IMAGE;
    }

    /** Audio. */
    public void n() {
        type = AUDIO;
    }

    /** Pictures, videos and audio. */
    public void d() {
        type = ALL;
    }

    public void j(int min) {
        this.min = min;
    }

    public void max(int max) {
        this.max = max;
    }

    public void m(int requestCode) {
        this.requestCode = requestCode;
    }
}
