/*
 * Runs timed random challenges on a Bukkit server. A repeating task picks a challenge type from
 * the config, along with a target count and a target item or trivia question. It announces the
 * round in chat and on a boss bar, and after a fixed wait it announces the finishers and resets.
 * Event handlers for eating, block breaking, dropping, fishing, crafting, statistic changes,
 * furnace extraction, kills and chat add each player's round progress to stats.game, and they pay
 * rewards by dispatching console commands. Round state lives in static fields that the loop task,
 * the run subcommand and the end task set and clear, and every handler reads them; all of this
 * runs on the server thread, and chat handling is moved onto it. onEnable must run first, because
 * it sets the instance, the default config and the boss bar that everything else uses.
 */
package vb.$randomchallenge;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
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
import org.bukkit.permissions.Permissible;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PluginMain extends JavaPlugin implements Listener {
	/**
	 * Assigned at the very start of onEnable. getInstance returns null before that, so no static
	 * helper that reads the config through getInstance may run earlier.
	 */
	private static PluginMain instance;
	/**
	 * Holds the single org.bukkit.boss.BossBar created in onEnable, typed as Object and cast at
	 * each use. It is reused for every round: players are added when a round is announced, single
	 * players are removed when they finish or quit, and all players are removed when the end task
	 * runs.
	 */
	public static Object bossBar;
	/**
	 * The current challenge type as drawn from the challenges list or typed after run, or the
	 * string "null" between rounds. Handlers compare it with their own type name, and it also
	 * serves as the config key prefix: kill, for example, reads kill.min, kill.max, kill.items,
	 * kill.replace, kill.message and kill.reward.
	 */
	public static Object challenge;
	/**
	 * A Boolean set true when a round starts and false when its end task runs. Both the loop and
	 * the run subcommand refuse to start while it is true, so at most one round is open at a time.
	 */
	public static Object running;
	/**
	 * A Boolean toggled by the start and stop subcommands. It gates only the automatic loop: stop
	 * does not end an open round, and the run subcommand does not read it.
	 */
	public static Object enabled;
	/**
	 * The round target as drawn from <challenge>.items. For blockbreak, dropitem, fish, craft and
	 * forge it is a Material name; for mini, a Statistic name; for kill, an entity type name as
	 * getName returns it; for consume, the type text printed inside an ItemStack's string form.
	 * For trivia it is a top-level config key holding a question. It is set back to "null" when a
	 * round ends.
	 */
	public static Object item;
	/**
	 * Player names in the order they reached the target. Its size decides whether the next
	 * finisher gets the main reward or a numbered one, and its first three entries form the
	 * end-of-round ranking. A new list is assigned at round start and at round end rather than
	 * being cleared.
	 */
	public static Object winners;
	/**
	 * The target count for the round, a Long produced by Math.round. Handlers compare each
	 * player's stats.game against it. Trivia rounds do not set it, and it keeps its last value
	 * after a round ends, so handlers stay inactive only because challenge no longer matches.
	 */
	public static Object amount;
	// Matches #RRGGBB so it can be rewritten into the &x&R&R&G&G&B&B color code form
	public static Pattern HEX_PATTERN = Pattern.compile("#([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])");
	
	/**
	 * The order matters here. The instance is stored before anything calls getInstance, and
	 * saveDefaultConfig runs before the scheduled tasks read startdelay, interval, wait and
	 * playercount.
	 */
	@Override
	public void onEnable() {
		PluginMain.instance = this;
		// Registers this object's handlers with Bukkit. PlayerDataManager's instance is registered
		// below as a second, separate listener.
		this.getServer().getPluginManager().registerEvents(this, this);

		// Writes the bundled config.yml only when none exists in the data folder yet. The config
		// reads in the tasks and commands therefore find the default keys on a first install.
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(PlayerDataManager.getInstance(), this);
		// Any exception during setup is printed and enabling continues. The placeholder check
		// after this block still runs even if the boss bar or the start task could not be created.
		try {
			// One keyed boss bar serves all rounds, green and solid. Its title is replaced at each
			// round start, and the progress set next stays at 1.0, a full bar, because nothing
			// here changes it during a round.
			PluginMain.bossBar = Bukkit.createBossBar(org.bukkit.NamespacedKey.fromString("randomchallenge"), "randomchallengeb", org.bukkit.boss.BarColor.GREEN, org.bukkit.boss.BarStyle.SOLID);
			((org.bukkit.boss.BossBar)PluginMain.bossBar).setProgress(1.0);
			// Idle state. The string "null" in challenge and item matches no handler's type name,
			// running false lets the first loop tick start a round, and enabled true turns the
			// loop on by default.
			PluginMain.challenge = "null";
			PluginMain.running = false;
			PluginMain.enabled = true;
			PluginMain.item = "null";
			// An empty winners list exists from the start, so the end task and the handlers can
			// take its size before any round has assigned a new one.
			PluginMain.winners = new ArrayList<>();
			// Runs once after the start delay and then starts the repeating challenge loop
			class StartTask extends BukkitRunnable {
				@Override
				public void run() {
					// If reading the interval fails, the exception is printed by the catch at the
					// end and the repeating loop is never scheduled.
					try {
						// Starts a random challenge on every interval when enough players are online
						class LoopTask extends BukkitRunnable {
							/**
							 * These fields are scratch values, overwritten on every tick. players
							 * is a snapshot of who is online, and itemName is the display text
							 * used in place of the raw item.
							 */
							Object players;
							Object itemName;
							Object messageLines;
							Object keys;

							@Override
							public void run() {
								try {
									// createList copies the online-player collection into a new
									// list, so the count below comes from a snapshot.
									this.players = PluginMain.createList(Bukkit.getOnlinePlayers());
									// Three gates must all hold before a round starts: the online
									// count reaches playercount (compared as doubles, so 3 players
									// meet a setting of 3), no round is running, and the loop is
									// enabled. A tick that fails any gate does nothing, and the
									// next try comes one interval later.
									if (((List)this.players).size() >= ((Number)PluginMain.getInstance().getConfig().get("playercount")).doubleValue() && PluginMain.checkEquals(PluginMain.running, false) && PluginMain.checkEquals(PluginMain.enabled, true)) {
										// Claims the round. It stays claimed until the end task
										// scheduled below sets running back to false, so later
										// ticks pass over it.
										PluginMain.running = true;
										PluginMain.winners = new ArrayList<>();
										// A uniform pick from the challenges list. An empty list
										// makes nextInt(0) throw, and the catch around this tick
										// prints the exception.
										PluginMain.challenge = ((List)PluginMain.getInstance().getConfig().get("challenges")).get(ThreadLocalRandom.current().nextInt(((List)PluginMain.getInstance().getConfig().get("challenges")).size()));
										// Trivia draws a question key instead of an item and a
										// count. Every other type name goes through this branch,
										// including names that no handler checks.
										if (!PluginMain.checkEquals(PluginMain.challenge, "trivia")) {
											// Draws the target count from <challenge>.min to
											// <challenge>.max inclusive. nextDouble's upper bound
											// is exclusive, so Math.nextUp lifts it by one ulp,
											// and Math.round maps the result to a whole Long. With
											// min 5 and max 10, a draw of 9.6 becomes 10 and 5.2
											// becomes 5, so the two end values each come up about
											// half as often as the values between them.
											PluginMain.amount = Math.round(ThreadLocalRandom.current().nextDouble(((Number)PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".min")).doubleValue(), Math.nextUp(((Number)PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".max")).doubleValue())));
											// A uniform pick from <challenge>.items. The handlers
											// match against this raw value, so the list entries
											// must use the names each type compares with, such as
											// Material constant names for blockbreak.
											PluginMain.item = ((List)PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".items")).get(ThreadLocalRandom.current().nextInt(((List)PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".items")).size()));
											// Messages show a display name rather than the raw
											// item when <challenge>.replace.<item> exists. Only
											// the text shown to players changes; item itself still
											// holds the raw value the handlers compare against.
											this.itemName = PluginMain.item;
											if (PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".replace." + String.valueOf(PluginMain.item)) != null) {
												this.itemName = PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".replace." + String.valueOf(PluginMain.item));
											}
											((org.bukkit.boss.BossBar)PluginMain.bossBar).setTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.bossbar")).replace(String.valueOf("%num%"), String.valueOf(PluginMain.amount)).replace(String.valueOf("%item%"), String.valueOf(this.itemName))).replaceAll("&x&$1&$2&$3&$4&$5&$6")));
											// Only players with rc.player get the announcement and
											// the boss bar. The handlers check no permission, so
											// other players still build up progress and can
											// finish.
											for (final Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
												if (((Permissible)player).hasPermission("rc.player")) {
													// A fresh list is built for each player from
													// <challenge>.message.challenge. %num% and %item%
													// are replaced first, then #RRGGBB colors are
													// rewritten, then & codes are translated. The last
													// two steps must run in that order, because the hex
													// rewrite produces & codes that only the translation
													// turns into colors.
													this.messageLines = new ArrayList<>();
													for (final Object line : (List)PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.challenge")) {
														((List)this.messageLines).add(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(line).replace(String.valueOf("%num%"), String.valueOf(PluginMain.amount)).replace(String.valueOf("%item%"), String.valueOf(this.itemName))).replaceAll("&x&$1&$2&$3&$4&$5&$6")));
													}
													((CommandSender)player).sendMessage((String[])((Collection)this.messageLines).toArray(new String[0]));
													// The bar is shown only when the top-level bossbar
													// key equals true. If the key is missing or false,
													// players get the chat lines without the bar.
													if (PluginMain.checkEquals(PluginMain.getInstance().getConfig().get("bossbar"), true)) {
														((org.bukkit.boss.BossBar)PluginMain.bossBar).addPlayer((Player)player);
													}
												}
											}
											// The end-of-round task runs once, wait seconds later
											// (wait × 20 ticks, so 60 gives 1200). It clears the
											// bar, announces the result, zeroes each online
											// player's progress and returns the shared state to
											// idle, so a later loop tick can start a new round.
											new BukkitRunnable() {
												Object topLines;
												Object rank;

												@Override
												public void run() {
													try {
														((org.bukkit.boss.BossBar)PluginMain.bossBar).removeAll();
														// True for any non-empty winners list: the int size
														// is widened to double and compared with 1.0.
														if (((List)PluginMain.winners).size() >= 1.0) {
															this.topLines = new ArrayList<>();
															// rank is kept as a Double starting at 1. Math.round
															// turns it into a Long when printed, so a line reads
															// "1. name" rather than "1.0. name".
															this.rank = Double.parseDouble("1");
															((List)this.topLines).add(ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&6Top Challengers in ")) + String.valueOf(PluginMain.challenge) + " Challenge"));
															// The header is built whenever someone finished, but
															// the ranking is sent only when the top-level top
															// key equals true. With top off, a round that had
															// winners ends with no result message at all.
															if (PluginMain.checkEquals(PluginMain.getInstance().getConfig().get("top"), true)) {
																// Walks the names in finish order. rank stops rising
																// past 3, so at most three lines follow the header;
																// later names are still iterated but skipped.
																for (final Object winner : (List)PluginMain.winners) {
																	if (((Number)this.rank).doubleValue() <= 3.0) {
																		((List)this.topLines).add(ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2")) + String.valueOf(Math.round(((Number)this.rank).doubleValue())) + ChatColor.translateAlternateColorCodes('&', ". &r") + String.valueOf(winner)));
																		this.rank = ((Number)this.rank).doubleValue() + 1.0;
																	}
																}
																// The ranking goes to every online player with no
																// permission check, unlike the start announcement
																// and the none broadcast.
																for (final Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
																	((CommandSender)player).sendMessage((String[])((Collection)this.topLines).toArray(new String[0]));
																}
															}
														}
														else {
															// No one reached the target.
															// <challenge>.message.none goes out through
															// Bukkit.broadcast, which delivers only to holders
															// of rc.player.
															Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.none"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), "rc.player");
														}
														// Zeroes round progress for everyone online at this
														// moment. Offline players are covered by onQuit,
														// which zeroed theirs when they left, and by onJoin,
														// which zeroes it again on return.
														for (final Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
															PlayerDataManager.getInstance().setData((OfflinePlayer)player, "stats.game", Double.parseDouble("0"));
														}
														// Returns to the idle values from onEnable.
														// challenge goes back to "null", so every handler's
														// type check fails until the next round starts.
														PluginMain.running = false;
														PluginMain.winners = new ArrayList<>();
														PluginMain.item = "null";
														PluginMain.challenge = "null";
													}
													catch (Exception ex) {
														ex.printStackTrace();
													}
												}
											}.runTaskLater(PluginMain.getInstance(), (long)(((Number)PluginMain.getInstance().getConfig().get("wait")).doubleValue() * 20.0));

										}
										else if (PluginMain.checkEquals(PluginMain.challenge, "trivia")) {
											// Trivia questions are the top-level config keys left
											// after the reserved names are removed. getKeys(false)
											// lists only top-level keys, so each remaining section
											// is taken as a question with a .Q text and an .A list
											// of accepted answers.
											this.keys = PluginMain.createList(PluginMain.getInstance().getConfig().getKeys(false));
											((List)this.keys).removeAll((Collection)new ArrayList<>(Arrays.asList("startdelay", "interval", "wait", "playercount", "challenges", "consume", "blockbreak", "dropitem", "fish", "craft", "forge", "kill", "trivia", "bossbar", "mini", "top", "message")));
											// The drawn key becomes item. onChat reads <item>.A
											// for the answers, and the title and messages below
											// show <item>.Q.
											PluginMain.item = ((List)this.keys).get(ThreadLocalRandom.current().nextInt(((List)this.keys).size()));
											((org.bukkit.boss.BossBar)PluginMain.bossBar).setTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.bossbar")).replace(String.valueOf("%item%"), String.valueOf(PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.item)) + ".Q")))).replaceAll("&x&$1&$2&$3&$4&$5&$6")));
											// The per-player announcement works as in the other
											// branch, except that only %item% is replaced, and
											// with the question text. Trivia templates get no
											// %num%, and no amount is drawn.
											for (final Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
												if (((Permissible)player).hasPermission("rc.player")) {
													this.messageLines = new ArrayList<>();
													for (final Object line : (List)PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.challenge")) {
														((List)this.messageLines).add(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(line).replace(String.valueOf("%item%"), String.valueOf(PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.item)) + ".Q")))).replaceAll("&x&$1&$2&$3&$4&$5&$6")));
													}
													((CommandSender)player).sendMessage((String[])((Collection)this.messageLines).toArray(new String[0]));
													if (PluginMain.checkEquals(PluginMain.getInstance().getConfig().get("bossbar"), true)) {
														((org.bukkit.boss.BossBar)PluginMain.bossBar).addPlayer((Player)player);
													}
												}
											}
											// The same end-of-round task as the other branch,
											// scheduled after the same wait. Trivia winners are
											// listed and ranked the same way.
											new BukkitRunnable() {
												Object topLines;
												Object rank;

												@Override
												public void run() {
													try {
														((org.bukkit.boss.BossBar)PluginMain.bossBar).removeAll();
														if (((List)PluginMain.winners).size() >= 1.0) {
															this.topLines = new ArrayList<>();
															this.rank = Double.parseDouble("1");
															((List)this.topLines).add(ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&6Top Challengers in ")) + String.valueOf(PluginMain.challenge) + " Challenge"));
															// As in the other branch, the ranking is sent only
															// when top equals true.
															if (PluginMain.checkEquals(PluginMain.getInstance().getConfig().get("top"), true)) {
																for (final Object winner : (List)PluginMain.winners) {
																	if (((Number)this.rank).doubleValue() <= 3.0) {
																		((List)this.topLines).add(ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2")) + String.valueOf(Math.round(((Number)this.rank).doubleValue())) + ChatColor.translateAlternateColorCodes('&', ". &r") + String.valueOf(winner)));
																		this.rank = ((Number)this.rank).doubleValue() + 1.0;
																	}
																}
																for (final Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
																	((CommandSender)player).sendMessage((String[])((Collection)this.topLines).toArray(new String[0]));
																}
															}
														}
														else {
															Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.none"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), "rc.player");
														}
														// Progress is zeroed here too, even though onChat
														// does not compare stats.game with any target.
														for (final Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
															PlayerDataManager.getInstance().setData((OfflinePlayer)player, "stats.game", Double.parseDouble("0"));
														}
														PluginMain.running = false;
														PluginMain.winners = new ArrayList<>();
														PluginMain.item = "null";
														PluginMain.challenge = "null";
													}
													catch (Exception ex) {
														ex.printStackTrace();
													}
												}
											}.runTaskLater(PluginMain.getInstance(), (long)(((Number)PluginMain.getInstance().getConfig().get("wait")).doubleValue() * 20.0));

										}
									}
								}
								catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}
						// The period is interval seconds × 20 ticks, so 300 gives 6000. The first
						// check runs at once, since the delay is 0. The period is fixed when
						// scheduled, so a later config reload does not change it.
						new LoopTask().runTaskTimer(PluginMain.getInstance(), 0L, (long)(((Number)PluginMain.getInstance().getConfig().get("interval")).doubleValue() * 20.0));
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			// startdelay is in seconds and becomes ticks here: 30 gives 600 ticks before the loop
			// task is scheduled. A non-numeric value fails the cast to Number and is printed by
			// the catch below.
			new StartTask().runTaskLater(getInstance(), (long)(((Number)getInstance().getConfig().get("startdelay")).doubleValue() * 20.0));

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Placeholders are registered only when a plugin named PlaceholderAPI is loaded, because
		// getPlugin returns null otherwise.
		if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
			registerPlaceholders();
		}
	}
	
	@Override
	public void onDisable() {
		// Calls PlayerDataManager.saveAllData when the plugin is disabled. Nothing here ends an
		// open round or resets the static state.
		PlayerDataManager.getInstance().saveAllData();
	}
	
	/**
	 * Handles /randomchallenge for two permission levels. A sender with rc.admin gets reload,
	 * start, stop, stats [player] and run <type>; otherwise a sender with rc.player may use stats
	 * with no further argument. Every path returns true, so Bukkit never shows the command's usage
	 * text, and exceptions inside are printed to the console rather than reported to the sender.
	 */
	@Override
	public boolean onCommand(final CommandSender commandSender, final Command command, final String label, final String[] commandArgs) {
		if(command.getName().equalsIgnoreCase("randomchallenge")) {
			final Object topLines = null;
			final Object rank = null;
			try {
				// Admins are checked first, so a sender holding both permissions always takes this
				// branch and never the player branch below.
				if (((Permissible)commandSender).hasPermission("rc.admin")) {
					// The ternaries turn a missing argument into null. An admin who types no
					// argument gets no reply.
					if ((commandArgs.length > 0 ? commandArgs[0] : null) != null) {
						if (PluginMain.checkEquals(commandArgs.length > 0 ? commandArgs[0] : null, "reload")) {
							// Re-reads config.yml. Later reads of keys such as challenges, wait
							// and the message templates see the new values, but the loop's period
							// stays as scheduled.
							PluginMain.getInstance().reloadConfig();
							commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatColor.translateAlternateColorCodes('&', "&2plugin reloaded")));
						}
						else if (PluginMain.checkEquals(commandArgs.length > 0 ? commandArgs[0] : null, "start")) {
							// start and stop only flip enabled and send no reply. A round already
							// running carries on to its end task.
							PluginMain.enabled = true;
						}
						else if (PluginMain.checkEquals(commandArgs.length > 0 ? commandArgs[0] : null, "stop")) {
							PluginMain.enabled = false;
						}
						// Starts a new if chain rather than continuing the one above. After
						// reload, start or stop, these checks simply find no match.
						if (PluginMain.checkEquals(commandArgs.length > 0 ? commandArgs[0] : null, "stats")) {
							// With a name, the counters come from Bukkit.getPlayer, which looks
							// only at online players and can match a name prefix. The header shows
							// the name as typed, while the numbers belong to whichever online
							// player matched.
							if ((commandArgs.length > 1 ? commandArgs[1] : null) != null) {
								commandSender.sendMessage(new ArrayList<>(Arrays.asList(ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&6&lChallenge Stats of ")) + (commandArgs.length > 1 ? commandArgs[1] : null)), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Total: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)Bukkit.getPlayer(commandArgs.length > 1 ? commandArgs[1] : null), "stats.total"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Consume: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)Bukkit.getPlayer(commandArgs.length > 1 ? commandArgs[1] : null), "stats.consume"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Blockbreak: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)Bukkit.getPlayer(commandArgs.length > 1 ? commandArgs[1] : null), "stats.blockbreak"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Dropitem: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)Bukkit.getPlayer(commandArgs.length > 1 ? commandArgs[1] : null), "stats.dropitem"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Fish: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)Bukkit.getPlayer(commandArgs.length > 1 ? commandArgs[1] : null), "stats.fish"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Craft: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)Bukkit.getPlayer(commandArgs.length > 1 ? commandArgs[1] : null), "stats.craft"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Forge: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)Bukkit.getPlayer(commandArgs.length > 1 ? commandArgs[1] : null), "stats.forge"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Kill: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)Bukkit.getPlayer(commandArgs.length > 1 ? commandArgs[1] : null), "stats.kill"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Trivia: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)Bukkit.getPlayer(commandArgs.length > 1 ? commandArgs[1] : null), "stats.trivia"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2mini: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)Bukkit.getPlayer(commandArgs.length > 1 ? commandArgs[1] : null), "stats.mini"))))).toArray(new String[0]));
							}
							else {
								// Without a name, the sender's own counters are listed, so the
								// sender must be a player. From the console the cast to
								// OfflinePlayer throws, and the outer catch prints it.
								commandSender.sendMessage(new ArrayList<>(Arrays.asList(ChatColor.translateAlternateColorCodes('&', ChatColor.translateAlternateColorCodes('&', "&6&lChallenge Stats")), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Total: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.total"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Consume: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.consume"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Blockbreak: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.blockbreak"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Dropitem: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.dropitem"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Fish: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.fish"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Craft: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.craft"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Forge: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.forge"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Kill: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.kill"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Trivia: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.trivia"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2mini: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.mini"))))).toArray(new String[0]));
							}
						}
						else if (PluginMain.checkEquals(commandArgs.length > 0 ? commandArgs[0] : null, "run")) {
							// run needs a type as the second argument. Without one, the sender
							// gets the <type> message below.
							if ((commandArgs.length > 1 ? commandArgs[1] : null) != null) {
								// Refused while any round is open, whether the loop or an earlier
								// run started it.
								if (PluginMain.checkEquals(PluginMain.running, false)) {
									// Any typed name is accepted as the challenge, and its config
									// section must then provide min, max, items and messages. The
									// word random instead draws from the challenges list, as the
									// loop does.
									PluginMain.challenge = (commandArgs.length > 1 ? commandArgs[1] : null);
									if (PluginMain.checkEquals(commandArgs.length > 1 ? commandArgs[1] : null, "random")) {
										PluginMain.challenge = ((List)PluginMain.getInstance().getConfig().get("challenges")).get(ThreadLocalRandom.current().nextInt(((List)PluginMain.getInstance().getConfig().get("challenges")).size()));
									}
									// Unlike the loop, running is set only after the count and
									// item are drawn. If a config read fails first, the exception
									// is printed and the plugin stays idle.
									PluginMain.winners = new ArrayList<>();
									if (!PluginMain.checkEquals(PluginMain.challenge, "trivia")) {
										// The same inclusive min-to-max draw as the loop. With min
										// 1 and max 3 the result is 1, 2 or 3.
										PluginMain.amount = Math.round(ThreadLocalRandom.current().nextDouble(((Number)PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".min")).doubleValue(), Math.nextUp(((Number)PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".max")).doubleValue())));
										PluginMain.item = ((List)PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".items")).get(ThreadLocalRandom.current().nextInt(((List)PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".items")).size()));
										PluginMain.running = true;
										// Display name for the messages:
										// <challenge>.replace.<item> when present, otherwise the
										// raw item.
										Object itemName2 = PluginMain.item;
										if (PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".replace." + String.valueOf(PluginMain.item)) != null) {
											itemName2 = PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".replace." + String.valueOf(PluginMain.item));
										}
										((org.bukkit.boss.BossBar)PluginMain.bossBar).setTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.bossbar")).replace(String.valueOf("%num%"), String.valueOf(PluginMain.amount)).replace(String.valueOf("%item%"), String.valueOf(itemName2))).replaceAll("&x&$1&$2&$3&$4&$5&$6")));
										// Announces to rc.player holders and adds them to the bar
										// when bossbar is true, as in the loop.
										for (final Object player2 : PluginMain.createList(Bukkit.getOnlinePlayers())) {
											if (((Permissible)player2).hasPermission("rc.player")) {
												final Object messageLines2 = new ArrayList<>();
												for (final Object line2 : (List)PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.challenge")) {
													((List)messageLines2).add(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(line2).replace(String.valueOf("%num%"), String.valueOf(PluginMain.amount)).replace(String.valueOf("%item%"), String.valueOf(itemName2))).replaceAll("&x&$1&$2&$3&$4&$5&$6")));
												}
												((CommandSender)player2).sendMessage((String[])((Collection)messageLines2).toArray(new String[0]));
												if (PluginMain.checkEquals(PluginMain.getInstance().getConfig().get("bossbar"), true)) {
													((org.bukkit.boss.BossBar)PluginMain.bossBar).addPlayer((Player)player2);
												}
											}
										}
										final Object tempTopLines = topLines;
										final Object tempRank = rank;
										// The end task for a command-started round. It matches the
										// loop's end task, except that it sends the ranking
										// whenever someone finished, without reading the top key.
										new BukkitRunnable() {
											Object topLines;
											Object rank;

											{
												this.topLines = tempTopLines;
												this.rank = tempRank;
											}

											@Override
											public void run() {
												try {
													((org.bukkit.boss.BossBar)PluginMain.bossBar).removeAll();
													if (((List)PluginMain.winners).size() >= 1.0) {
														this.topLines = new ArrayList<>();
														this.rank = Double.parseDouble("1");
														((List)this.topLines).add(ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&6Top Challengers in ")) + String.valueOf(PluginMain.challenge) + " Challenge"));
														// At most three finishers are listed, in finish
														// order, with rank printed through Math.round.
														for (final Object winner : (List)PluginMain.winners) {
															if (((Number)this.rank).doubleValue() <= 3.0) {
																((List)this.topLines).add(ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2")) + String.valueOf(Math.round(((Number)this.rank).doubleValue())) + ChatColor.translateAlternateColorCodes('&', ". &r") + String.valueOf(winner)));
																this.rank = ((Number)this.rank).doubleValue() + 1.0;
															}
														}
														for (final Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
															((CommandSender)player).sendMessage((String[])((Collection)this.topLines).toArray(new String[0]));
														}
													}
													else {
														Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.none"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), "rc.player");
													}
													// Zeroes online players' progress and resets the
													// shared state, so the loop or another run can start
													// the next round.
													for (final Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
														PlayerDataManager.getInstance().setData((OfflinePlayer)player, "stats.game", Double.parseDouble("0"));
													}
													PluginMain.running = false;
													PluginMain.winners = new ArrayList<>();
													PluginMain.item = "null";
													PluginMain.challenge = "null";
												}
												catch (Exception ex) {
													ex.printStackTrace();
												}
											}
										}.runTaskLater(getInstance(), (long)(((Number)getInstance().getConfig().get("wait")).doubleValue() * 20.0));
										// Returns here so that the trivia check below is skipped
										// for a non-trivia round.
										return true;
									}
									// A command-started trivia round draws a question key the same
									// way the loop does.
									if (PluginMain.checkEquals(PluginMain.challenge, "trivia")) {
										final Object keys2 = PluginMain.createList(getInstance().getConfig().getKeys(false));
										((List)keys2).removeAll((Collection)new ArrayList<>(Arrays.asList("startdelay", "interval", "wait", "playercount", "challenges", "consume", "blockbreak", "dropitem", "fish", "craft", "forge", "kill", "trivia", "name", "mini", "bossbar", "top", "message")));
										PluginMain.item = ((List)keys2).get(ThreadLocalRandom.current().nextInt(((List)keys2).size()));
										// running is set only after a question has been drawn.
										PluginMain.running = true;
										((org.bukkit.boss.BossBar)PluginMain.bossBar).setTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.bossbar")).replace(String.valueOf("%item%"), String.valueOf(PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.item)) + ".Q")))).replaceAll("&x&$1&$2&$3&$4&$5&$6")));
										for (final Object player2 : PluginMain.createList(Bukkit.getOnlinePlayers())) {
											if (((Permissible)player2).hasPermission("rc.player")) {
												final Object messageLines2 = new ArrayList<>();
												for (final Object line2 : (List)PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.challenge")) {
													((List)messageLines2).add(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(line2).replace(String.valueOf("%item%"), String.valueOf(PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.item)) + ".Q")))).replaceAll("&x&$1&$2&$3&$4&$5&$6")));
												}
												((CommandSender)player2).sendMessage((String[])((Collection)messageLines2).toArray(new String[0]));
												if (PluginMain.checkEquals(PluginMain.getInstance().getConfig().get("bossbar"), true)) {
													((org.bukkit.boss.BossBar)PluginMain.bossBar).addPlayer((Player)player2);
												}
											}
										}
										final Object tempTopLines2 = topLines;
										final Object tempRank2 = rank;
										// End task for a command-started trivia round, scheduled
										// after wait seconds like the others.
										new BukkitRunnable() {
											Object topLines;
											Object rank;

											{
												this.topLines = tempTopLines2;
												this.rank = tempRank2;
											}

											@Override
											public void run() {
												try {
													((org.bukkit.boss.BossBar)PluginMain.bossBar).removeAll();
													if (((List)PluginMain.winners).size() >= 1.0) {
														this.topLines = new ArrayList<>();
														this.rank = Double.parseDouble("1");
														((List)this.topLines).add(ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&6Top Challengers in ")) + String.valueOf(PluginMain.challenge) + " Challenge"));
														for (final Object winner : (List)PluginMain.winners) {
															if (((Number)this.rank).doubleValue() <= 3.0) {
																((List)this.topLines).add(ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2")) + String.valueOf(Math.round(((Number)this.rank).doubleValue())) + ChatColor.translateAlternateColorCodes('&', ". &r") + String.valueOf(winner)));
																this.rank = ((Number)this.rank).doubleValue() + 1.0;
															}
														}
														for (final Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
															((CommandSender)player).sendMessage((String[])((Collection)this.topLines).toArray(new String[0]));
														}
													}
													else {
														Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(PluginMain.getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.none"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), "rc.player");
													}
													for (final Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
														PlayerDataManager.getInstance().setData((OfflinePlayer)player, "stats.game", Double.parseDouble("0"));
													}
													PluginMain.running = false;
													PluginMain.winners = new ArrayList<>();
													PluginMain.item = "null";
													PluginMain.challenge = "null";
												}
												catch (Exception ex) {
													ex.printStackTrace();
												}
											}
										}.runTaskLater(getInstance(), (long)(((Number)getInstance().getConfig().get("wait")).doubleValue() * 20.0));
										return true;
									}
								}
								else {
									// Sent when run is used while a round is open, whether the
									// loop or an earlier run opened it.
									commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatColor.translateAlternateColorCodes('&', "&cLoop challenge is running try after it!!")));
								}
							}
							else {
								commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatColor.translateAlternateColorCodes('&', "&c<type> can not be empty")));
							}
						}
					}
				}
				else if (((Permissible)commandSender).hasPermission("rc.player") && (commandArgs.length > 0 ? commandArgs[0] : null) != null && (commandArgs.length > 1 ? commandArgs[1] : null) == null) {
					// A sender with only rc.player can view only their own counters, and only when
					// exactly one argument, stats, is given.
					if (PluginMain.checkEquals(commandArgs.length > 0 ? commandArgs[0] : null, "stats")) {
						commandSender.sendMessage(new ArrayList<>(Arrays.asList(ChatColor.translateAlternateColorCodes('&', ChatColor.translateAlternateColorCodes('&', "&6&lChallenge Stats")), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Total: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.total"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Consume: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.consume"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Blockbreak: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.blockbreak"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Dropitem: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.dropitem"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Fish: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.fish"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Craft: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.craft"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Forge: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.forge"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Kill: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.kill"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2Trivia: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.trivia"))), ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', "&2mini: &7")) + String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)commandSender, "stats.mini"))))).toArray(new String[0]));
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Every randomchallenge call returns true, whether it succeeded, was refused or threw.
			return true;
		}
		// Reached only for a command name other than randomchallenge, which also returns true.
		return true;

	}
	
	@SuppressWarnings("unchecked")
	public static void procedure(final String procedure, final List procedureArgs) throws Exception {
	}
	
	public static Object function(final String function, final List functionArgs) throws Exception {
		return null;
	}

	/**
	 * Normalizes any value into a List so callers can size it and iterate over it the same way.
	 * obj must be non-null: a null fails both instanceof checks and then throws on getClass().
	 */
	@SuppressWarnings("unchecked")
	public static List createList(final Object obj) {
		// A List is returned as the same instance, not a copy, so a caller that changes the result
		// changes the argument.
		if (obj instanceof List) {
			return (List)obj;
		}
		final List list = new ArrayList<>();
		// Arrays are read through java.lang.reflect.Array, so primitive arrays work too, each
		// element boxed: an int[] {1, 2} becomes a list of two Integers.
		if (obj.getClass().isArray()) {
			for (int length = Array.getLength(obj), i = 0; i < length; ++i) {
				list.add(Array.get(obj, i));
			}
			return list;
		}
		// Other collections, such as Bukkit's online-player view, are copied. Iterating the result
		// is then unaffected by players joining or leaving during the loop.
		if (obj instanceof Collection) {
			list.addAll((Collection)obj);
		}
		else if (obj instanceof Iterator) {
			((Iterator)obj).forEachRemaining(list::add);
		}
		else {
			// Any other single object becomes a one-element list.
			list.add(obj);
		}
		return list;
	}
	
	/**
	 * Copies the class-path resource /<path> to the same relative path under the plugin's data
	 * folder, creating parent folders first. An existing file is left untouched. Only IOException
	 * is caught and printed.
	 */
	public static void createResourceFile(final String path) {
		final Path file = getInstance().getDataFolder().toPath().resolve(path);
		if (Files.notExists(file)) {
			try (final InputStream inputStream = PluginMain.class.getResourceAsStream("/" + path)) {
				Files.createDirectories(file.getParent());
				Files.copy(inputStream, file);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static PluginMain getInstance() {
		return PluginMain.instance;
	}
	
	/**
	 * Consume rounds count one point per consumed item that matches the target. This handler sets
	 * the pattern that every other progress handler below repeats: add to stats.game, check it
	 * against amount, reward the first finisher, give numbered rewards to later ones, then record
	 * the name.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
    public void onConsume(final PlayerItemConsumeEvent event) throws Exception {
        // An item counts when its text form starts with ItemStack{<item> x. For item APPLE,
        // ItemStack{APPLE x 1} matches but ItemStack{GOLDEN_APPLE x 1} does not, and the trailing
        // " x" keeps APPLE from matching any longer type name that begins with it.
        if (PluginMain.checkEquals(PluginMain.challenge, "consume") && String.valueOf(event.getItem()).startsWith("ItemStack{" + String.valueOf(PluginMain.item) + " x")) {
            // Adds one per consumption whatever the stack size. This relies on onJoin having
            // stored a number in stats.game for every online player, because the value is cast to
            // Number.
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.game", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() + 1.0);
            // Checked on every matching event, so a player already past the target enters this
            // block again each time. The winners checks below make sure that player gets no
            // further rewards.
            if (((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() >= ((Number)PluginMain.amount).doubleValue()) {
                // First finisher. The list is still empty because names are added only at the end
                // of this block; the int size 0 and the Double 0 compare by value.
                if (PluginMain.checkEquals(((List)PluginMain.winners).size(), Double.parseDouble("0"))) {
                    // The win broadcast reaches only rc.player holders. It uses
                    // <challenge>.message.winner with %player% replaced by the player's name.
                    Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.winner")).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName()))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), "rc.player");
                    // Lifetime counters stats.total and stats.<challenge> (here stats.consume)
                    // each rise by one, for the first finisher only.
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.total", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.total")).doubleValue() + 1.0);
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge), ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge))).doubleValue() + 1.0);
                    // message.title is a single top-level template shared by all types. The
                    // subtitle is a single space.
                    event.getPlayer().sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("message.title"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), " ");
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    // Each line of <challenge>.reward runs as a console command, with %player%
                    // replaced by the finisher's name, in list order.
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward")) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                // Later finishers: with n names already in winners, the key is
                // <challenge>.reward<n+1>, so the second finisher reads reward2 and the third
                // reward3. Math.round turns n + 1.0 into a Long, so the key ends in 2 rather than
                // 2.0. If the key is missing, no commands run and the player stays on the bar, but
                // the name is still recorded below.
                if (((List)PluginMain.winners).size() > 0.0 && !((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName()) && getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0))) != null) {
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0)))) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                // The name is added last, and only once. That ordering is what stops both reward
                // blocks above from firing again for the same player.
                if (!((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName())) {
                    ((List)PluginMain.winners).add(((CommandSender)event.getPlayer()).getName());
                }
            }
        }
    }
	
	/**
	 * Blockbreak rounds count one per broken block whose type is the round's Material, then follow
	 * the same reward flow as onConsume.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
    public void onBlockBreak(final BlockBreakEvent event) throws Exception {
        // Material.valueOf throws for a name that is not a Material constant. Because &&
        // short-circuits, it is evaluated only in blockbreak rounds.
        if (PluginMain.checkEquals(PluginMain.challenge, "blockbreak") && PluginMain.checkEquals(event.getBlock().getType(), Material.valueOf(String.valueOf(PluginMain.item)))) {
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.game", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() + 1.0);
            if (((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() >= ((Number)PluginMain.amount).doubleValue()) {
                // First finisher of a blockbreak round: broadcast, lifetime counters, title, bar
                // removal and the main reward commands.
                if (PluginMain.checkEquals(((List)PluginMain.winners).size(), Double.parseDouble("0"))) {
                    Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.winner")).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName()))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), "rc.player");
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.total", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.total")).doubleValue() + 1.0);
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge), ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge))).doubleValue() + 1.0);
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    event.getPlayer().sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("message.title"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), " ");
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward")) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                // Numbered reward for the (n+1)-th finisher, read from <challenge>.reward<n+1>,
                // when that key exists.
                if (((List)PluginMain.winners).size() > 0.0 && !((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName()) && getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0))) != null) {
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0)))) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                if (!((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName())) {
                    ((List)PluginMain.winners).add(((CommandSender)event.getPlayer()).getName());
                }
            }
        }
    }
	
	/**
	 * Dropitem rounds count items a player throws out of their inventory, with the same reward
	 * flow as onConsume.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
    public void onDropItem(final PlayerDropItemEvent event) throws Exception {
        // isSimilar compares the type and the item data but not the amount. A dropped stack of any
        // size therefore matches, while an item carrying extra data does not match the plain stack
        // built here.
        if (PluginMain.checkEquals(PluginMain.challenge, "dropitem") && event.getItemDrop().getItemStack().isSimilar(new ItemStack(Material.valueOf(String.valueOf(PluginMain.item))))) {
            // Adds the whole dropped stack size, so dropping 16 cobblestone at once adds 16 and
            // can cross the target in one event.
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.game", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() + event.getItemDrop().getItemStack().getAmount());
            if (((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() >= ((Number)PluginMain.amount).doubleValue()) {
                if (PluginMain.checkEquals(((List)PluginMain.winners).size(), Double.parseDouble("0"))) {
                    Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.winner")).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName()))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), "rc.player");
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.total", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.total")).doubleValue() + 1.0);
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge), ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge))).doubleValue() + 1.0);
                    event.getPlayer().sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("message.title"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), " ");
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward")) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                if (((List)PluginMain.winners).size() > 0.0 && !((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName()) && getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0))) != null) {
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0)))) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                if (!((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName())) {
                    ((List)PluginMain.winners).add(((CommandSender)event.getPlayer()).getName());
                }
            }
        }
    }
	
	/**
	 * Fish rounds count one per caught item of the round's Material, with the same reward flow as
	 * onConsume.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
    public void onFish(final PlayerFishEvent event) throws Exception {
        // The state must be CAUGHT_FISH; valueOf of its own name gives back the same constant. The
        // caught entity, cast to Item, must hold a stack equal to a new one-item stack of the
        // Material. ItemStack.equals also compares amount and item data, so only a single plain
        // item counts.
        if (PluginMain.checkEquals(PluginMain.challenge, "fish") && PluginMain.checkEquals(event.getState(), PlayerFishEvent.State.valueOf(String.valueOf(PlayerFishEvent.State.CAUGHT_FISH))) && PluginMain.checkEquals(((Item)event.getCaught()).getItemStack(), new ItemStack(Material.valueOf(String.valueOf(PluginMain.item))))) {
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.game", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() + 1.0);
            if (((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() >= ((Number)PluginMain.amount).doubleValue()) {
                if (PluginMain.checkEquals(((List)PluginMain.winners).size(), Double.parseDouble("0"))) {
                    Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.winner")).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName()))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), "rc.player");
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.total", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.total")).doubleValue() + 1.0);
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge), ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge))).doubleValue() + 1.0);
                    event.getPlayer().sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("message.title"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), " ");
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward")) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                if (((List)PluginMain.winners).size() > 0.0 && !((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName()) && getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0))) != null) {
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0)))) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                if (!((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName())) {
                    ((List)PluginMain.winners).add(((CommandSender)event.getPlayer()).getName());
                }
            }
        }
    }
	
	/**
	 * Kill rounds credit the player who killed an entity of the target type, with the same reward
	 * flow as onConsume.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
    public void onEntityDeath(final EntityDeathEvent event) throws Exception {
        // Compares the dead entity's EntityType.getName value with item, and requires a player
        // killer. Deaths without one are ignored.
        if (PluginMain.checkEquals(PluginMain.challenge, "kill") && PluginMain.checkEquals(((Entity)event.getEntity()).getType().getName(), PluginMain.item) && ((LivingEntity)event.getEntity()).getKiller() != null) {
            // Every read and write below goes through getKiller(), the credited player, rather
            // than the dead entity.
            PlayerDataManager.getInstance().setData((OfflinePlayer)((LivingEntity)event.getEntity()).getKiller(), "stats.game", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)((LivingEntity)event.getEntity()).getKiller(), "stats.game")).doubleValue() + 1.0);
            if (((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)((LivingEntity)event.getEntity()).getKiller(), "stats.game")).doubleValue() >= ((Number)PluginMain.amount).doubleValue()) {
                if (PluginMain.checkEquals(((List)PluginMain.winners).size(), Double.parseDouble("0"))) {
                    Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.winner")).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)((LivingEntity)event.getEntity()).getKiller()).getName()))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), "rc.player");
                    PlayerDataManager.getInstance().setData((OfflinePlayer)((LivingEntity)event.getEntity()).getKiller(), "stats.total", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)((LivingEntity)event.getEntity()).getKiller(), "stats.total")).doubleValue() + 1.0);
                    PlayerDataManager.getInstance().setData((OfflinePlayer)((LivingEntity)event.getEntity()).getKiller(), "stats." + String.valueOf(PluginMain.challenge), ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)((LivingEntity)event.getEntity()).getKiller(), "stats." + String.valueOf(PluginMain.challenge))).doubleValue() + 1.0);
                    ((LivingEntity)event.getEntity()).getKiller().sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("message.title"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), " ");
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(((LivingEntity)event.getEntity()).getKiller());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward")) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)((LivingEntity)event.getEntity()).getKiller()).getName())));
                    }
                }
                // Numbered rewards for later kill finishers, keyed by the finisher's place in
                // winners.
                if (((List)PluginMain.winners).size() > 0.0 && !((List)PluginMain.winners).contains(((CommandSender)((LivingEntity)event.getEntity()).getKiller()).getName()) && getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0))) != null) {
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(((LivingEntity)event.getEntity()).getKiller());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0)))) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)((LivingEntity)event.getEntity()).getKiller()).getName())));
                    }
                }
                if (!((List)PluginMain.winners).contains(((CommandSender)((LivingEntity)event.getEntity()).getKiller()).getName())) {
                    ((List)PluginMain.winners).add(((CommandSender)((LivingEntity)event.getEntity()).getKiller()).getName());
                }
            }
        }
    }
	
	/**
	 * Trivia rounds are won by typing an accepted answer in chat. One correct answer completes the
	 * round for that player; stats.game is raised but never compared with amount.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
    public void onChat(final AsyncPlayerChatEvent event) throws Exception {
        // Returns at once outside trivia rounds. The check runs again when the handler is re-run
        // on the main thread, so a round that ended in between is ignored.
        if (!PluginMain.checkEquals(PluginMain.challenge, "trivia")) {
            return;
        }
        // AsyncPlayerChatEvent may arrive off the server thread. The handler schedules itself onto
        // the main thread with runTask and returns, so winners, player data and the boss bar are
        // touched only there. On that rerun isPrimaryThread is true and execution continues below.
        if (!Bukkit.isPrimaryThread()) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    try {
                        onChat(event);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }.runTask(getInstance());
            return;
        }
        // The message must equal one of the strings in <item>.A exactly, including case and
        // spacing.
        for (final Object line : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.item)) + ".A")) {
            if (PluginMain.checkEquals(event.getMessage(), line)) {
                PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.game", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() + 1.0);
                // The first correct answer gets the broadcast, both lifetime counters, the title
                // and the main reward.
                if (PluginMain.checkEquals(((List)PluginMain.winners).size(), Double.parseDouble("0"))) {
                    Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.winner")).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName()))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), "rc.player");
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.total", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.total")).doubleValue() + 1.0);
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge), ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge))).doubleValue() + 1.0);
                    event.getPlayer().sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("message.title"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), " ");
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward")) {
                        // Each main reward command runs in its own task 40 ticks later, about two
                        // seconds at the normal tick rate. The numbered rewards below run at once.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                try {
                                    Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }.runTaskLater(getInstance(), 40L);
                    }
                }
                // Later correct answers get <challenge>.reward<n+1> when that key exists, as in
                // the other handlers.
                if (((List)PluginMain.winners).size() > 0.0 && !((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName()) && getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0))) != null) {
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0)))) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                if (!((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName())) {
                    ((List)PluginMain.winners).add(((CommandSender)event.getPlayer()).getName());
                }
            }
        }
    }
	
	/**
	 * Seeds a player's lifetime counters with 0 when stats.total is missing, so the Number casts
	 * in the handlers and the stats command find numbers. stats.mini is checked on its own, so a
	 * profile that has the other counters but lacks it still gets one. stats.game is set to 0 on
	 * every join, so round progress never carries over a rejoin.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
    public void onJoin(final PlayerJoinEvent event) throws Exception {
        if (PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.total") == null) {
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.total", Double.parseDouble("0"));
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.consume", Double.parseDouble("0"));
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.blockbreak", Double.parseDouble("0"));
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.dropitem", Double.parseDouble("0"));
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.fish", Double.parseDouble("0"));
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.craft", Double.parseDouble("0"));
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.forge", Double.parseDouble("0"));
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.kill", Double.parseDouble("0"));
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.trivia", Double.parseDouble("0"));
        }
        if (PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.mini") == null) {
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.mini", Double.parseDouble("0"));
        }
        PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.game", Double.parseDouble("0"));
    }
	
	/**
	 * Serves two types. Craft counts rises in CRAFT_ITEM for the round's Material; mini counts
	 * rises in whichever Statistic the item names. Each adds newValue − previousValue, so a craft
	 * that moves the statistic from 10 to 14 adds 4.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
    public void onStatisticIncrement(final PlayerStatisticIncrementEvent event) throws Exception {
        // Statistic and Material are checked only after the type matches, so Material.valueOf runs
        // only in craft rounds.
        if (PluginMain.checkEquals(PluginMain.challenge, "craft") && PluginMain.checkEquals(event.getStatistic(), Statistic.CRAFT_ITEM) && PluginMain.checkEquals(event.getMaterial(), Material.valueOf(String.valueOf(PluginMain.item)))) {
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.game", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() + ((double)event.getNewValue() - event.getPreviousValue()));
            if (((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() >= ((Number)PluginMain.amount).doubleValue()) {
                if (PluginMain.checkEquals(((List)PluginMain.winners).size(), Double.parseDouble("0"))) {
                    Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.winner")).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName()))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), "rc.player");
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.total", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.total")).doubleValue() + 1.0);
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge), ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge))).doubleValue() + 1.0);
                    event.getPlayer().sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("message.title"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), " ");
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward")) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                // Numbered rewards for later craft finishers.
                if (((List)PluginMain.winners).size() > 0.0 && !((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName()) && getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0))) != null) {
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0)))) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                if (!((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName())) {
                    ((List)PluginMain.winners).add(((CommandSender)event.getPlayer()).getName());
                }
            }
        }
        // A separate if rather than an else. Only one of the two can match, since challenge holds
        // one name. For mini, the event's material is not checked, so every increase of that
        // statistic counts.
        if (PluginMain.checkEquals(PluginMain.challenge, "mini") && PluginMain.checkEquals(event.getStatistic(), Statistic.valueOf(String.valueOf(PluginMain.item)))) {
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.game", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() + ((double)event.getNewValue() - event.getPreviousValue()));
            if (((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() >= ((Number)PluginMain.amount).doubleValue()) {
                if (PluginMain.checkEquals(((List)PluginMain.winners).size(), Double.parseDouble("0"))) {
                    // The mini winner message also replaces %item% with the raw Statistic name,
                    // before %player%.
                    Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.winner")).replace(String.valueOf("%item%"), String.valueOf(PluginMain.item)).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName()))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), "rc.player");
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.total", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.total")).doubleValue() + 1.0);
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge), ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge))).doubleValue() + 1.0);
                    event.getPlayer().sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("message.title"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), " ");
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward")) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                // Numbered rewards for later mini finishers.
                if (((List)PluginMain.winners).size() > 0.0 && !((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName()) && getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0))) != null) {
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0)))) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                if (!((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName())) {
                    ((List)PluginMain.winners).add(((CommandSender)event.getPlayer()).getName());
                }
            }
        }
    }
	
	/**
	 * Forge rounds count items taken out of a furnace whose type is the round's Material. The
	 * whole extracted amount is added, so taking 8 iron ingots at once adds 8. The reward flow is
	 * the same as onConsume.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
    public void onFurnaceExtract(final FurnaceExtractEvent event) throws Exception {
        if (PluginMain.checkEquals(PluginMain.challenge, "forge") && PluginMain.checkEquals(event.getItemType(), Material.valueOf(String.valueOf(PluginMain.item)))) {
            PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.game", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() + event.getItemAmount());
            if (((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.game")).doubleValue() >= ((Number)PluginMain.amount).doubleValue()) {
                if (PluginMain.checkEquals(((List)PluginMain.winners).size(), Double.parseDouble("0"))) {
                    Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".message.winner")).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName()))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), "rc.player");
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.total", ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats.total")).doubleValue() + 1.0);
                    PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge), ((Number)PlayerDataManager.getInstance().getData((OfflinePlayer)event.getPlayer(), "stats." + String.valueOf(PluginMain.challenge))).doubleValue() + 1.0);
                    event.getPlayer().sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("message.title"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), " ");
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward")) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                // Numbered rewards for later forge finishers.
                if (((List)PluginMain.winners).size() > 0.0 && !((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName()) && getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0))) != null) {
                    ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
                    for (final Object command : (List)getInstance().getConfig().get(String.valueOf(String.valueOf(PluginMain.challenge)) + ".reward" + String.valueOf(Math.round(((List)PluginMain.winners).size() + 1.0)))) {
                        Bukkit.dispatchCommand((CommandSender)Bukkit.getConsoleSender(), String.valueOf(command).replace(String.valueOf("%player%"), String.valueOf(((CommandSender)event.getPlayer()).getName())));
                    }
                }
                if (!((List)PluginMain.winners).contains(((CommandSender)event.getPlayer()).getName())) {
                    ((List)PluginMain.winners).add(((CommandSender)event.getPlayer()).getName());
                }
            }
        }
    }
	
	/**
	 * Zeroes the leaving player's round progress and takes them off the boss bar. A rejoin starts
	 * their count from 0, while a name already in winners keeps its place.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
    public void onQuit(final PlayerQuitEvent event) throws Exception {
        PlayerDataManager.getInstance().setData((OfflinePlayer)event.getPlayer(), "stats.game", Double.parseDouble("0"));
        ((org.bukkit.boss.BossBar)PluginMain.bossBar).removePlayer(event.getPlayer());
    }
	
	/**
	 * Offers completions only when the typed buffer equals one of these exact strings, that is,
	 * right after the space that follows /rc, /randomchallenge, run or stats. A partly typed word
	 * such as /rc st gets nothing from here. Admins get the admin lists; senders with only
	 * rc.player get stats.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
    public void onTabComplete(final TabCompleteEvent event) throws Exception {
        if (((Permissible)event.getSender()).hasPermission("rc.admin")) {
            if (PluginMain.checkEquals(event.getBuffer(), "/rc ") || PluginMain.checkEquals(event.getBuffer(), "/randomchallenge ")) {
                event.setCompletions(new ArrayList<>(Arrays.asList("stats", "start", "stop", "run", "reload")));
            }
            else if (PluginMain.checkEquals(event.getBuffer(), "/rc stats ") || PluginMain.checkEquals(event.getBuffer(), "/randomchallenge stats ")) {
                event.setCompletions(new ArrayList<>(Arrays.asList("<player>")));
            }
            else if (PluginMain.checkEquals(event.getBuffer(), "/rc run ") || PluginMain.checkEquals(event.getBuffer(), "/randomchallenge run ")) {
                // The run suggestions are a fixed list of the type names the handlers check, plus
                // random. They are not read from the challenges config.
                event.setCompletions(new ArrayList<>(Arrays.asList("consume", "blockbreak", "dropitem", "fish", "craft", "forge", "kill", "trivia", "mini", "random")));
            }
        }
        else if (((Permissible)event.getSender()).hasPermission("rc.player") && (PluginMain.checkEquals(event.getBuffer(), "/rc ") || PluginMain.checkEquals(event.getBuffer(), "/randomchallenge "))) {
            event.setCompletions(new ArrayList<>(Arrays.asList("stats")));
        }
    }
	
	/**
	 * Registers one placeholder, total, through PapiHook; it returns the player's stats.total as
	 * text. String.valueOf gives "null" when nothing is stored, and if an exception is thrown it
	 * is printed and null is returned.
	 */
	public static void registerPlaceholders() {
		final PapiHook papiHook = new PapiHook();
		papiHook.registerPlaceholder("total", placeholderPlayer -> {
			try {
				return String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer)placeholderPlayer, "stats.total"));
			}
			catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		});
	}
	
	// Numbers are compared by value, everything else with equals; null never matches
	public static boolean checkEquals(final Object o1, final Object o2) {
		// For example, winners.size() 0 against the Double 0 compares 0.0 == 0.0 and matches.
		// Boolean running against false uses Boolean.equals, and a config String against "trivia"
		// uses String.equals, which is case-sensitive.
		return o1 != null && o2 != null && ((o1 instanceof Number && o2 instanceof Number) ? (((Number)o1).doubleValue() == ((Number)o2).doubleValue()) : o1.equals(o2));
	}
}
