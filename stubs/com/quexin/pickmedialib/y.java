// Stand-in for the media picker library (not served): the result of one pick.
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class y {
    private final boolean picked;
    private final ArrayList<t> data;
    private final int requestCode;

    y(boolean picked, ArrayList<t> data, int requestCode) {
        this.picked = picked;
        this.data = data;
        this.requestCode = requestCode;
    }

    public boolean isPicked() {
        return picked;
    }

    public ArrayList<t> getResultData() {
        return data;
    }

    /** The request code given with MediaPickerParameter.m. */
    public int b() {
        return requestCode;
    }
}
