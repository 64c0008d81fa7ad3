package app.ads;

import android.app.Activity;

import scm.enums.AdEvents;

final class ActivityStartFilter {
  boolean active;

  /**
   * A filter for activity started events that only accepts events whose activity class name and
   * fragment flag match.
   */
  static final class ClassNameFilter implements EngagementManager.EventFilter {
    private final String activityClassName;
    private final boolean fromFragment;

    ClassNameFilter(Activity activity, boolean fromFragment) {
      // Only the runtime class name is kept, so the filter holds no reference to the activity
      // itself.
      this.activityClassName = activity.getClass().getName();
      this.fromFragment = fromFragment;
    }

    @Override
    public final boolean accepts(AdEvents.Event event) {
      // The stored class name is used as the regex and the event's class name as the input, so a
      // name with regex metacharacters such as '$' in inner classes may not match itself.
      return this.fromFragment == event.getActivityStartedParams().fromFragment
          && this.activityClassName.matches(event.getActivityStartedParams().className);
    }
  }
}
