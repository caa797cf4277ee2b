// Stand-in of the Bukkit API in stubs/, not the real one: the static entry to the stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static Player getPlayer(final String name) {
		return server.getPlayer(name);
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static CommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static boolean isPrimaryThread() {
		return server.isPrimaryThread();
	}

	public static boolean dispatchCommand(final CommandSender sender, final String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}

	public static int broadcast(final String message, final String permission) {
		return server.broadcast(message, permission);
	}

	public static BossBar createBossBar(final NamespacedKey key, final String title, final BarColor color, final BarStyle style, final BarFlag... flags) {
		// This ignores the key, color, style and flags and registers nothing. In Bukkit, a bar
		// created with a key is kept by the server and can be looked up by that key.
		return new BossBar(title);
	}
}
