/*
 * Holds an index and a payload; run does nothing.
 */
package app.ui.misc;

public final class TaggedTask implements Runnable {

    public final int index;

    public Object payload;

    public TaggedTask(int index, Object payload) {
        this.index = index;
        this.payload = payload;
    }

    public TaggedTask(int index, Object payload, int mask) {
        // When the lowest mask bit is set, as with mask 3, index becomes -1, and payload is null.
        this.index = (mask & 1) != 0 ? -1 : index;
        this.payload = null;
    }


    @Override
    public void run() {

    }
}
