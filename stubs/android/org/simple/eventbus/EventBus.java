// Stand-in for AndroidEventBus's EventBus (org.simple.eventbus), which can't be had here: a working bus.
// register() finds the object's @Subscriber methods (its class and superclasses) by reflection; post(event,
// tag) calls every registered method whose tag matches and whose parameter type accepts the event, on the
// main thread (at once when posted there, else through a Handler on the main Looper).
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventBus {
    static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final Map<Object, List<Receiver>> receivers = new IdentityHashMap<>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || receivers.containsKey(subscriber)) {
            return;
        }
        List<Receiver> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && !isPlatform(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                // a method a subclass overrides is called once, through the override
                if (s != null && m.getParameterTypes().length == 1
                        && seen.add(m.getName() + m.getParameterTypes()[0].getName())) {
                    m.setAccessible(true);
                    // This stub never reads the annotation's mode(), so every receiver runs on the
                    // main thread (see post). AndroidEventBus also honours its POST and ASYNC
                    // modes, which this stub's ThreadMode does not define.
                    list.add(new Receiver(subscriber, m, s.tag()));
                }
            }
        }
        receivers.put(subscriber, list);
    }

    public synchronized void unregister(Object subscriber) {
        List<Receiver> list = receivers.remove(subscriber);
        if (list != null) {
            for (Receiver r : list) {
                r.active = false;
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        final List<Receiver> matching = new ArrayList<>();
        synchronized (this) {
            for (List<Receiver> list : receivers.values()) {
                for (Receiver r : list) {
                    if (r.accepts(event, tag)) {
                        matching.add(r);
                    }
                }
            }
        }
        for (final Receiver r : matching) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.invoke(event);
            } else {
                mainHandler().post(() -> r.invoke(event));
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static boolean isPlatform(Class<?> c) {
        String n = c.getName();
        return n.startsWith("java.") || n.startsWith("android.");
    }

    private static Class<?> boxed(Class<?> t) {
        if (!t.isPrimitive()) {
            return t;
        }
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        return Character.class;
    }

    private static final class Receiver {
        final Object target;
        final Method method;
        final String tag;
        final Class<?> type;
        volatile boolean active = true;

        Receiver(Object target, Method method, String tag) {
            this.target = target;
            this.method = method;
            this.tag = tag;
            this.type = boxed(method.getParameterTypes()[0]);
        }

        boolean accepts(Object event, String postTag) {
            return tag.equals(postTag) && type.isInstance(event);
        }

        void invoke(Object event) {
            if (!active) {
                return;
            }
            try {
                method.invoke(target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
