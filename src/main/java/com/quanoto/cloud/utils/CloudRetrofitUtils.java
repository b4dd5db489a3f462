/*
 * Exposes one lazily built Retrofit service for the cloud API. That service reuses the OkHttpUtils
 * client, returns RxJava 2 types and parses with a fastjson converter. uploadUserCover wires one
 * call of it onto worker and main-thread schedulers.
 */
package com.quanoto.cloud.utils;

import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.config.CloudService;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.bean.ChangeCoverBean;
import com.quanoto.cloud.network.FastJsonConverterFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class CloudRetrofitUtils {
    private static CloudService cloudService;
    private static Retrofit retrofit;

    /**
     * The first call builds Retrofit and the service together. Later calls return the cached
     * service, so a change to BASE_CLOUD after that first call has no effect.
     */
    public static CloudService getService() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(InterfaceMethod.BASE_CLOUD)
                    .client(OkHttpUtils.getInstance().getOkHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .build();
            cloudService = retrofit.create(CloudService.class);
        }
        return cloudService;
    }


    public static void uploadUserCover(ChangeCoverBean changeCoverBean, Observer<ResponseBean<UserInfo>> observable) {
        // The request runs on the IO scheduler, and the observer receives results on the main
        // thread, so it can touch views.
        getService().uploadUserCover(changeCoverBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observable);
    }

}
