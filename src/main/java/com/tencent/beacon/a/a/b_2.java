/*
 * Keeps a process-wide registry that maps integer event types both to listeners and to a history
 * of posted events. Each type has its own lock object, created on demand under a shared lock.
 * Registering, posting and clearing history all hold that per-type lock. b(event) stores a copy in
 * the history, then calls the type's listeners on the caller's thread. a(type, listener) adds a
 * listener and at once replays the stored history to it. a(event) passes the event, wrapped with
 * this registry, to a method outside this class instead of dispatching it here.
 */
package com.tencent.beacon.a.a;

import android.util.SparseArray;

import com.tencent.beacon.a.b.g;
import com.tencent.beacon.base.util.ELog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Dispatches events to listeners registered per event type. Posted events are
 * cached so that listeners registered later still receive them.
 */
public final class b_2 {

    /**
     * Guards only the creation of entries in e. It is held briefly and never while a listener
     * runs.
     */
    private final Object c = new Object();
    /**
     * Shared by all event types, so after one failure in any type, later failures in every type
     * are only printed.
     */
    private AtomicBoolean f = new AtomicBoolean(false);
    /**
     * volatile makes the double-checked creation in a() publish a fully built instance to other
     * threads.
     */
    private static volatile b_2 a;

    /**
     * Listeners per event type; each list is read and changed only while that type's lock is held.
     */
    private final SparseArray<List<d>> b = new SparseArray<>();
    /**
     * History of posted events per type, kept until a(type) removes it.
     */
    private final SparseArray<List<c>> d = new SparseArray<>();
    /**
     * Entries are never removed, so a type keeps the same lock object for the life of the process.
     */
    private final SparseArray<Object> e = new SparseArray<>();

    private b_2() {
    }

    public static b_2 a() {
        if (a == null) {
            synchronized (b_2.class) {
                if (a == null) {
                    a = new b_2();
                }
            }
        }
        return a;
    }

    // One lock object per event type
    private Object b(final int eventType) {
        // The shared lock makes two threads asking for a new type get the same object. Without it,
        // each thread could create its own lock and they would not exclude each other.
        synchronized (c) {
            Object typeLock = e.get(eventType);
            if (typeLock == null) {
                typeLock = new Object();
                e.put(eventType, typeLock);
            }
            return typeLock;
        }
    }

    private List<d> c(final int eventType) {
        List<d> listeners = b.get(eventType);
        // An empty list is treated like no list, so callers only need to check for null.
        if (listeners == null || listeners.isEmpty()) {
            return null;
        }
        return listeners;
    }

    /**
     * Runs on the caller's thread. b(event) already holds this type lock, and taking it again here
     * works because Java monitors are reentrant.
     */
    private void c(final c event) {
        d(event);
        final Object typeLock = b(event.a);
        synchronized (typeLock) {
            final List<d> listeners = c(event.a);
            if (listeners == null) {
                return;
            }
            // A listener that throws does not stop the loop; the next listener is still called.
            for (d listener : listeners) {
                try {
                    listener.a(event);
                } catch (final Throwable t) {
                    ELog.printStackTrace(t);
                    // only the first dispatch failure is reported
                    if (f.compareAndSet(false, true)) {
                        g.e().a(
                                "512",
                                "dispatchEvent error",
                                t);
                    }
                }
            }
        }
    }

    /**
     * The history gets a new object built from the event's a and b fields. Storing and dispatch
     * happen under one lock, so a listener registering at the same time gets the event either
     * through replay or through dispatch, not both.
     */
    public void b(final c event) {
        final int type = event.a;
        final Object typeLock = b(type);
        synchronized (typeLock) {
            c newEvent = new c(event.a, event.b);
            List<c> typeEvents = d.get(newEvent.a);
            if (typeEvents == null) {
                typeEvents = new ArrayList<>();
                d.put(newEvent.a, typeEvents);
            }
            typeEvents.add(newEvent);
            c(event);
        }
    }

    public void a(final int type, final d listener) {
        final Object typeLock = b(type);
        synchronized (typeLock) {
            List<d> listeners = b.get(type);
            if (listeners == null) {
                listeners = new ArrayList<>();
                b.put(type, listeners);
            }
            // A listener that is already registered is neither added again nor replayed to.
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
            // replay the cached events of this type to the new listener
            final List<c> typeEvents = d.get(type);
            if (typeEvents != null) {
                for (c event : typeEvents) {
                    try {
                        listener.a(event);
                    } catch (Throwable t) {
                        ELog.printStackTrace(t);
                    }
                }
                // For types 6 and 12 the history is dropped after this replay, so only the first
                // listener registered after those events receives them.
                if (type == 6 || type == 12) {
                    a(type);
                }
            }
        }
    }

    public void a(c event) {
        com.tencent.beacon.a.b.a_2.a().a(new a_2(this, event));
    }

    /**
     * Only the stored history is removed. Listeners stay registered, and later events are stored
     * again.
     */
    public void a(final int type) {
        final Object typeLock = b(type);
        synchronized (typeLock) {
            d.remove(type);
        }
    }

    // Called before each dispatch; does nothing.
    private void d(final c event) {
    }

}
