// Bukkit API stand-in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
	private long now;

	/**
	 * No task id is returned; tasks run only through advance.
	 */
	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delayTicks) {
		tasks.computeIfAbsent(now + delayTicks, t -> new ArrayList<>()).add(task);
	}

	public void advance(long ticks) {
		long end = now + ticks;
		while (!tasks.isEmpty() && tasks.firstKey() <= end) {
			now = tasks.firstKey();
			tasks.pollFirstEntry().getValue().forEach(Runnable::run);
		}
		now = end;
	}
}
