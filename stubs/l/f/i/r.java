// Stand-in for the HTTP request library (not served): a request whose JSON answer is parsed.
package l.f.i;

import io.reactivex.rxjava3.core.Observable;

public abstract class r {

    /** The answer parsed as type, fetched on the io thread. */
    public abstract <T> Observable<T> b(Class<T> type);
}
