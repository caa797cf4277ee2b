// Stand-in of the Bukkit API in stubs/, not the real one: a player on the stand-in server's console, who keeps its statistics.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {
	public final Map<String, Integer> statistics = new HashMap<>();
	private final String name;
	private final boolean op;

	public Player(final String name, final boolean op) {
		super(EntityType.PLAYER, null);
		this.name = name;
		this.op = op;
	}

	@Override
	public String getName() {
		return name;
	}

	// The same UUID for a name at every start, as an offline-mode server gives it
	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean hasPermission(final String permission) {
		return op || Bukkit.getServer().isDefault(permission);
	}

	@Override
	public void sendMessage(final String message) {
		Bukkit.getServer().print("[to " + name + "] " + message);
	}

	public void sendTitle(final String title, final String subtitle) {
		Bukkit.getServer().print("[title " + name + "] " + title + " | " + subtitle);
	}
}
