// Stand-in of PlaceholderAPI in stubs/, not the real one: an expansion that answers the placeholders of its identifier.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {
	public abstract String getIdentifier();

	public abstract String getAuthor();

	public abstract String getVersion();

	public abstract String onRequest(OfflinePlayer player, String params);

	public boolean register() {
		return PlaceholderAPI.registerExpansion(this);
	}
}
