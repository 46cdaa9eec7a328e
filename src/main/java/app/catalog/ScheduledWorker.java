/*
 * A Scheduler.Worker that runs tasks on its own scheduled executor made from the given thread
 * factory. Each task first passes through RxJavaPlugins.onSchedule, then is submitted now or after
 * its delay, and the resulting Future is attached so disposing the task can cancel it. Once
 * dispose or shutdown sets the volatile disposed flag, schedule hands back an empty disposable
 * instead of queuing.
 */
package app.catalog;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.ScheduledDirectTask;
import io.reactivex.internal.schedulers.ScheduledRunnable;
import io.reactivex.internal.schedulers.SchedulerPoolFactory;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ScheduledWorker extends Scheduler.Worker {
  public final ScheduledExecutorService executor;
  public volatile boolean disposed;
  public ScheduledWorker(ThreadFactory factory) {
    executor = SchedulerPoolFactory.create(factory);
  }

  @Override
  public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
    if (disposed) {
      return EmptyDisposable.INSTANCE;
    }
    return scheduleActual(run, delay, unit, null);
  }

  public ScheduledRunnable scheduleActual(Runnable run, long delayTime, TimeUnit unit, DisposableContainer parent) {
    run = RxJavaPlugins.onSchedule(run);

    ScheduledRunnable sr = new ScheduledRunnable(run, parent);

    // With a parent container, the task is registered first. If the container refuses it, the task
    // is returned without ever reaching the executor.
    if (parent != null) {
      if (!parent.add(sr)) {
        return sr;
      }
    }

    Future f;
    try {
      // A delay of zero or less submits the task at once; a positive delay uses the executor's
      // timer.
      if (delayTime <= 0) {
        f = executor.submit((Callable)sr);
      } else {
        f = executor.schedule((Callable)sr, delayTime, unit);
      }
      sr.setFuture(f);
    } catch (RejectedExecutionException ex) {
      // On rejection the task is removed from its container and the error goes to the plugin
      // handler. The task is still returned, with no Future attached.
      if (parent != null) {
        parent.delete(sr);
      }
      RxJavaPlugins.onError(ex);
    }

    return sr;
  }

  public Disposable scheduleDirect(Runnable run, long delayTime, TimeUnit unit) {

    run = RxJavaPlugins.onSchedule(run);

    ScheduledDirectTask task = new ScheduledDirectTask(run);

    Future f;
    try {
      if (delayTime <= 0) {
        f = executor.submit(task);
      } else {
        f = executor.schedule(task, delayTime, unit);
      }
      task.setFuture(f);
    } catch (RejectedExecutionException ex) {
      RxJavaPlugins.onError(ex);
      // Unlike scheduleActual, a rejected direct task yields an empty disposable.
      return EmptyDisposable.INSTANCE;
    }

    return task;
  }

  @Override
  public void dispose() {
    // dispose interrupts work through shutdownNow, while shutdown lets tasks already submitted
    // run. Whichever is called first takes effect, and later calls do nothing.
    if (!disposed) {
      disposed = true;
      executor.shutdownNow();
    }
  }

  public void shutdown() {
    if (!disposed) {
      disposed = true;
      executor.shutdown();
    }
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }
}
