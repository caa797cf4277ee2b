// Stand-in of the Bukkit API in stubs/, not the real one: a plug-in's main class, with its data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File dataFolder;
	private URLClassLoader loader;
	private FileConfiguration config;

	public void init(final Server server, final File dataFolder, final URLClassLoader loader) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.loader = loader;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	// Copies the jar's config.yml into the data folder when it is not there yet
	public void saveDefaultConfig() {
		final File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			try (InputStream in = loader.findResource("config.yml").openStream()) {
				Files.createDirectories(dataFolder.toPath());
				Files.copy(in, file.toPath());
			}
			catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
