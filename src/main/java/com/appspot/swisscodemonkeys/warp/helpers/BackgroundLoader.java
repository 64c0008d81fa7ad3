package com.appspot.swisscodemonkeys.warp.helpers;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Simple primitive for a single background thread that has a FIFO queue of expensive computations that can initiate updates in the main thread. This
 * tries to prevent the situation that the main UI thread is blocked for too long.
 */
public final class BackgroundLoader {
  /**
   * Results are posted back to this handler, which is tied to the looper of the thread that built
   * the loader.
   */
  final Handler mainHandler;
  private final Handler workerHandler;

  public BackgroundLoader() {
    // The no-argument Handler constructor needs a looper on the calling thread, so this must run
    // on the UI thread or another looper thread.
    this(new Handler());
  }

  private BackgroundLoader(Handler handler) {
    HandlerThread workerThread;

    mainHandler = handler;

    // One worker thread runs tasks strictly in FIFO order; it is never quit here.
    workerThread = new HandlerThread("loader");
    workerThread.start();
    workerHandler = new Handler(workerThread.getLooper());
  }

  /**
   * bArgs is accepted but never passed on; compute takes no arguments.
   */
  public final <Result> void execute(final BackgroundTask<Result> bTask, Object... bArgs) {
    workerHandler.post(new Runnable() {
      @Override
      public final void run() {
        final Result result;
        // An exception from compute kills the worker thread, and onResult is then never called.
        result = bTask.compute();
        mainHandler.post(new Runnable() {
          @Override
          public final void run() {
            bTask.onResult(result);
          }
        });
      }
    });
  }

  public abstract static class BackgroundTask<Result> {
    /**
     * Compute the function in the background.
     */
    public abstract Result compute();

    /**
     * Called in the UI thread with the result.
     */
    public void onResult(Result result) {}
  }
}
