/*
 * Response wrapper carrying a VersionBean payload, Serializable so it can be put in a Bundle.
 */
package com.quanoto.cloud.app;

import com.quanoto.cloud.mine.bean.VersionBean;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.io.Serializable;

public class UpdateForceData extends ResponseBean<VersionBean>implements Serializable{
}
