// Stand-in of the Bukkit API in stubs/, not the real one: a living entity dies.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityDeathEvent {
	private final LivingEntity entity;

	public EntityDeathEvent(final LivingEntity entity) {
		this.entity = entity;
	}

	public LivingEntity getEntity() {
		return entity;
	}
}
