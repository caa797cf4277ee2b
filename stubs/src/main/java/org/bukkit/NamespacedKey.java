// Stand-in of the Bukkit API in stubs/, not the real one: a namespaced key.
package org.bukkit;

public final class NamespacedKey {
	private final String key;

	private NamespacedKey(final String key) {
		this.key = key;
	}

	public static NamespacedKey fromString(final String key) {
		return new NamespacedKey(key.contains(":") ? key : "minecraft:" + key);
	}

	@Override
	public String toString() {
		return key;
	}
}
