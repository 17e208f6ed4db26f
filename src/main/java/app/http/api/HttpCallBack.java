package app.http.api;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.BaseEntity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclasses must implement onSuccess. onCodeError and onWarning do nothing unless overridden.
 */
public abstract class HttpCallBack<T> extends f.g.a.a.g.b.a<String> {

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
    public void e(f.g.a.a.g.d.a ex) {

        // the message is built but not reported anywhere
        String errorInfo = "Error Code:" + (ex != null ? ex.f : null) + " Message:" + (ex != null ? ex.g : null);
    }

    public void onWarning(String msg) {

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
