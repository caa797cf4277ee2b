// Stand-in of the Bukkit API in stubs/, not the real one: settings read from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	// A file that is not there gives empty settings
	public static YamlConfiguration loadConfiguration(final File file) {
		final YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				final Map<String, Object> loaded = new Yaml().load(reader);
				if (loaded != null) {
					config.root = loaded;
				}
			}
			catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}
}
