// Stand-in of the Bukkit API in stubs/, not the real one: a player whether online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	UUID getUniqueId();

	String getName();
}
