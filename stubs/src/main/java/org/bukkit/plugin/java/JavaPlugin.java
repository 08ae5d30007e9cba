// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private FileConfiguration config;
	private File file;

	public void onEnable() {
	}

	private Map<String, Object> load(String resource) {
		return FileConfiguration.load(() -> getClass().getClassLoader().getResourceAsStream(resource));
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			file = new File("plugins/" + load("plugin.yml").get("name"), "config.yml");
			config = new FileConfiguration(file, load("config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		// A failed write throws here; Bukkit's saveConfig logs it instead.
		getConfig().save(file);
	}

	public Logger getLogger() {
		return Logger.getLogger(getClass().getName());
	}

	public Server getServer() {
		return Bukkit.getServer();
	}
}
