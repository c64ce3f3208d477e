/*
 * Builds a POST body from params and an optional file list. With no files it is a URL-encoded form
 * of params. With files it is a multipart/form-data body holding params as plain parts plus one
 * part per file. Each file part gets a content type guessed from its filename through the JDK's
 * file-name map.
 */
package cn.velriro.youji.http.request;

import cn.velriro.youji.http.builder.PostFormBuilder;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A form body, or a multipart body when there are files.
 */
public class PostFormRequest extends OkHttpRequest {
    private List<PostFormBuilder.FileInput> files;

    public PostFormRequest(String url, Object tag, Map<String, String> params,
                           Map<String, String> headers, List<PostFormBuilder.FileInput> files, int id) {
        super(url, tag, params, headers, id);
        this.files = files;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A null list and an empty list both take the form branch; a null params map then gives an
        // empty form.
        if (files == null || files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // Files follow the plain params, one part each, in list order.
        for (PostFormBuilder.FileInput input : files) {
            RequestBody fileBody = RequestBody.create(guessMimeType(input.filename), input.file);
            // input.key is the form field name and input.filename the filename sent in that part's
            // Content-Disposition.
            builder.addFormDataPart(input.key, input.filename, fileBody);
        }
        return builder.build();
    }

    private MediaType guessMimeType(String path) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(path);
        // Names the file-name map does not know fall back to a generic binary type. For example, a
        // name ending in an unmapped extension gets application/octet-stream.
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }
}
