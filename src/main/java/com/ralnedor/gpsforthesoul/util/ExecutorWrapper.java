package com.ralnedor.gpsforthesoul.util;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared thread pool for background work such as thumbnail loading; every method is handed
 * to that pool.
 */
@Singleton
public class ExecutorWrapper implements ExecutorService {

  private final ExecutorService pool =
      Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

  @Inject
  public ExecutorWrapper() {
  }

  @Override public void execute(Runnable command) {
    pool.execute(command);
  }

  @Override public void shutdown() {
    pool.shutdown();
  }

  @Override public List<Runnable> shutdownNow() {
    return pool.shutdownNow();
  }

  @Override public boolean isShutdown() {
    return pool.isShutdown();
  }

  @Override public boolean isTerminated() {
    return pool.isTerminated();
  }

  @Override public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
    return pool.awaitTermination(timeout, unit);
  }

  @Override public <T> Future<T> submit(Callable<T> task) {
    return pool.submit(task);
  }

  @Override public <T> Future<T> submit(Runnable task, T result) {
    return pool.submit(task, result);
  }

  @Override public Future<?> submit(Runnable task) {
    return pool.submit(task);
  }

  @Override public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks)
      throws InterruptedException {
    return pool.invokeAll(tasks);
  }

  @Override public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout,
      TimeUnit unit) throws InterruptedException {
    return pool.invokeAll(tasks, timeout, unit);
  }

  @Override public <T> T invokeAny(Collection<? extends Callable<T>> tasks)
      throws InterruptedException, ExecutionException {
    return pool.invokeAny(tasks);
  }

  @Override public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    return pool.invokeAny(tasks, timeout, unit);
  }
}
