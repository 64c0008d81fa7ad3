/*
 * Maps integer IDs to listener objects so screens can report events using only the ID carried in
 * their arguments. register hands out IDs from an atomic counter, skipping -1, which means no
 * listener, and stores each entry inside a UI-thread runnable; dispatch also does its work in one.
 * Each entry records whether b and c have already been called, so each is called at most once. A
 * DISMISSED or CREATION_FAILED event removes the entry, after which further events for that ID are
 * logged as unknown.
 */
package app.ads;

import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

import cmn.ActivityUtil;
import cmn.Log2;

/** Class for maintaining ID-to-listener mapping. */
public class ListenerRegistry {
    private static final String logTag = "s";
    /**
     * Read and written only inside the runnables passed to ActivityUtil.runOnUiThread.
     */
    private static final SparseArray<ListenerEntry> listeners = new SparseArray<>();
    private static final AtomicInteger nextId = new AtomicInteger();

    /** Register a listener, and return the ID it will have been assigned. */
    public static int register(final com.appbrain.j listener) {
        if (listener == null) {
            // A null listener gets -1, which dispatch ignores.
            return -1;
        }
        int id;
        // Loops to skip -1 if the counter wraps past Integer.MAX_VALUE, since -1 means no
        // listener.
        do {
            id = nextId.incrementAndGet();
        } while (id == -1);
        final int finalId = id;
        ActivityUtil.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Message is built but not logged.
                new StringBuilder("Registering listener with ID ").append(finalId).append(".");
                listeners.put(finalId, new ListenerEntry(listener));
            }
        });
        // The ID is returned at once, before the runnable stores its entry.
        return id;
    }

    /** Event types. */
    public enum EventType {
        CREATED,
        CREATION_FAILED,
        DISMISSED,
        AD_CLICKED
    };

    /**
     * Dispatch a listener event type.
     *
     * @param eventType The event type.
     */
    public static void dispatch(final int listenerId, final EventType eventType) {
        if (listenerId == -1) {
            return;
        }
        ActivityUtil.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Message is built but not logged.
                new StringBuilder("Event type ").append(eventType).append(" for listener ID ")
                        .append(listenerId).append(".");
                ListenerEntry listenerEntry = listeners.get(listenerId);
                if (listenerEntry == null) {
                    // IDs already removed by DISMISSED or CREATION_FAILED also end up here.
                    Log2.error("Event listener ID unknown: " + eventType + " id " + listenerId);
                    return;
                }
                try {
                    switch (eventType) {
                        case CREATED:
                            // created ensures b is called at most once per entry.
                            if (!listenerEntry.created) {
                                listenerEntry.created = true;
                                listenerEntry.listener.b();
                            }
                            break;
                        case CREATION_FAILED:
                            try {
                                // After CREATED, a failure calls a with the clicked flag;
                                // otherwise a is called with ERROR. The entry is removed even if
                                // the call throws.
                                if (listenerEntry.created) {
                                    listenerEntry.listener.a(listenerEntry.clicked);
                                } else {
                                    listenerEntry.listener.a(com.appbrain.j.a_2.ERROR);
                                }
                            } finally {
                                listeners.remove(listenerId);
                            }
                            break;
                        case AD_CLICKED:
                            // clicked ensures c is called at most once, and it is later passed to
                            // a.
                            if (!listenerEntry.clicked) {
                                listenerEntry.clicked = true;
                                listenerEntry.listener.c();
                            }
                            break;
                        case DISMISSED:
                            try {
                                // Removal in finally happens even when a throws, so any later
                                // event for this ID is reported as unknown.
                                listenerEntry.listener.a(listenerEntry.clicked);
                            } finally {
                                listeners.remove(listenerId);
                            }
                            break;
                    }
                } catch (Throwable t) {
                    // Listener exceptions are printed and swallowed rather than propagated out of
                    // the runnable.
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds a listener with its created and clicked flags, which are changed only inside
     * dispatch's runnable.
     */
    static final class ListenerEntry {
        final com.appbrain.j listener;
        boolean created;
        boolean clicked;

        ListenerEntry(com.appbrain.j listener) {
            this.listener = listener;
        }
    }
}
