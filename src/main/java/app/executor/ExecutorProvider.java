/*
 * Supplies the process-wide ExecutorFactory. The static default builds thread pools with equal
 * core and maximum sizes and an unbounded queue, and its idle threads, core ones included, end
 * after sixty seconds. Any other factory can be assigned to the volatile field, so a write in one
 * thread is seen when getExecutorInstance reads it from another.
 */
package app.executor;

import android.annotation.SuppressLint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorProvider {
    public static final ExecutorFactory defaultExecutor = new DefaultExecutorFactory();
    public static volatile ExecutorFactory executorInstance = ExecutorProvider.defaultExecutor;

    public static ExecutorFactory getExecutorInstance() {
        return executorInstance;
    }

    public static class DefaultExecutorFactory implements ExecutorFactory {
        public DefaultExecutorFactory() {}

        @Override
        public ExecutorService newExecutor(ThreadFactory factory, PowerMode mode) {
            return newPooledExecutor(1, factory, mode);
        }

        @SuppressLint("ThreadPoolCreation")
        public ExecutorService newPooledExecutor(int threads, ThreadFactory factory, PowerMode mode) {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads,
                    60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory);
            executor.allowCoreThreadTimeOut(true);
            // Wrapping hides the ThreadPoolExecutor, so callers cannot resize or reconfigure the
            // pool.
            return Executors.unconfigurableExecutorService(executor);
        }
    }
}
