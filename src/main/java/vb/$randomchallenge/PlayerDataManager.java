/*
 * Keeps values for each player in memory under the player's UUID plus a dotted path, and loads
 * playerdata.yml once, on first access, through one shared instance. Changes reach disk only when
 * saveAllData runs, which the quit handler calls on each quit.
 */
package vb.$randomchallenge;

import java.io.File;
import java.io.IOException;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

// Each player's values under their UUID by dotted path, kept in playerdata.yml in the plug-in's data folder
public class PlayerDataManager implements Listener {
	private static PlayerDataManager instance;
	private FileConfiguration data;

	public static PlayerDataManager getInstance() {
		if (PlayerDataManager.instance == null) {
			PlayerDataManager.instance = new PlayerDataManager();
		}
		return PlayerDataManager.instance;
	}

	private static File getFile() {
		return new File(PluginMain.getInstance().getDataFolder(), "playerdata.yml");
	}

	// Read back from the file on first use after a start
	private FileConfiguration getConfig() {
		// A read error throws before data is assigned, so the next call tries loading again.
		if (this.data == null) {
			this.data = YamlConfiguration.loadConfiguration(PlayerDataManager.getFile());
		}
		return this.data;
	}

	public Object getData(final OfflinePlayer player, final String path) {
		// A path of stats.kills looks up <uuid>.stats.kills, and a missing entry gives null.
		return getConfig().get(String.valueOf(player.getUniqueId()) + "." + path);
	}

	public void setData(final OfflinePlayer player, final String path, final Object value) {
		getConfig().set(String.valueOf(player.getUniqueId()) + "." + path, value);
	}

	public void saveAllData() {
		try {
			// Writes the data of all players, not only the player who is quitting.
			getConfig().save(PlayerDataManager.getFile());
		}
		catch (IOException e) {
			// If saving fails, the values stay in memory, so a later save can try again.
			e.printStackTrace();
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onQuit(final PlayerQuitEvent event) {
		saveAllData();
	}
}
