// Stand-in of the Bukkit API in stubs/, not the real one: a living entity and the player who killed it, if any.
package org.bukkit.entity;

public class LivingEntity extends Entity {
	private final Player killer;

	public LivingEntity(final EntityType type, final Player killer) {
		super(type);
		this.killer = killer;
	}

	public Player getKiller() {
		return killer;
	}
}
