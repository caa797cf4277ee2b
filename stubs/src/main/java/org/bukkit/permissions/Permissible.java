// Stand-in of the Bukkit API in stubs/, not the real one: what has permissions.
package org.bukkit.permissions;

public interface Permissible {
	boolean hasPermission(String permission);
}
