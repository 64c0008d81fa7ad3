/*
 * When run, asks the EngagementManager singleton to show content for the ACTIVITY_STARTED trigger,
 * limited to events matching this activity's class name that come from a fragment.
 */
package app.ads;

import android.app.Activity;

import scm.enums.AdEvents;

final class FragmentStartTask implements Runnable {
  final ActivityStartFilter filter;
  final Activity activity;

  FragmentStartTask(ActivityStartFilter filter, Activity activity) {
    this.filter = filter;
    this.activity = activity;
  }

  @Override
  public final void run() {
    EngagementManager.getInstance()
        .show(activity, AdEvents.Event.TriggerType.ACTIVITY_STARTED,
            new ActivityStartFilter.ClassNameFilter(activity, true));
  }
}
