// Stand-in for a logging switch of an unserved library: keeps what it is given.
package g.c.a;

public class j_2 {
    public static boolean enabled;

    public static void g(boolean enabled) {
        j_2.enabled = enabled;
    }
}
