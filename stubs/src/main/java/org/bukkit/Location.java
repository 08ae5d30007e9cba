// Bukkit API stand-in.
package org.bukkit;

public class Location {
	private final double x, y, z;

	public Location(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public String toString() {
		// Bare coordinates, unlike Bukkit's Location{...} text.
		return x + " " + y + " " + z;
	}
}
