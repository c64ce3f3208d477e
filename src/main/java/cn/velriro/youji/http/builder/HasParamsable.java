package cn.velriro.youji.http.builder;

import java.util.Map;

/**
 * Both return the base builder type here; the builders narrow it to their own type, so calls keep
 * chaining.
 */
public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);
    OkHttpRequestBuilder addParams(String key, String val);
}
