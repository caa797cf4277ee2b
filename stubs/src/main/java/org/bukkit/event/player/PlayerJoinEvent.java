// Stand-in of the Bukkit API in stubs/, not the real one: a player joins.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
	public PlayerJoinEvent(final Player player) {
		super(player);
	}
}
