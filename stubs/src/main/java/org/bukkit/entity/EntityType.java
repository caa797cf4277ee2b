// Stand-in of the Bukkit API in stubs/, not the real one: the entity types that config.yml names, a player and a dropped item.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ITEM, ZOMBIE, SKELETON, SPIDER, CREEPER;

	public String getName() {
		return name().toLowerCase();
	}
}
