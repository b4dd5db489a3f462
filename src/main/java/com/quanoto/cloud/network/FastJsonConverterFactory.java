package com.quanoto.cloud.network;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter using fastjson, like the okhttputils path: request bodies are written as
 * JSON (fastjson defaults, so null fields are left out) with "application/json; charset=UTF-8",
 * and responses are parsed into the declared type, e.g. ResponseBean&lt;UserInfo&gt;. A parsed
 * ResponseBean (or subclass) keeps the raw JSON through setJsonStr, because the force-update
 * path parses it again as UpdateForceData.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    String json = value.string();
                    Object result = JSON.parseObject(json, type);
                    if (result instanceof ResponseBean) {
                        ((ResponseBean<?>) result).setJsonStr(json);
                    }
                    return result;
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
            }
        };
    }
}
