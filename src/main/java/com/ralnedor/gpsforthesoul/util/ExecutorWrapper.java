package com.ralnedor.gpsforthesoul.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared thread pool for background work such as thumbnail loading, a thread per processor.
 */
@Singleton
public class ExecutorWrapper extends ThreadPoolExecutor {

  private static final int THREADS = Runtime.getRuntime().availableProcessors();

  @Inject
  public ExecutorWrapper() {
    // Core and maximum are equal and the queue is unbounded, so extra tasks wait instead of being
    // rejected, and threads are never timed out.
    super(THREADS, THREADS, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
  }
}
