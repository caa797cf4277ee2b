// Stand-in of the Bukkit API in stubs/, not the real one: one of a player's statistics goes up.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;

public class PlayerStatisticIncrementEvent extends PlayerEvent {
	private final Statistic statistic;
	private final int previousValue;
	private final int newValue;
	private final Material material;

	public PlayerStatisticIncrementEvent(final Player player, final Statistic statistic, final int previousValue, final int newValue, final Material material) {
		super(player);
		this.statistic = statistic;
		this.previousValue = previousValue;
		this.newValue = newValue;
		this.material = material;
	}

	public Statistic getStatistic() {
		return statistic;
	}

	public int getPreviousValue() {
		return previousValue;
	}

	public int getNewValue() {
		return newValue;
	}

	public Material getMaterial() {
		return material;
	}
}
