// Stand-in of a Bukkit server (org.bukkit.Server) in stubs/, not the real one: it loads plug-ins from their plugin.yml,
// runs their commands, events and scheduled tasks on a clock that moves only when told, and gives them a console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private record PluginCommand(JavaPlugin plugin, Command command) {
	}

	private static final class Task {
		final Runnable runnable;
		final long period;
		long due;

		Task(final Runnable runnable, final long due, final long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	public final List<String> log = new ArrayList<>();
	public long ticks;
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final Map<String, Object> permissionDefaults = new LinkedHashMap<>();
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final List<Task> tasks = new ArrayList<>();
	private final Thread thread = Thread.currentThread();
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean hasPermission(final String permission) {
			return true;
		}

		@Override
		public void sendMessage(final String message) {
			print("[console] " + message);
		}
	};

	public Server(final File folder, final PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
		// the PlaceholderAPI stand-in, registered as if its jar lay in plugins/
		pluginManager.plugins.put("PlaceholderAPI", new Plugin() {
		});
	}

	public static void main(final String[] args) throws Exception {
		final Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
		for (final String arg : args) {
			server.load(new File(arg));
		}
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			server.run(line);
		}
		server.stop();
	}

	// Reads plugin.yml from the plug-in's jar (or classes folder), creates its main class and enables it
	@SuppressWarnings("unchecked")
	public void load(final File file) throws Exception {
		final URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
		final Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		final String name = (String)description.get("name");
		final JavaPlugin plugin = (JavaPlugin)loader.loadClass((String)description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + name), loader);
		((Map<String, Map<String, Object>>)description.getOrDefault("commands", Map.of())).forEach((commandName, properties) -> {
			final PluginCommand command = new PluginCommand(plugin, new Command(commandName));
			commands.put(commandName, command);
			for (final Object alias : (List<Object>)properties.getOrDefault("aliases", List.of())) {
				commands.put(String.valueOf(alias), command);
			}
		});
		((Map<String, Map<String, Object>>)description.getOrDefault("permissions", Map.of())).forEach((permission, properties) -> permissionDefaults.put(permission, properties.get("default")));
		pluginManager.plugins.put(name, plugin);
		plugin.onEnable();
	}

	public void stop() {
		for (final Plugin plugin : pluginManager.plugins.values()) {
			if (plugin instanceof JavaPlugin) {
				((JavaPlugin)plugin).onDisable();
			}
		}
	}

	// One console line: a verb of the README's list, or else a console command
	public void run(final String line) {
		final String[] words = line.trim().split("\\s+");
		final String[] parts = line.trim().split("\\s+", 3);
		try {
			switch (words[0]) {
				case "" -> {
				}
				case "join" -> {
					final Player player = new Player(words[1], words.length > 2 && words[2].equals("op"));
					online.put(player.getName(), player);
					pluginManager.callEvent(new PlayerJoinEvent(player));
				}
				case "quit" -> {
					final Player player = player(words[1]);
					pluginManager.callEvent(new PlayerQuitEvent(player));
					online.remove(player.getName());
				}
				case "as" -> dispatchCommand(player(words[1]), parts[2]);
				case "eat" -> pluginManager.callEvent(new PlayerItemConsumeEvent(player(words[1]), new ItemStack(material(words[2]))));
				case "break" -> pluginManager.callEvent(new BlockBreakEvent(new Block(material(words[2])), player(words[1])));
				case "drop" -> pluginManager.callEvent(new PlayerDropItemEvent(player(words[1]), new Item(new ItemStack(material(words[2]), amount(words)))));
				case "fish" -> pluginManager.callEvent(new PlayerFishEvent(player(words[1]), new Item(new ItemStack(material(words[2]))), PlayerFishEvent.State.CAUGHT_FISH));
				case "craft" -> increment(player(words[1]), Statistic.CRAFT_ITEM, material(words[2]), amount(words));
				case "smelt" -> pluginManager.callEvent(new FurnaceExtractEvent(player(words[1]), material(words[2]), amount(words)));
				case "kill" -> pluginManager.callEvent(new EntityDeathEvent(new LivingEntity(EntityType.valueOf(words[2].toUpperCase()), player(words[1]))));
				case "stat" -> increment(player(words[1]), Statistic.valueOf(words[2].toUpperCase()), null, amount(words));
				case "chat" -> async(new AsyncPlayerChatEvent(player(words[1]), parts[2]));
				case "tab" -> {
					final TabCompleteEvent event = new TabCompleteEvent(player(words[1]), "/" + parts[2] + " ");
					pluginManager.callEvent(event);
					print("[tab] " + String.join(", ", event.getCompletions()));
				}
				case "papi" -> print("[papi] " + PlaceholderAPI.setPlaceholders(player(words[1]), parts[2]));
				case "wait" -> advance(Math.round(Double.parseDouble(words[1]) * 20));
				default -> dispatchCommand(console, line.trim());
			}
		}
		catch (RuntimeException e) {
			print("[console] can not run '" + line.trim() + "': " + e);
		}
	}

	// Each line a person would see, with its color codes taken out as a console does
	public void print(final String line) {
		final String text = line.replaceAll("\u00a7.", "");
		log.add(text);
		out.println(text);
	}

	public void schedule(final Runnable runnable, final long delay, final long period) {
		tasks.add(new Task(runnable, ticks + Math.max(1, delay), period));
	}

	// Moves the clock on tick by tick, running each due task in order and a timer again every period;
	// tasks stay in the list in the order they were scheduled, and min keeps the first of equals
	public void advance(final long count) {
		for (final long end = ticks + count; ticks < end;) {
			ticks++;
			for (Task task; (task = tasks.stream().filter(t -> t.due <= ticks).min(Comparator.comparingLong(t -> t.due)).orElse(null)) != null;) {
				if (task.period > 0) {
					task.due += task.period;
				}
				else {
					tasks.remove(task);
				}
				try {
					task.runnable.run();
				}
				catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean isPrimaryThread() {
		return Thread.currentThread() == thread;
	}

	// Like a real server, it takes commands on its own thread only
	public boolean dispatchCommand(final CommandSender sender, final String commandLine) {
		if (!isPrimaryThread()) {
			throw new IllegalStateException("command dispatched off the server thread: " + commandLine);
		}
		final String[] words = commandLine.trim().split("\\s+");
		final PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			// An unknown command is printed and reported as handled. Bukkit instead sends the
			// sender an unknown-command message and returns false.
			print("[server] ran: " + commandLine);
			return true;
		}
		return command.plugin().onCommand(sender, command.command(), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public int broadcast(final String message, final String permission) {
		final List<CommandSender> recipients = new ArrayList<>(online.values());
		recipients.add(console);
		recipients.removeIf(recipient -> !recipient.hasPermission(permission));
		recipients.forEach(recipient -> recipient.sendMessage(message));
		return recipients.size();
	}

	// A player who is no operator has the permissions whose plugin.yml default is true
	public boolean isDefault(final String permission) {
		return "true".equals(String.valueOf(permissionDefaults.get(permission)));
	}

	public Collection<Player> getOnlinePlayers() {
		// This gives a copy the caller may change. Bukkit returns an unmodifiable view.
		return new ArrayList<>(online.values());
	}

	public Player getPlayer(final String name) {
		// This matches only a full name, ignoring case. Bukkit's getPlayer also accepts a name
		// prefix and picks the closest online match.
		return online.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	private void increment(final Player player, final Statistic statistic, final Material material, final int amount) {
		final String key = statistic + (material == null ? "" : ":" + material);
		final int previous = player.statistics.getOrDefault(key, 0);
		player.statistics.put(key, previous + amount);
		pluginManager.callEvent(new PlayerStatisticIncrementEvent(player, statistic, previous, previous + amount, material));
	}

	// An asynchronous event (chat) runs on a thread of its own, as on a real server; the console waits for it
	private void async(final Object event) {
		final Thread chat = new Thread(() -> pluginManager.callEvent(event));
		chat.start();
		try {
			chat.join();
		}
		catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private Player player(final String name) {
		final Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " online");
		}
		return player;
	}

	private static Material material(final String name) {
		return Material.valueOf(name.toUpperCase());
	}

	private static int amount(final String[] words) {
		return words.length > 3 ? Integer.parseInt(words[3]) : 1;
	}
}
