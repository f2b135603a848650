package com.hp.systinet.lang.thread;

/**
 * Stand-in for the server's runnable wrapper: runs the task with the context class loader of the thread
 * that created the wrapper.
 */
public class ClassLoaderSettingRunnable implements Runnable {

    private final Runnable task;
    private final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

    public ClassLoaderSettingRunnable(Runnable task) {
        this.task = task;
    }

    public void run() {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(classLoader);
        try {
            task.run();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
