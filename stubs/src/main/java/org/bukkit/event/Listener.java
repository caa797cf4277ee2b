// Stand-in of the Bukkit API in stubs/, not the real one: a class whose methods handle events.
package org.bukkit.event;

public interface Listener {
}
