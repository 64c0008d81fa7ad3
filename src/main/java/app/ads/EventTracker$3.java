package app.ads;

import cmn.BackgroundTask;

/**
 * Sends the pending events in the background, then schedules the next wake-up.
 */
final class EventTracker$3 extends BackgroundTask {
  final EventTracker eventTracker;
  final long delay;
  final Runnable callback;

  EventTracker$3(EventTracker eventTracker, long delay, Runnable callbackFinal) {
    this.eventTracker = eventTracker;
    this.delay = delay;
    this.callback = callbackFinal;
  }

  @Override
  public Object doInBackground() {
    return eventTracker.sendPendingEvents();
  }

  @Override
  public void onPostExecute(Object result) {
    boolean actionsSent = (Boolean) result;
    long wakeUp = delay;
    long minWakeUp = 450000;
    // If sending failed, the next wake-up is made no later than 450 s, even when there was no
    // wake-up at all (-1) or a longer one.
    if (!actionsSent && (wakeUp < 0 || wakeUp > minWakeUp)) {
      wakeUp = minWakeUp;
    }
    JobAlarmScheduler.scheduleWakeup(wakeUp);
    // The callback runs after scheduling, whether or not the send succeeded.
    callback.run();
  }
}
