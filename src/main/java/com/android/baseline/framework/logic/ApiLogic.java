/*
 * Base for API logic objects. The constructor gets a Retrofit instance for the subclass's base URL
 * and optional custom OkHttpClient. createService builds interface proxies from that instance.
 * subscribeRequest runs an Observable and posts each emitted value, or a failure result, to the
 * EventBus as a message tagged with the caller's what code.
 */
package com.android.baseline.framework.logic;

import com.android.baseline.framework.logic.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * api网络请求父类
 */

public abstract class ApiLogic extends BaseLogic{

    // baseUrl
    protected abstract String baseUrl();

    // 接口适配器
    protected Retrofit retrofit;

    // 是否需要自定义okhttp
    protected OkHttpClient client() { return null; }

    public ApiLogic(Object listener) {
        super(listener);
        // baseUrl() and client() are overrides called from the superclass constructor, so they run
        // before subclass field initializers and must not depend on those fields.
        retrofit = RetrofitManager.getInstance().getRetrofit(baseUrl(), client());
    }

    /**
     * 创建methodService
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T createService(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    /**
     * 网络请求
     * @param observable
     * @param what
     */
    public void subscribeRequest(Observable observable, final int what) {
        // Work runs on the IO scheduler and results are observed on the Android main thread, so
        // sendMessage and the EventBus post happen on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object result) {
                        sendMessage(what, result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures use the same what code as successes; receivers tell them apart
                        // by an InfoResult built with "-1" that carries the throwable as its data.
                        InfoResult result = new InfoResult("-1");
                        result.setData(e);
                        sendMessage(what, result);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
