package app.base.http.observer;

import app.base.http.error.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The RxJava observer API calls are subscribed with: any failure reaches onError(ApiException)
 * with a code and message.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public final void onError(Throwable e) {
        onError(ApiException.from(e));
    }

    public abstract void onError(ApiException ex);

    @Override
    public void onComplete() {
    }

    /**
     * Stops the request; no callback follows.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
