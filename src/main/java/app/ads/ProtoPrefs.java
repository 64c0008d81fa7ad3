/*
 * Provides List and Map implementations whose contents are mirrored to one preferences string,
 * with one Base64-encoded proto per line. Each collection loads lazily on its first method call,
 * parsing the stored string and skipping blank or undecodable lines. Every mutating call rewrites
 * the whole string through Tasks.apply. ProtoList keeps at most 32 entries and drops from the
 * front, and ProtoMap stores each entry as a key, a space and the encoded value. Neither class
 * locks, so shared use across threads needs outside synchronization.
 */
package app.ads;

import android.util.Base64;

import com.google.a.v;
import com.google.a.y;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import cmn.Log2;
import cmn.Tasks;

/**
 * Lists and maps of protos kept in the shared preferences as Base64 lines.
 */
final class ProtoPrefs {

  /**
   * Returns null for blank input and for any decode or parse failure, logging only the failures,
   * so callers skip bad lines instead of failing. encodedProto must not be null, since trim is
   * called on it.
   */
  static <T> T parseProto(y<T> parser, String encodedProto) {
    if (encodedProto.trim().isEmpty()) {
      return null;
    }
    try {
      final byte[] data = Base64.decode(encodedProto, Base64.NO_WRAP);
      return parser.a(data);
    } catch (Exception e) {
      Log2.warning("Couldn't decode proto in preflist " + e.getMessage());
      return null;
    }
  }

  static final class ProtoList<V extends v> implements List<V> {
    private final String prefKey;
    private final y<V> parser;
    private final int maxSize;
    /**
     * Stays null until the first call; every public method calls load first so the list is never
     * read before it exists.
     */
    private List<V> items;

    ProtoList(String prefKey, y<V> parser) {
      this.prefKey = prefKey;
      this.parser = parser;
      maxSize = 32;
    }

    private void load() {
      if (items == null) {
        items = new ArrayList<V>();
        AdConfig2.Loader.ensureLoaded();
        final String itemsCsv = AdConfig2.prefs().getString(prefKey, "");
        // An empty preference splits into a single blank line, which parseProto turns into null,
        // so it yields an empty list.
        for (String itemData : itemsCsv.split("\n")) {
          V value = parseProto(parser, itemData);
          if (value != null) {
            items.add(value);
          }
        }
        // A stored string with too many entries is trimmed in memory here but is not written back
        // until the next mutating call.
        enforceLimit("init");
      }
    }

    // Trims the list by removing entries once it grows past maxSize.
    private void enforceLimit(String op) {
      if (items.size() > maxSize) {
        Log2.warning("Collection size was " + items.size() + ", > " + maxSize
            + " @" + op);
        items.size();
        // Removes entries from the front, so the oldest go first and exactly maxSize remain.
        while (items.size() > maxSize) {
          items.remove(0);
        }
      }
    }

    /**
     * Rewrites the full list every time, so each save costs time in proportion to the list size.
     */
    private void save() {
      StringBuilder sb = new StringBuilder();
      for (V value : items) {
        if (sb.length() > 0) {
          sb.append("\n");
        }
        final byte[] bytes = value.G();
        sb.append(Base64.encodeToString(bytes, Base64.NO_WRAP));
      }
      AdConfig2.Loader.ensureLoaded();
      Tasks.apply(AdConfig2.prefs().edit().putString(prefKey, sb.toString()));
    }


    /**
     * On a full list, add(0, x) inserts x at the front and enforceLimit removes it straight away,
     * so the saved list does not change.
     */
    @Override
    public final void add(int location, V object) {
      load();
      items.add(location, object);
      enforceLimit("add_index");
      save();
    }

    @Override
    public final boolean add(V object) {
      load();
      final boolean changed = items.add(object);
      enforceLimit("add");
      save();
      return changed;
    }

    @Override
    public final boolean addAll(int location, Collection<? extends V> objects) {
      load();
      final boolean changed = items.addAll(location, objects);
      // Unlike single add, the addAll methods limit and save only when something was added.
      if (changed) {
        enforceLimit("addAll");
        save();
      }
      return changed;
    }

    @Override
    public final boolean addAll(Collection<? extends V> objects) {
      load();
      final boolean changed = items.addAll(objects);
      if (changed) {
        enforceLimit("addAll");
        save();
      }
      return changed;
    }

    /**
     * Saves an empty string, which loads back as an empty list.
     */
    @Override
    public final void clear() {
      load();
      items.clear();
      save();
    }

    @Override
    public final boolean contains(Object object) {
      load();
      return items.contains(object);
    }

    @Override
    public final boolean containsAll(Collection<?> objects) {
      load();
      return items.containsAll(objects);
    }

    @Override
    public final V get(int location) {
      load();
      return items.get(location);
    }

    @Override
    public final int indexOf(Object object) {
      load();
      return items.indexOf(object);
    }

    @Override
    public final boolean isEmpty() {
      load();
      return items.isEmpty();
    }

