// Stand-in of the Bukkit API in stubs/, not the real one: an event that a player causes.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEvent {
	private final Player player;

	public PlayerEvent(final Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
