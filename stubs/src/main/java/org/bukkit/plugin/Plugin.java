// Stand-in of the Bukkit API in stubs/, not the real one: a plug-in that the server has loaded.
package org.bukkit.plugin;

public interface Plugin {
}
