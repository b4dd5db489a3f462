// Stand-in for the PostStringBuilder of the com.zhy okhttputils fork the app was built with:
// a POST whose body is a string of the given media type.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * {@code postString().tag(..).url(..).mediaType(..).content(..).build()}. Without a media type
 * the body is sent as "text/plain;charset=utf-8"; a null content is sent as an empty body.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");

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

    @Override
    public RequestCall build() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        RequestBody body = RequestBody.create(mediaType == null ? TEXT_PLAIN : mediaType,
                content == null ? "" : content);
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .post(body)
                .build();
        return new RequestCall(request);
    }
}
