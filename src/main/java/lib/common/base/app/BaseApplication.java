package lib.common.base.app;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Base of the app's Application: keeps the running instance for code that has no context of its
 * own, opens the key-value stores, and hands errors that reach no observer to reportError.
 */
public abstract class BaseApplication extends Application {

    public static BaseApplication baseInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        baseInstance = this;
        MMKV.initialize(this);
        // An error after an observer is disposed (a request cancelled on the way) has nowhere to
        // go; RxJava would otherwise rethrow it on the thread it happened on.
        RxJavaPlugins.setErrorHandler(this::reportError);
    }

    /**
     * Reports an error that has no caller to handle it. Does nothing unless overridden.
     */
    public void reportError(Throwable cause) {
    }
}
