// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.UUID;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player {
	private final String name;
	private final String[] permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location = new Location(0, 64, 0);
	public int held;

	public Player(String name, String... permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	private void print(String what) {
		System.out.println(name + " " + what);
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	/**
	 * Only names given to the constructor count; Bukkit also weighs operator status and permission
	 * defaults.
	 */
	public boolean hasPermission(String permission) {
		return Arrays.asList(permissions).contains(permission);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItem(held);
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location to) {
		location = to;
		print("teleport " + to);
	}

	public void sendMessage(String message) {
		print("message " + message);
	}

	public void playEffect(Location at, Effect effect, int data) {
		print("effect " + effect);
	}

	public void playSound(Location at, Sound sound, float volume, float pitch) {
		print("sound " + sound);
	}
}
