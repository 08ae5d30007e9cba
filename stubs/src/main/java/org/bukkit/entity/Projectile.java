// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile {
	private final Object shooter;
	private final Location location;

	public Projectile(Object shooter, Location location) {
		this.shooter = shooter;
		this.location = location;
	}

	public Object getShooter() {
		return shooter;
	}

	public Location getLocation() {
		return location;
	}

	public void remove() {
		// Prints instead of despawning the entity.
		System.out.println("arrow removed " + location);
	}
}
