package app.http.api;

import app.base.http.error.ApiException;
import app.base.http.observer.BaseObserver;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclasses must implement onSuccess. onCodeError and onWarning do nothing unless overridden.
 * <p>
 * An answer is a BaseEntity (msg, ccc, body). A ccc other than 0 goes to onCodeError(ccc, msg).
 * For ccc 0 the raw text goes to onWarning first, for callbacks that read more of it than their
 * body; then the body, read as the type argument T, goes to onSuccess. A body that cannot be read
 * as T (the server list body for a String callback) reaches the callback through onWarning only.
 * A failed request, or an answer that is not a BaseEntity, goes to onError(ApiException).
 */
public abstract class HttpCallBack<T> extends BaseObserver<String> {

    private static final Gson GSON = new Gson();

    public final boolean showProgress;
    public final String tag;

    public HttpCallBack(boolean showProgress) {
        this.showProgress = showProgress;
        this.tag = "HttpCallBack";
    }

    // bit 0 of defaultsMask replaces showProgress with its default, true
    public HttpCallBack(boolean showProgress, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? true : showProgress);
    }


    /**
     * Bit 0 is set, so showProgress ends up true even though false is passed.
     */
    public HttpCallBack() {
        this(false, 1);
    }


    public abstract void onSuccess(T t);


    public void onCodeError(int code, String msg) {
    }


    @Override
    public void onError(ApiException ex) {

        // the message is built but not reported anywhere
        String errorInfo = "Error Code:" + (ex != null ? ex.code : null) + " Message:" + (ex != null ? ex.getMessage() : null);
    }

    public void onWarning(String msg) {

    }

    @Override
    public void onNext(String raw) {
        BaseEntity<T> entity;
        boolean bodyRead;
        try {
            entity = GSON.fromJson(raw, new BaseEntityType(entityType()));
            bodyRead = true;
        } catch (RuntimeException e) {
            // the body does not fit T: read the code and message alone
            try {
                entity = GSON.fromJson(raw, new BaseEntityType(JsonElement.class));
            } catch (RuntimeException e2) {
                onError(ApiException.from(e2));
                return;
            }
            bodyRead = false;
        }
        if (entity == null) {
            onError(new ApiException(ApiException.PARSE_ERROR, "Empty response"));
            return;
        }
        if (entity.getCcc() != 0) {
            onCodeError(entity.getCcc(), entity.getMsg());
            return;
        }
        onWarning(raw);
        if (bodyRead) {
            onSuccess(entity.getBody());
        }
    }

    /**
     * The type argument the subclass gives HttpCallBack; Object for a raw subclass.
     */
    private Type entityType() {
        Class<?> type = getClass();
        while (type.getSuperclass() != HttpCallBack.class) {
            type = type.getSuperclass();
        }
        Type superType = type.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (argument instanceof Class || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        return Object.class;
    }


    /**
     * Describes BaseEntity<entityType> to reflection-based code. getOwnerType reports no owner.
     */
    public final static class BaseEntityType implements ParameterizedType {

        public final Type entityType;

        public BaseEntityType(Type entityType) {
            this.entityType = entityType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{entityType};
        }

        @Override
        public Type getRawType() {
            return BaseEntity.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
