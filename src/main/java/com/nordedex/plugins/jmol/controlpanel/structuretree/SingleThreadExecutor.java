/*
 * Wraps a one-thread ThreadPoolExecutor and keeps its work queue, so pending tasks can be
 * inspected and pruned. newTaskFor wraps each submitted task in a QueuedTask that records the
 * task's class, which submit uses to drop pending duplicates. runLatest replaces the executor with
 * a fresh one on the same queue. The lifecycle methods pass through to whichever executor is
 * current at the time of the call.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executes tasks on a single background thread. Submitting a task drops queued tasks of the
 * same class, and the running task can be cancelled and replaced by a new one.
 */
public class SingleThreadExecutor extends AbstractExecutorService {

    /**
     * The same queue outlives executor replacements and also serves as the lock shared by submit
     * and runLatest.
     */
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    /**
     * The field is not final because runLatest replaces it.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, queue);

    SingleThreadExecutor() {
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }

    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }

    public boolean isTerminated() {
        return executor.isTerminated();
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }

    public List<Runnable> shutdownNow() {
        return executor.shutdownNow();
    }

    public void shutdown() {
        executor.shutdown();
    }

    @Override
    public Future<?> submit(Runnable task) {
        synchronized (queue) {
            // The iterator of LinkedBlockingQueue is weakly consistent, so removing entries inside
            // this loop does not throw ConcurrentModificationException.
            for (Runnable runnable : queue) {
                Class pendingTaskClass = ((QueuedTask) runnable).taskClass;
                Class taskClass = task.getClass();
                // Classes are matched by name, so classes with the same name from different class
                // loaders also count as the same.
                if (pendingTaskClass.getName().equals(taskClass.getName())) {
                    queue.remove(runnable);
                }
            }
            // AbstractExecutorService.submit wraps the task through newTaskFor and then calls
            // execute, so the queued entry is a QueuedTask.
            return submit(task, true);
        }
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new QueuedTask<T>(runnable, value);
    }

    /** A submitted task as it waits in the queue, knowing the class of the task it runs */
    private static class QueuedTask<T> extends FutureTask<T> {
        private final Class taskClass;

        QueuedTask(Runnable task, T value) {
            super(task, value);
            // The class of the wrapped runnable is stored because the queue only ever holds the
            // FutureTask wrapper.
            taskClass = task.getClass();
        }
    }

    public void runLatest(Runnable task) {
        synchronized (queue) {
            // shutdownNow interrupts the running task; clearing the queue afterwards keeps old
            // tasks off the new executor.
            executor.shutdownNow();
            queue.clear();

            executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, queue);
            executor.submit(task);
        }
    }
}
