/*
 * Runs MessageHandler posts on the main looper of the page given at construction, passing each
 * call straight to one Handler.
 */
package cn.com.pritarel.myprinter.commons.base;

import android.app.Activity;
import android.os.Handler;

import action.MessageHandler;

/**
 * A page's MessageHandler on the page's main thread.
 */
public class ActivityMessageHandler implements MessageHandler {

    private final Handler handler;

    public ActivityMessageHandler(Activity activity) {
        // Built on getMainLooper, so runnables posted from any thread run on the main thread.
        this.handler = new Handler(activity.getMainLooper());
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public void removeAllCallbacks() {
        // A null token removes every pending callback and message of this handler, not only
        // runnables posted through post.
        handler.removeCallbacksAndMessages(null);
    }
}
