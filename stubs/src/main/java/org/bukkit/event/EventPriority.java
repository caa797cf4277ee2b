// Stand-in of the Bukkit API in stubs/, not the real one: the priority of an event handler.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
