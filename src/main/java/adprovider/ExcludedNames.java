/*
 * Holds one process-wide instance whose names field is an AtomicReference to a set of strings; it
 * holds null until code stores a set.
 */
package adprovider;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Singleton holding a shared set of names.
 */
public final class ExcludedNames {
  private static final ExcludedNames instance = new ExcludedNames();

  AtomicReference<Set<String>> names = new AtomicReference<Set<String>>();

  private ExcludedNames() {
  }

  public static ExcludedNames getInstance() {
    return instance;
  }
}
