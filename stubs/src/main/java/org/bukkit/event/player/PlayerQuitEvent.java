// Stand-in of the Bukkit API in stubs/, not the real one: a player quits.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
	public PlayerQuitEvent(final Player player) {
		super(player);
	}
}
