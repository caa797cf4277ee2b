// Stand-in of PlaceholderAPI in stubs/, not the real one: sets each %identifier_params% through the expansion registered under that identifier.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.OfflinePlayer;

public final class PlaceholderAPI {
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
	private static final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

	private PlaceholderAPI() {
	}

	public static boolean registerExpansion(final PlaceholderExpansion expansion) {
		expansions.put(expansion.getIdentifier(), expansion);
		return true;
	}

	// A placeholder with no expansion, or one that answers null, stays as it is
	public static String setPlaceholders(final OfflinePlayer player, final String text) {
		final Matcher matcher = PLACEHOLDER.matcher(text);
		final StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			final PlaceholderExpansion expansion = expansions.get(matcher.group(1));
			final String value = expansion == null ? null : expansion.onRequest(player, matcher.group(2));
			matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		return matcher.appendTail(result).toString();
	}
}
