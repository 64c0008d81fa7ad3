/*
 * Obtains the device's advertising ID and its limit-ad-tracking flag once, on a background task
 * that the first getInstance call starts. It first tries the Play Services client library up to
 * three times. It then falls back to binding the Play Services identifier service directly and
 * reading both values over raw Binder transactions. The result goes into a volatile field before a
 * latch is released, so getAdvertiserInfo callers block up to their timeout and then read whatever
 * value is there, which can be null.
 */
package app.ads;

import static com.zalnonex.logging.proto.StatEvent.Key.TIME;
import static com.zalnonex.logging.proto.StatEvent.Type.DEBUG;
import static com.zalnonex.logging.proto.StatEvent.Type.PROBLEM;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cmn.AppContext;
import cmn.BackgroundTask;

/** Fetches the advertiser ID and if the user opted out of ad tracking. */
public final class AdvertiserIdFetcher {
  /**
   * Immutable holder for the ID and the flag, built by both the library path and the Binder path.
   */
  static final class AdvertiserInfo {
    final String id;
    final boolean limitAdTracking;

    AdvertiserInfo(String id, boolean limitAdTracking) {
      this.id = id;
      this.limitAdTracking = limitAdTracking;
    }

    @Override
    public String toString() {
      return id + " " + limitAdTracking;
    }
  }

  /** Loads the info through the Google Play Services client library. */
  static final class AdvertiserIdLoader {

    static AdvertiserInfo loadInfo(Context context) throws IOException {
      try {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new AdvertiserInfo(info.getId(), info.isLimitAdTrackingEnabled());
      } catch (GooglePlayServicesRepairableException e) {
        // A repairable failure becomes an IOException, which the retry loop treats as transient
        // and retries after 500 ms. Unavailable Play Services becomes an unchecked exception,
        // which the loop treats as final.
        throw new IOException();
      } catch (GooglePlayServicesNotAvailableException e) {
        throw new IllegalStateException();
      }
    }
  }

  private static AdvertiserIdFetcher instance;
  /**
   * Counted down once, after advertiserInfo is assigned, so a thread returning from await sees the
   * final value.
   */
  final CountDownLatch readyLatch = new CountDownLatch(1);
  /**
   * Null until the background task finishes, and still null afterwards if both paths fail.
   */
  volatile AdvertiserInfo advertiserInfo;

  private AdvertiserIdFetcher() {
    new BackgroundTask<Void, Void>() {
      @Override
      public Void doInBackground() {
        Context context = AppContext.get();
        final long requestStarted = SystemClock.elapsedRealtime();

        AdvertiserInfo info = null;
        // With a debugger attached, the library attempts are skipped and only the direct Binder
        // path runs.
        if (!Debug.isDebuggerConnected()) {
          // Up to three attempts, and only an IOException leads to another try after a 500 ms
          // pause. The pause also follows the third failure, so three IOExceptions add 1.5 s of
          // sleeping.
          for (int i = 0; i < 3; i++) {
            try {
              info = AdvertiserIdLoader.loadInfo(context);
              break;
            } catch (IOException e) {
              // Try again
            } catch (Throwable e) {
              // Give up on any other error
              break;
            }

            try {
              // Wait before we try again
              Thread.sleep(500);
            } catch (InterruptedException e) {
              // An interrupt ends the retries early and falls through to the Binder path.
              break;
            }
          }
        }
        // Any exception from the fallback is swallowed, which leaves info null.
        if (info == null) {
          try {
            info = fetchAdvertiserInfo();
          } catch (Exception e) {
            // Ignore
          }
        }

        // Assigned before countDown, because releasing the latch is what lets waiting threads read
        // this field.
        advertiserInfo = info;
        readyLatch.countDown();

        // Logs the total elapsed milliseconds across all attempts, whether or not a value was
        // found.
        Logger.event(DEBUG, "AdvertiserId")
            .add(TIME, (int) (SystemClock.elapsedRealtime() - requestStarted))
            .send();
        return null;
      }
    }.execute(new Void[0]);
  }

  /**
   * Synchronized so that concurrent first calls create one instance and start the fetch only once.
   */
  static synchronized AdvertiserIdFetcher getInstance() {
    if (instance == null) {
      instance = new AdvertiserIdFetcher();
    }
    return instance;
  }

  /**
   * Returns when the fetch has finished or the timeout elapses, whichever comes first; if the
   * fetch is still running, the result is null. An interrupt is logged and the current value is
   * returned.
   */
  public AdvertiserInfo getAdvertiserInfo(int timeout, TimeUnit timeUnit) {
    try {
      readyLatch.await(timeout, timeUnit);
    } catch (InterruptedException e) {
      Logger.event(PROBLEM, "Getting advertiser ID timed out after " + timeout + " " + timeUnit).send();
    }
    return advertiserInfo;
  }

  private static String readAdvertisingId(IBinder binder) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      // The interface token must match what the service checks, and transaction code 1 replies
      // with the ID string; readException rethrows any exception the service wrote into the reply.
      data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
      binder.transact(1, data, reply, 0);
      reply.readException();
      return reply.readString();
    } finally {
      // Both parcels go back to the pool even when transact or readException throws.
      reply.recycle();
      data.recycle();
    }
  }

  private static boolean readLimitAdTracking(IBinder binder) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
      // Unlike the ID call, this writes an int argument before transacting with code 2; a non-zero
      // reply int is read as true.
      data.writeInt(1);
      binder.transact(2, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Direct-binding fallback. It must run off the main thread, because take blocks until
   * onServiceConnected, which Android delivers on the main thread.
   */
  AdvertiserInfo fetchAdvertiserInfo()
      throws PackageManager.NameNotFoundException, RemoteException, IOException, InterruptedException {
    Context context = AppContext.get();
    // This will throw if the Play Store is not installed
    context.getPackageManager().getPackageInfo("com.android.vending", 0);

    // Capacity one hands the single binder from the connection callback to the waiting thread.
    final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    ServiceConnection connection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        try {
          binderQueue.put(service);
        } catch (InterruptedException e) {
          // Ignore
        }
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
      }
    };

    Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
    intent.setPackage("com.google.android.gms");
    // False means no matching service was bound, so there is nothing to unbind.
    if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
      throw new IOException("Error connecting to Google Play Services");
    }

    try {
      // take has no timeout, so this waits as long as the connection takes to arrive.
      IBinder binder = binderQueue.take();
      String id = readAdvertisingId(binder);
      boolean limitAdTracking = readLimitAdTracking(binder);
      return new AdvertiserInfo(id, limitAdTracking);
    } finally {
      // Unbinds both on success and when reading either value fails.
      context.unbindService(connection);
    }
  }
}