    /**
     * Iterators, list iterators and sublists change the in-memory list directly. Changes made
     * through them are saved only on the next mutating call on this list.
     */
    @Override
    public final Iterator<V> iterator() {
      load();
      return items.iterator();
    }

    @Override
    public final int lastIndexOf(Object object) {
      load();
      return items.lastIndexOf(object);
    }

    @Override
    public final ListIterator<V> listIterator() {
      load();
      return items.listIterator();
    }

    @Override
    public final ListIterator<V> listIterator(int location) {
      load();
      return items.listIterator(location);
    }

    /**
     * Saves even though nothing else changed, and throws before saving if the index is out of
     * range.
     */
    @Override
    public final V remove(int location) {
      load();
      final V oldValue = items.remove(location);
      save();
      return oldValue;
    }

    @Override
    public final boolean remove(Object object) {
      load();
      final boolean changed = items.remove(object);
      if (changed) {
        save();
      }
      return changed;
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
      load();
      final boolean changed = items.removeAll(collection);
      if (changed) {
        save();
      }
      return changed;
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
      load();
      final boolean changed = items.retainAll(collection);
      if (changed) {
        save();
      }
      return changed;
    }

    @Override
    public final V set(int location, V object) {
      load();
      V oldValue = items.set(location, object);
      save();
      return oldValue;
    }

    @Override
    public final int size() {
      load();
      return items.size();
    }

    @Override
    public final List<V> subList(int start, int end) {
      load();
      return items.subList(start, end);
    }

    @Override
    public final Object[] toArray() {
      load();
      return items.toArray();
    }

    @Override
    public final <T> T[] toArray(T[] array) {
      load();
      @SuppressWarnings("SuspiciousToArrayCall")
      T[] newArray = items.toArray(array);
      return newArray;
    }
  }

  /**
   * Unlike ProtoList, this map has no size limit.
   */
  static final class ProtoMap<V extends v> implements Map<String, V> {
    private final String prefKey;
    private final y<V> parser;
    private Map<String, V> map;

    ProtoMap(String prefKey, y<V> parser) {
      this.prefKey = prefKey;
      this.parser = parser;
    }

    /**
     * Keys must not contain a space or a newline, because each line is split at its first space
     * and the lines are split at newlines.
     */
    private void load() {
      if (map == null) {
        map = new HashMap<String, V>();
        AdConfig2.Loader.ensureLoaded();
        final String mapPrefValue = AdConfig2.prefs().getString(prefKey, "");

        for (String itemData : mapPrefValue.split("\n")) {
          // For a line of the form key, space, value, the key is the part before the first space.
          // Lines without a space, with an empty key or with an undecodable value are dropped.
          final String[] parts = itemData.split(" ", 2);
          if (parts.length == 2) {
            final String key = parts[0];
            final V value = parseProto(parser, parts[1]);
            if (key.length() > 0 && value != null) {
              map.put(parts[0], value);
            }
          }
        }
      }
    }

    private void save() {
      StringBuilder sb = new StringBuilder();
      // HashMap order is unspecified, so the line order in the saved string can change between
      // saves.
      for (Entry<String, V> entry : map.entrySet()) {
        if (sb.length() > 0) {
          sb.append("\n");
        }
        sb.append(entry.getKey());
        sb.append(" ");
        sb.append(Base64.encodeToString(entry.getValue().G(), Base64.NO_WRAP));
      }
      AdConfig2.Loader.ensureLoaded();
      Tasks.apply(AdConfig2.prefs().edit().putString(prefKey, sb.toString()));
    }

    @Override
    public final void clear() {
      load();
      map.clear();
      save();
    }

    @Override
    public final boolean containsKey(Object object) {
      load();
      return map.containsKey(object);
    }

    @Override
    public final boolean containsValue(Object object) {
      load();
      return map.containsValue(object);
    }

    /**
     * The returned entry, key and value views change the in-memory map directly without saving.
     */
    @Override
    public final Set<Entry<String, V>> entrySet() {
      load();
      return map.entrySet();
    }

    @Override
    public final V get(Object object) {
      load();
      return map.get(object);
    }

    @Override
    public final boolean isEmpty() {
      load();
      return map.isEmpty();
    }

    @Override
    public final Set<String> keySet() {
      load();
      return map.keySet();
    }

    @Override
    public final V put(String key, V value) {
      load();
      final V ret = map.put(key, value);
      save();
      return ret;
    }

    @Override
    public final void putAll(Map<? extends String, ? extends V> arg) {
      load();
      map.putAll(arg);
      save();
    }

    /**
     * Saves even when the key was absent.
     */
    @Override
    public final V remove(Object object) {
      load();
      final V ret = map.remove(object);
      save();
      return ret;
    }

    @Override
    public final int size() {
      load();
      return map.size();
    }

    @Override
    public final Collection<V> values() {
      load();
      return map.values();
    }
  }
}
