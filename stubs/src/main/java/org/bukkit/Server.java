// Bukkit server stand-in: loads a plugin jar, then plays the game from standard input.
package org.bukkit;

import java.io.File;
import java.net.*;
import java.util.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.*;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new HashMap<>();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Unlike Bukkit's Server, this runs the game: it enables the plugin from args[0], then replays
	 * commands from standard input.
	 */
	public static void main(String[] args) throws Exception {
		Server server = Bukkit.server = new Server();
		ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader());
		Object main = FileConfiguration.load(() -> loader.getResourceAsStream("plugin.yml")).get("main");
		((JavaPlugin) loader.loadClass((String) main).newInstance()).onEnable();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] w = in.nextLine().trim().split("\\s+");
			if (w.length > 1) {
				server.play(w, server.players.get(w[1]));
			}
		}
	}

	private void play(String[] w, Player p) throws Exception {
		switch (w[0]) {
		case "join":
			p = new Player(w[1], Arrays.copyOfRange(w, 2, w.length));
			players.put(w[1], p);
			pluginManager.callEvent(new PlayerJoinEvent(p));
			break;
		case "shoot":
			ItemStack bow = p.getItemInHand();
			if (bow == null || bow.getType() != Material.BOW) {
				System.out.println(w[1] + " has no bow");
				break;
			}
			// Shooting raises bow durability and empties slot 9 before the hit.
			bow.setDurability(bow.getDurability() + 1);
			p.getInventory().setItem(9, null);
			Location at = new Location(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
			pluginManager.callEvent(new ProjectileHitEvent(new Projectile(p, at)));
			break;
		case "hold":
			p.held = Integer.parseInt(w[2]);
			break;
		case "wait":
			// Wait takes seconds, at 20 ticks each.
			scheduler.advance(Long.parseLong(w[1]) * 20);
			break;
		case "inv":
			for (int i = 0; i < 36; i++) {
				if (p.getInventory().getItem(i) != null) {
					System.out.println(w[1] + " slot " + i + ": " + p.getInventory().getItem(i));
				}
			}
		}
	}
}
