// Stand-in of the Bukkit API in stubs/, not the real one: a task that runs on the server's clock.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	/**
	 * Ignores plugin and returns nothing; Bukkit returns a BukkitTask.
	 */
	public void runTask(final Plugin plugin) {
		Bukkit.getServer().schedule(this, 0, 0);
	}

	public void runTaskLater(final Plugin plugin, final long delay) {
		Bukkit.getServer().schedule(this, delay, 0);
	}

	public void runTaskTimer(final Plugin plugin, final long delay, final long period) {
		Bukkit.getServer().schedule(this, delay, period);
	}
}
