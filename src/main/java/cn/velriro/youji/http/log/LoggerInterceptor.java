/*
 * Logs each request at error level under the given tag: method, URL, headers and any text-like
 * body. It then passes the request down the chain. When showResponse is set, it also logs the
 * status code, the final URL and up to 1 MiB of a text-like response body.
 */
package cn.velriro.youji.http.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and, when showResponse is set, its response. The response body is only
 * peeked, so the callback can still read it.
 */
public class LoggerInterceptor implements Interceptor {
    private String tag;
    private boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.e(tag, "request: " + request.method() + " " + request.url() + "\n" + request.headers());
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            // The body is written into a local buffer only to read it as text; the request passed
            // to proceed is the same object.
            body.writeTo(buffer);
            Log.e(tag, "request body: " + buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        if (showResponse) {
            Log.e(tag, "response: " + response.code() + " " + response.request().url());
            if (response.body() != null && isText(response.body().contentType())) {
                // peekBody copies at most 1024 * 1024 bytes, so a longer body is cut short in the
                // log while the response's own stream stays unread.
                Log.e(tag, "response body: " + response.peekBody(1024 * 1024).string());
            }
        }
        return response;
    }

    /**
     * Text-like means a top-level type of text, or a subtype containing json, xml, html or
     * x-www-form-urlencoded. For example, application/json passes, image/png does not, and a
     * missing type counts as not text.
     */
    private boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        String subtype = mediaType.subtype();
        return "text".equals(mediaType.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }
}
