/*
 * Lazily created singleton around the default EventBus that posts events off the caller's thread.
 * Each post builds the event's Message on an RxJava io thread, then hands it to EventBus on the
 * Android main thread. Subscribers receive a Message whose what and obj come from the event.
 */
package com.android.baseline.messaging;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BusPublisher {

    private static BusPublisher instance;
    EventBus eventBus;

    private BusPublisher() {
        eventBus = EventBus.getDefault();
    }

    public static synchronized BusPublisher getInstance() {
        if (instance == null) {
            instance = new BusPublisher();
        }
        return instance;
    }

    public void post(final BusEvent event) {
        // toMessage runs inside subscribe, so it executes on the io scheduler, not on the thread
        // that calls post.
        Observable.create(new ObservableOnSubscribe<Message>() {
            @Override
            public void subscribe(ObservableEmitter<Message> emitter) {
                Message msg = event.toMessage();
                emitter.onNext(msg);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Message>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Message value) {
                eventBus.post(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void unregister(Object object) {
        // An object that was never registered is skipped, so callers need not track whether it
        // was.
        boolean isRegistered = eventBus.isRegistered(object);
        if (isRegistered)
            eventBus.unregister(object);
    }
}
