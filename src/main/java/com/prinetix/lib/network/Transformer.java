package com.prinetix.lib.network;

import com.dorlavan.entity.base.XBResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Observable transformers shared by the requests.
 */
public class Transformer {

    /**
     * Unwraps the response envelope: a success emits its data (which may be null), any other code
     * fails with a ServerException carrying the server's code and message.
     */
    public static <T> Observable.Transformer<XBResponse<T>, T> serverTransformer() {
        return new Observable.Transformer<XBResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<XBResponse<T>> observable) {
                return observable.flatMap(new Func1<XBResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(XBResponse<T> response) {
                        if (response == null) {
                            return Observable.error(new ServerException(ApiException.PARSE_ERROR, "数据为空"));
                        }
                        if (response.isSuccess()) {
                            return Observable.just(response.getData());
                        }
                        return Observable.error(new ServerException(response.getCode(), response.getMsg()));
                    }
                });
            }
        };
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    public static <T> Observable.Transformer<T, T> switchSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
