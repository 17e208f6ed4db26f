/*
 * When run, calls ConnectAdLoader.loadConnectFullscreenAd for the loader it was built with.
 */
package app.adloader;

public final class NextAdRunnable implements Runnable {
    public final ConnectAdLoader owner;

    public NextAdRunnable(ConnectAdLoader connectAdLoader) {
        this.owner = connectAdLoader;
    }

    @Override
    public final void run() {
        ConnectAdLoader.loadConnectFullscreenAd(this.owner);
    }
}
