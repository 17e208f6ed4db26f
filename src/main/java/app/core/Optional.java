/*
 * Base for Present and Absent; its constructor arguments are not stored.
 */
package app.core;

public abstract class Optional<T> {
    public Optional(boolean empty, kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }
}
