// Stand-in of the Bukkit API in stubs/, not the real one: an entity of a type.
package org.bukkit.entity;

public class Entity {
	private final EntityType type;

	public Entity(final EntityType type) {
		this.type = type;
	}

	public EntityType getType() {
		return type;
	}
}
