package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndroidEventBus's EventBus (org.simple.eventbus, not served here).
 * register() collects the object's @Subscriber methods (its class and superclasses); post(event, tag)
 * calls every registered method whose tag equals the post's tag (DEFAULT_TAG when none is given) and
 * whose parameter type accepts the event (a primitive parameter takes its boxed event; a method without
 * parameter takes every post of its tag), on the thread its mode asks for. A call that is still
 * pending when its object unregisters is dropped.
 */
public final class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus sDefault = new EventBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        for (Subscription s : subscriptions) {
            if (s.target == subscriber) {
                return;
            }
        }
        Set<String> seen = new HashSet<>();
        List<Subscription> found = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && !isPlatform(c.getName()); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber annotation = m.getAnnotation(Subscriber.class);
                Class<?>[] params = m.getParameterTypes();
                if (annotation == null || params.length > 1) {
                    continue;
                }
                // a method overridden in a subclass is called once, as the subclass wrote it
                if (!seen.add(m.getName() + Arrays.toString(params))) {
                    continue;
                }
                m.setAccessible(true);
                found.add(new Subscription(subscriber, m, annotation.tag(),
                        params.length == 0 ? null : boxed(params[0])));
            }
        }
        subscriptions.addAll(found);
    }

    public void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.target == subscriber) {
                subscriptions.remove(s);
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, String tag) {
        for (final Subscription s : subscriptions) {
            if (!s.tag.equals(tag) || (s.eventType != null && !s.eventType.isInstance(event))) {
                continue;
            }
            // ThreadMode.MAIN: always handed to the main looper, as the library does
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (subscriptions.contains(s)) {
                        s.invoke(event);
                    }
                }
            });
        }
    }

    /** Nothing registers for sticky events here, so a sticky post is delivered as a plain post. */
    public void postSticky(Object event, String tag) {
        post(event, tag);
    }

    private static boolean isPlatform(String className) {
        return className.startsWith("java.") || className.startsWith("javax.") || className.startsWith("android.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static final class Subscription {
        final Object target;
        final Method method;
        final String tag;
        final Class<?> eventType;

        Subscription(Object target, Method method, String tag, Class<?> eventType) {
            this.target = target;
            this.method = method;
            this.tag = tag;
            this.eventType = eventType;
        }

        void invoke(Object event) {
            try {
                if (eventType == null) {
                    method.invoke(target);
                } else {
                    method.invoke(target, event);
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
