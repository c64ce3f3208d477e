/*
 * Holds the settings every request shares and fills an okhttp Request.Builder with url, tag and
 * headers as soon as it is constructed. Subclasses supply the body and the method. generateRequest
 * always calls buildRequestBody first and passes its result to buildRequest. build wraps this
 * object in a RequestCall, which calls generateRequest when it is executed.
 */
package cn.velriro.youji.http.request;

import cn.velriro.youji.http.callback.Callback;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Base of the requests: url, tag and headers go into the okhttp Request; subclasses give the
 * body and the method.
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params,
                            Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        builder.url(url).tag(tag);
        // Headers are added, not set, so each map entry becomes its own header line; a null map
        // adds none.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * The body is built fresh on each call and handed straight to the subclass's buildRequest.
     */
    public Request generateRequest(Callback callback) {
        return buildRequest(buildRequestBody());
    }

    public int getId() {
        return id;
    }
}
