/*
 * Kotlin Function0 that serves as the synchronized lazy initializer for Singleton.lazyInstance.
 * Each invoke builds a new Singleton.
 */
package app.http.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreateInstance extends Lambda implements Function0 {

    public static final CreateInstance INSTANCE = new CreateInstance();

    @Override
    public Object invoke() {
        return new Singleton();
    }

    public CreateInstance() {
        super(0);
    }
}
