// Stand-in for the filter library (not served): holds the application context.
package g.e.a.j.b;

import android.content.Context;

public class c {
    public static Context a;
}
