// Stand-in of the Bukkit API in stubs/, not the real one: who sends a command: a player or the console.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
	void sendMessage(String message);

	default void sendMessage(final String... messages) {
		for (final String message : messages) {
			sendMessage(message);
		}
	}

	String getName();
}
