// Stand-in for Forge's IEventBus: listeners by event type, called in the order they came.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    void register(Class<?> subscriber);

    boolean post(Event event);

    static IEventBus create() {
        List<Class<?>> types = new ArrayList<>();
        List<Consumer<Event>> listeners = new ArrayList<>();
        return new IEventBus() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends Event> void addListener(Consumer<T> listener) {
                types.add(TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()));
                listeners.add(event -> listener.accept((T) event));
            }

            // Each public static @SubscribeEvent method listens for the type of its one parameter.
            @Override
            public void register(Class<?> subscriber) {
                for (Method method : subscriber.getMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                        types.add(method.getParameterTypes()[0]);
                        listeners.add(event -> invoke(method, event));
                    }
                }
            }

            @Override
            public boolean post(Event event) {
                // Every matching listener runs, even after an earlier one cancels the event, and
                // none has a priority; Forge sorts listeners by priority and skips cancelled
                // events for those that don't ask to receive them.
                for (int i = 0; i < listeners.size(); i++) {
                    if (types.get(i).isInstance(event)) {
                        listeners.get(i).accept(event);
                    }
                }
                return event.isCanceled();
            }
        };
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
