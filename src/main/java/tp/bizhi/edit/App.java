/*
 * Application subclass that stores itself in a static field during onCreate so getContext can
 * return it, installs MultiDex before onCreate, and runs a chain of library and SDK initialisers
 * at startup. getAlbumPath builds a folder path under the public Pictures directory, named after
 * the app.
 */
package tp.bizhi.edit;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.qmuiteam.qmui.arch.e_2;
import com.quexin.pickmedialib.r;
import com.umeng.commonsdk.UMConfigure;

import g.c.a.j_2;
import g.e.a.j.b.c;

import org.litepal.LitePal;

import tp.bizhi.edit.ad.AdConfig;
import tp.bizhi.edit.util.SdkInit;

public class App extends Application
{
    private static App instance;
    /**
     * Returns null until onCreate has stored the instance.
     */
    public static App getContext(){
        return instance;
    }

    public String getAlbumPath(){
        String path = Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(r.b(path));
        return path;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext so classes in secondary dex files can load before onCreate
        // uses them.
        MultiDex.install(this);
    }


    public void onCreate() {
        super.onCreate();
        instance=this;
        j_2.g(true);
        LitePal.initialize(this);
        e_2.d(this);

        SdkInit.init(this);
        c.a = this;
        UMConfigure.preInit(this, AdConfig.umengAppKey, getString(R.string.channel));
    }
}
