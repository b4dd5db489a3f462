// Stand-in for the ResponseBean of the com.zhy okhttputils fork the app was built with: the
// server's reply envelope {"code":..,"message":..,"data":..} plus the raw JSON it came from.
package com.zhy.http.okhttp.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Reply envelope shared by every endpoint. code 200 means success; see network.Code for the
 * others.
 */
public class ResponseBean<T> implements Serializable {

    public int code;

    public String message;

    public T data;

    /** The raw JSON this bean was parsed from, kept so it can be parsed again as a subclass. */
    private String jsonStr;

    public ResponseBean() {
    }

    /**
     * The type ResponseBean&lt;typeArguments[0]&gt; for fastjson, e.g. from the type arguments of
     * a ResponseCallback&lt;X&gt; subclass.
     */
    public static Type getType(Type[] typeArguments) {
        return new ParameterizedTypeImpl(typeArguments, null, ResponseBean.class);
    }

    @JSONField(serialize = false)
    public String getJsonStr() {
        return jsonStr;
    }

    @JSONField(deserialize = false)
    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }
}
