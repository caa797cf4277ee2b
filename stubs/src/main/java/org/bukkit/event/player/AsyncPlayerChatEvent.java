// Stand-in of the Bukkit API in stubs/, not the real one: a player says something in chat.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {
	private final String message;

	public AsyncPlayerChatEvent(final Player player, final String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
