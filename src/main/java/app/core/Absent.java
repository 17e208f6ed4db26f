/*
 * Empty Optional carrying no value; loadProfile uses its shared instance.
 */
package app.core;

public final class Absent extends Optional {
    public static final Absent instance = new Absent();

    public Absent() {
        super(true, null);
    }
}
