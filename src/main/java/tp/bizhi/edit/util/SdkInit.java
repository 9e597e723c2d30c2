package tp.bizhi.edit.util;

import android.app.Application;

import l.f.i.p;

import tp.bizhi.edit.R;

/** Start-up settings of the outside services: the config server's address. */
public class SdkInit {

    public static void init(Application app) {
        p.setBaseUrl(app.getString(R.string.server_url));
    }
}
