/*
 * Answers each %randomchallenge_NAME% request by looking NAME up in a map of per-player functions
 * at request time, so placeholders added after registration still resolve.
 */
package vb.$randomchallenge;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.OfflinePlayer;

// The PlaceholderAPI expansion %randomchallenge_NAME%: registers itself when created and answers each placeholder through its function
public class PapiHook extends PlaceholderExpansion {
	/**
	 * Keyed by the part after "randomchallenge_", e.g. "total" for %randomchallenge_total%;
	 * lookups are exact and case-sensitive.
	 */
	private final Map<String, Function<OfflinePlayer, String>> placeholders = new HashMap<>();

	public PapiHook() {
		register();
	}

	public void registerPlaceholder(final String name, final Function<OfflinePlayer, String> function) {
		// Registering a name twice replaces the earlier function.
		this.placeholders.put(name, function);
	}

	@Override
	public String getIdentifier() {
		return "randomchallenge";
	}

	@Override
	public String getAuthor() {
		return "vb";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public String onRequest(final OfflinePlayer player, final String params) {
		final Function<OfflinePlayer, String> function = this.placeholders.get(params);
		// An unknown name gives null, which PlaceholderAPI reads as "not handled" and leaves the
		// placeholder text unchanged.
		return function == null ? null : function.apply(player);
	}
}
