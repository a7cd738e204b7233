// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager): event handlers by reflection; defaults holds plugin.yml permission defaults.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.event.*;

public class PluginManager {
    public final Map<String, String> defaults = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    /**
     * Handlers run in registration order in this stub; Bukkit's EventPriority ordering and
     * ignoreCancelled are ignored here, as is the plugin argument.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getDeclaredMethods())
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                m.setAccessible(true);
                handlers.add(new Handler(listener, m));
            }
    }

    public void callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (ReflectiveOperationException e) {
                Throwable t = e instanceof InvocationTargetException i ? i.getCause() : e;
                Bukkit.getServer().print("! " + event.getClass().getSimpleName() + " failed in " + h.listener.getClass().getSimpleName() + "." + h.method.getName() + ": " + t);
                t.printStackTrace();
            }
        }
    }

    private record Handler(Listener listener, Method method) {}
}
