package com.renrato.gosell.rx;

import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFunctions {

    /** Runs the call on the io scheduler and delivers its result on the Android main thread. */
    public static <T> SingleTransformer<T, T> applyIOSchedulersSingle() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
