// Stand-in for the HTTP request library (not served): a form POST to the configured server,
// made with OkHttp and read with Gson.
package l.f.i;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the form to base URL plus path on the io scheduler, fails on a non-2xx status and parses
 * the body with Gson.
 */
public class p extends r {
    private static String baseUrl = "";
    private static final OkHttpClient client = new OkHttpClient();
    private final String path;
    private final FormBody.Builder form = new FormBody.Builder();

    private p(String path) {
        this.path = path;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static p n(String path) {
        return new p(path);
    }

    public p d(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    @Override
    public <T> Observable<T> b(Class<T> type) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(baseUrl + path).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
