// Stand-in of the Bukkit API in stubs/, not the real one: color codes.
package org.bukkit;

public final class ChatColor {
	private ChatColor() {
	}

	// The alternate char before a color or format code (0-9 a-f k-o r x, either case) becomes the section sign
	public static String translateAlternateColorCodes(final char altColorChar, final String text) {
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && "0123456789abcdefklmnorx".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
				chars[i] = '\u00a7';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
