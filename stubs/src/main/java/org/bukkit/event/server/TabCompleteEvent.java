// Stand-in of the Bukkit API in stubs/, not the real one: a sender presses tab after a command's text.
package org.bukkit.event.server;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class TabCompleteEvent {
	private final CommandSender sender;
	private final String buffer;
	private List<String> completions = new ArrayList<>();

	public TabCompleteEvent(final CommandSender sender, final String buffer) {
		this.sender = sender;
		this.buffer = buffer;
	}

	public CommandSender getSender() {
		return sender;
	}

	public String getBuffer() {
		return buffer;
	}

	public List<String> getCompletions() {
		return completions;
	}

	public void setCompletions(final List<String> completions) {
		this.completions = completions;
	}
}
