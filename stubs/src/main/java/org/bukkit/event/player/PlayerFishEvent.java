// Stand-in of the Bukkit API in stubs/, not the real one: a player fishes something up.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Only CAUGHT_FISH here; Bukkit's State has more.
 */
public class PlayerFishEvent extends PlayerEvent {
	public enum State {
		CAUGHT_FISH
	}

	private final Entity caught;
	private final State state;

	public PlayerFishEvent(final Player player, final Entity caught, final State state) {
		super(player);
		this.caught = caught;
		this.state = state;
	}

	public Entity getCaught() {
		return caught;
	}

	public State getState() {
		return state;
	}
}
