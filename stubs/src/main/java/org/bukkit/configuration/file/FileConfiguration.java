// Stand-in of the Bukkit API in stubs/, not the real one: YAML settings whose sections are joined by '.' in a path; SnakeYAML reads and writes them.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	protected Map<String, Object> root = new LinkedHashMap<>();

	public Object get(final String path) {
		Object value = root;
		for (final String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>)value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(final String path, final Object value) {
		final String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>)section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length - 1], value);
	}

	// Only the top-level keys: the plug-in asks for getKeys(false)
	public Set<String> getKeys(final boolean deep) {
		return new LinkedHashSet<>(root.keySet());
	}

	public void save(final File file) throws IOException {
		final DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
		Files.writeString(file.toPath(), new Yaml(options).dump(root));
	}
}
