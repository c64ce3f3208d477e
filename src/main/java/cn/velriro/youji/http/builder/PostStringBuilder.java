/*
 * Collects the text and media type of a POST body on top of the shared builder settings. build
 * passes all of them, with url, tag, headers and id, to a PostStringRequest and returns the
 * RequestCall that request makes. A null media type becomes UTF-8 plain text there.
 */
package cn.velriro.youji.http.builder;

import cn.velriro.youji.http.request.PostStringRequest;
import cn.velriro.youji.http.request.RequestCall;

import java.util.Map;

import okhttp3.MediaType;

/**
 * Posts content as the request body with the given media type.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    /**
     * Replaces the whole params map rather than merging entries into any map set earlier.
     */
    public PostStringBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostStringRequest(url, tag, params, headers, content, mediaType, id).build();
    }
}
