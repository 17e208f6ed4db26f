/*
 * Non-empty Optional that carries its value, which may itself be null.
 */
package app.core;

public final class Present<T> extends Optional<T> {
    public final T value;

    public Present(T t) {
        super(false, null);
        this.value = t;
    }
}
