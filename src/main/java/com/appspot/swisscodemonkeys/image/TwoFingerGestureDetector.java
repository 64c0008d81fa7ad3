package com.appspot.swisscodemonkeys.image;

import android.content.Context;
import android.view.MotionEvent;

public final class TwoFingerGestureDetector {
  private final Context appContext;
  private final GestureListener listener;

  // Are we tracking a gesture?
  private boolean tracking;
  // Were we tracking a gesture, and was the gesture meaningful enough that we had an onBegin?
  private boolean transforming;

  /**
   * Receives begin, change and end events for a two-finger rotation.
   */
  public static interface GestureListener {
    /**
     * Called before any of the transform methods, to notify that a transform
     * gesture has been requested to start.
     * 
     * @param detector
     *          the detector which will detect the gesture.
     * @return true if the gesture should continue.
     */
    boolean onGestureBegin(TwoFingerGestureDetector detector);

    /**
     * Called every time a change in rotation is detected. 
     * 
     * @param detector
     *          the detector which detected the gesture.
     */
    void onGestureChanged(TwoFingerGestureDetector detector);

    /**
     * Called when the gesture has ended.
     */
    void onGestureEnd();
  }
  
  private float pressure;
  private float prevPressure;
  
  private long eventTime;

  /** The angle between the two pointers at the start of the gesture. */
  private float startAngle;

  /** The current angle between the two pointers. */
  private float angle;
  
  /** The previous angle between the two pointers. */
  private float prevAngle;
  
  /** The difference of angle for the current event. */
  public float deltaAngle;
  
  /** The focal point's x in px in View coordinates */
  public float focusX;
  
  /** The focal point's y in px in View coordinates */
  public float focusY;

  public TwoFingerGestureDetector(Context context, GestureListener listener) {
    appContext = context.getApplicationContext();
    this.listener = listener;
  }

  /**
   * Angle in radians of the line from the first to the second pointer, in the range -pi to pi.
   */
  private static float angleBetween(float x1, float y1, float x2, float y2) {
    float x = x2 - x1;
    float y = y2 - y1;
    return (float) Math.atan2(y, x);
  }

  private void stop() {
    tracking = false;
    if (transforming) {
      transforming = false;
      listener.onGestureEnd();
    }
  }

  /**
   * Must only be called while at least two pointers are down; getX(1) throws otherwise.
   */
  private void updateFromEvent(MotionEvent event) {
    float x1 = event.getX(0);
    float y1 = event.getY(0);
    float x2 = event.getX(1);
    float y2 = event.getY(1);

    prevAngle = angle;
    angle = angleBetween(x1, y1, x2, y2);
    // The delta jumps by about 2*pi when the angle crosses the -pi/pi boundary.
    deltaAngle = angle - prevAngle;

    focusX = (x1 + x2) / 2f;
    focusY = (y1 + y2) / 2f;
  }

  public final boolean handleTouch(MotionEvent event) {
    try {
      int action = event.getAction();
    
      // A gesture starts only on a second pointer going down.
      if (!tracking) {
        switch (action & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_POINTER_DOWN:
            startAngle =
                angleBetween(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            pressure = event.getPressure(0) + event.getPressure(1);
            eventTime = event.getEventTime();
            // Pressure is reset to 0, so the first move computes pressure/0, which is infinite and
            // passes the threshold, unless both pressures are 0.
            pressure = 0;

            updateFromEvent(event);

            tracking = true;
            // If the listener declines, tracking stays on but no change or end events are
            // delivered.
            transforming = listener.onGestureBegin(this);
            break;
        }
      } else {
        switch (action & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_POINTER_UP: {
            stop();

            int upPointerIndex =
                (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            // After one pointer lifts, the focus moves to the remaining pointer, index 0 or 1.
            int firstPointerIndex = (upPointerIndex == 0) ? 1 : 0;

            focusX = event.getX(firstPointerIndex);
            focusY = event.getY(firstPointerIndex);
            break;
          }
            
          case MotionEvent.ACTION_CANCEL: {
            stop();
            // onGestureEnd is called here even if the gesture was never accepted, and a second
            // time if it was, because stop already calls it.
            listener.onGestureEnd();
            break;
          }

          case MotionEvent.ACTION_MOVE: {
            if (transforming) {
              prevPressure = pressure;
              pressure = event.getPressure(0) + event.getPressure(1);
              // Moves are skipped when the combined pressure falls below two thirds of the
              // previous event, which filters out fingers that are lifting.
              if (pressure / prevPressure > .67f) {
                updateFromEvent(event);
                listener.onGestureChanged(this);
              }
            }
            break;
          }
        }
      }
    } catch (IllegalArgumentException e) {
      // Thrown by MotionEvent for an invalid pointer index.
      return false;
    }
    return true;
  }

  /**
   * No-op listener that accepts every gesture; subclass it to override only the needed methods.
   */
  public static class GestureListenerAdapter implements GestureListener {
    @Override
    public boolean onGestureBegin(TwoFingerGestureDetector detector) {
      return true;
    }

    @Override
    public void onGestureChanged(TwoFingerGestureDetector detector) {
    }

    @Override
    public void onGestureEnd() {
    }
  }
}
