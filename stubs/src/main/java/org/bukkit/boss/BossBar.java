// Stand-in of the Bukkit API in stubs/, not the real one: a boss bar, which prints each player that it is shown to or taken from.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BossBar {
	private final List<Player> players = new ArrayList<>();
	private String title;
	private double progress;

	public BossBar(final String title) {
		this.title = title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setProgress(final double progress) {
		this.progress = progress;
	}

	public void addPlayer(final Player player) {
		if (!players.contains(player)) {
			players.add(player);
			Bukkit.getServer().print("[bossbar] " + title + " -> " + player.getName());
		}
	}

	public void removePlayer(final Player player) {
		if (players.remove(player)) {
			Bukkit.getServer().print("[bossbar] " + player.getName() + " removed");
		}
	}

	public void removeAll() {
		if (!players.isEmpty()) {
			players.clear();
			Bukkit.getServer().print("[bossbar] cleared");
		}
	}
}
