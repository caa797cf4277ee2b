// Stand-in of the Bukkit API in stubs/, not the real one: the loaded plug-ins and their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	public final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

	public void registerEvents(final Listener listener, final Plugin plugin) {
		for (final Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(Map.entry(listener, method));
			}
		}
	}

	public Plugin getPlugin(final String name) {
		return plugins.get(name);
	}

	// Runs every handler whose parameter takes the event, in the order they were registered; one that throws is printed
	public void callEvent(final Object event) {
		for (final Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				}
				catch (InvocationTargetException e) {
					e.getCause().printStackTrace();
				}
				catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
