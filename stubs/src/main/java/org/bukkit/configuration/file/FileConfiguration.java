// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;
import java.util.concurrent.Callable;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values, defaults;

	public FileConfiguration(File file, Map<String, Object> defaults) {
		values = file.exists() ? load(() -> new FileInputStream(file)) : new LinkedHashMap<>();
		this.defaults = defaults;
	}

	public static Map<String, Object> load(Callable<InputStream> source) {
		try (InputStream in = source.call()) {
			return new Yaml().load(in);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Object find(Object o, String path) {
		for (String key : path.split("\\.")) {
			o = o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
		}
		return o;
	}

	private Object get(String path) {
		Object o = find(values, path);
		return o != null ? o : find(defaults, path);
	}

	public String getString(String path) {
		Object o = get(path);
		return o != null ? o.toString() : null;
	}

	/**
	 * A missing or non-numeric value throws here, where Bukkit returns 0.
	 */
	public int getInt(String path) {
		return ((Number) get(path)).intValue();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/**
	 * Returns the configuration itself rather than Bukkit's separate options object.
	 */
	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copy) {
		if (copy) {
			merge(values, defaults);
		}
	}

	private static void merge(Map<String, Object> into, Map<String, Object> from) {
		from.forEach((key, value) -> {
			Object o = into.putIfAbsent(key, value);
			if (o instanceof Map && value instanceof Map) {
				merge((Map<String, Object>) o, (Map<String, Object>) value);
			}
		});
	}

	public void save(File file) {
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			new Yaml().dump(values, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
