package action;

/**
 * Runs work on a page's main thread; everything still queued is dropped when the page goes.
 */
public interface MessageHandler {

    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);

    void removeCallbacks(Runnable runnable);

    void removeAllCallbacks();
}
