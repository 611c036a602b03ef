package cn.com.pritarel.myprinter.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background work. After shutdown the next execute starts a new pool.
 */
public class ThreadUtils {

    private static ExecutorService pool;

    public static synchronized void execute(Runnable task) {
        if (pool == null || pool.isShutdown()) {
            pool = Executors.newCachedThreadPool();
        }
        pool.execute(task);
    }

    /**
     * Runs task every period on its own executor, which the caller shuts down.
     */
    public static ScheduledThreadPoolExecutor schedule(Runnable task, long period, TimeUnit unit) {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.scheduleAtFixedRate(task, period, period, unit);
        return executor;
    }

    public static synchronized void shutdown() {
        if (pool != null) {
            pool.shutdown();
        }
    }
}
