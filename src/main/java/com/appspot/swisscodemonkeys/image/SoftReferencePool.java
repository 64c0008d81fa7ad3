/*
 * Keeps reusable objects behind soft references, so the garbage collector may reclaim idle ones.
 * Subclasses decide through isValid and canAcquire which entries are kept and which are handed
 * out.
 */
package com.appspot.swisscodemonkeys.image;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A pool of softly referenced objects for reuse. Entries that were garbage
 * collected or are no longer valid are dropped.
 */
public abstract class SoftReferencePool<T> {
  private final List<SoftReference<T>> entries = new ArrayList();

  public final int size() {
    return entries.size();
  }

  /**
   * Drops each cleared or invalid entry it passes, then removes and returns the first entry that
   * canAcquire accepts. Because canReuse returns false by default, this returns null unless a
   * subclass overrides canReuse or canAcquire.
   */
  public final T acquire(int width, int height, int key) {
    Iterator<SoftReference<T>> it = entries.iterator();
    while (it.hasNext()) {
      SoftReference<T> item = it.next();
      T t = item.get();
      if ((t != null) && (isValid(t))) {
        if (canAcquire(t, width, height, key)) {
          it.remove();
          return t;
        }
      } else {
        it.remove();
      }
    }
    return null;
  }

  public void onEvicted(T obj) {
  }

  public boolean canReuse(T obj, int width) {
    return false;
  }

  public boolean canAcquire(T obj, int width, int height, int key) {
    return canReuse(obj, width);
  }

  public final void clear() {
    for (SoftReference<T> item : entries) {
      T obj = item.get();
      if (obj != null) {
        onEvicted(obj);
      }
    }
    entries.clear();
  }

  public boolean isValid(T obj) {
    return true;
  }

  /**
   * Returns false only when obj is already in the pool. Invalid objects are refused but still
   * reported as true.
   */
  public final boolean release(T obj) {
    if (!isValid(obj)) {
      return true; // Invalid objects are not pooled.
    }

    Iterator<SoftReference<T>> it = entries.iterator();
    while (it.hasNext()) {
      SoftReference<T> item = it.next();
      T t = item.get();
      if ((t != null) && (isValid(t))) {
        if (t == obj) {
          return false; // Already in the pool.
        }
      } else {
        it.remove();
      }
    }

    // Caps the pool at 40 entries: once it is full, the list is emptied before the new entry is
    // added.
    if (entries.size() >= 40) {
      // Pool is full; start over.
      entries.clear();
    }

    entries.add(new SoftReference<T>(obj));
    return true;
  }
}
