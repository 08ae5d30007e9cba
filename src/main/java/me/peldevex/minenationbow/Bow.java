/*
 * Turns arrows shot from specially named bows into teleports for the shooter. On join, a player
 * with the configured permission gets the donor bow in slot 0 and an arrow in slot 9; other
 * players get the user bow only when it is enabled. When an arrow lands and the shooter holds a
 * bow whose name matches their tier, the shooter is moved to the arrow and the arrow is removed. A
 * cooldown keyed by UUID string then starts. Scheduled tasks repair the bow after 20 ticks and,
 * once the cooldown ends, clear it, notify the player and put an arrow back in slot 9.
 */
package me.peldevex.minenationbow;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Bow extends JavaPlugin implements Listener {

	/**
	 * Holds this same instance, so the field initializers below can read the config through it.
	 */
	Plugin bow = this;
	
	@Override
	public void onEnable() {
		
		getLogger().info("Plugin Enabled!");
		Bukkit.getPluginManager().registerEvents(this, this);
		// Writes default values from the bundled config into the saved file for any keys it lacks.
		getConfig().options().copyDefaults(true);	
		saveConfig();
	}
	
	/**
	 * These fields are filled once, when the instance is constructed and before onEnable runs, so
	 * later config edits never reach them; each message has its & colour codes translated.
	 */
	String nPrefix = bow.getConfig().getString("General.Prefix");
	String prefix = ChatColor.translateAlternateColorCodes('&', nPrefix);
	String nUserDisplay = bow.getConfig().getString("UserBow.DisplayName");
	String userDisplay = ChatColor.translateAlternateColorCodes('&', nUserDisplay);
	String nDonorCooldownMsg = bow.getConfig().getString("Messages.DonorCooldownMsg");
	String donorCooldownMsg = ChatColor.translateAlternateColorCodes('&', nDonorCooldownMsg);
	String nUserCooldownMsg = bow.getConfig().getString("Messages.UserCooldownMsg");
	String userCooldownMsg = ChatColor.translateAlternateColorCodes('&', nUserCooldownMsg);
	String nDonorDisplay = bow.getConfig().getString("DonorBow.DisplayName");
	String donorDisplay = ChatColor.translateAlternateColorCodes('&', nDonorDisplay);
	String nExpireMsg = bow.getConfig().getString("Messages.CooldownExpireMsg");
	String expireMsg = ChatColor.translateAlternateColorCodes('&', nExpireMsg);
	String nTooHigh = bow.getConfig().getString("Messages.UserTooHighY");
	String tooHighMsg = ChatColor.translateAlternateColorCodes('&', nTooHigh);
	String donorPerm = bow.getConfig().getString("DonorBow.Permission");
	/**
	 * Cooldowns are in seconds and are multiplied by 20 to get scheduler ticks, so 30 becomes a
	 * 600-tick delay.
	 */
	int donorCTime = bow.getConfig().getInt("TimingsInSeconds.DonorCooldownTime");
	int userCTime = bow.getConfig().getInt("TimingsInSeconds.UserCooldownTime");
	int userMaxY = bow.getConfig().getInt("UserBow.MaxY");
	
	/**
	 * Holds the UUID strings of players whose shot is in use; a player is added on use and removed
	 * by a delayed task.
	 */
	final ArrayList<String> donorCooldown = new ArrayList<String>();
	final ArrayList<String> userCooldown = new ArrayList<String>();
	
	@EventHandler
	public void onProjectileHitEvent(ProjectileHitEvent e) {
		
		if(e.getEntityType() == EntityType.ARROW) {
			
			// A single fresh arrow, given back in slot 9 when the cooldown ends.
			final ItemStack arrowStuff = new ItemStack(Material.ARROW);
			if(!(e.getEntity().getShooter() instanceof Player)) {
				return;
			}
			final Player p = (Player) e.getEntity().getShooter();
			final Projectile arrow = e.getEntity();
			final Location arrowLoc = arrow.getLocation();
			// Captures the held stack now, so the delayed durability reset changes this stack.
			final ItemStack bowItem = p.getItemInHand();
			
			// Reads the item held when the arrow lands, not when it was fired.
			if(p.getItemInHand().getType() == Material.BOW && p.getItemInHand().hasItemMeta() && p.getItemInHand().getItemMeta().hasDisplayName()) {
				
				// Permission holders are only matched against the donor name and never take the
				// user path.
				if(p.hasPermission(donorPerm)) {
					
					// The comparison ignores case but includes the translated colour codes, so the
					// bow's name must carry the same colours.
					if(p.getItemInHand().getItemMeta().getDisplayName().toLowerCase().equalsIgnoreCase(donorDisplay.toLowerCase())) {
						// While on cooldown the player only gets a message, and the arrow stays
						// where it landed.
						if(donorCooldown.contains(p.getUniqueId().toString())) {
							
							p.sendMessage(prefix + " " + donorCooldownMsg);
							return;
							
						}else if(!(donorCooldown.contains(p.getUniqueId().toString()))){
							
							donorCooldown.add(p.getUniqueId().toString());
							p.teleport(arrowLoc);
							p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 10);
						    p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
							arrow.remove();
							
							// After 20 ticks the bow's durability is set to 0, which shows it as
							// undamaged.
							getServer().getScheduler().scheduleSyncDelayedTask(Bow.this, new BukkitRunnable() {
					    		
					    		public void run() {
					    		
					    			//set zero durability here
					    			bowItem.setDurability((short) 0);
					    		
					    		}
					    	}, 20);
							
							// Fires after donorCTime * 20 ticks; with 10 seconds that is 200
							// ticks.
							Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bow.this, new BukkitRunnable() {
								
								public void run() {
									
									donorCooldown.remove(p.getUniqueId().toString());
									p.sendMessage(prefix + " " + expireMsg);
									p.getInventory().setItem(9, arrowStuff);
									
								}
								
							}, donorCTime * 20);
							
						}
						
					}
					
				}else{
					
					if(p.getItemInHand().getItemMeta().getDisplayName().toLowerCase().equalsIgnoreCase(userDisplay.toLowerCase())) {
						
						if(userCooldown.contains(p.getUniqueId().toString())) { 
							
							p.sendMessage(prefix + " " + userCooldownMsg);
							return;
							
						}else if(!(userCooldown.contains(p.getUniqueId().toString()))){
							
							// The block Y must be strictly below the limit: with MaxY 100, an
							// arrow at Y 100 counts as too high.
							if(arrow.getLocation().getBlockY() < userMaxY) {
								
								userCooldown.add(p.getUniqueId().toString());
								p.teleport(arrowLoc);
								p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 10);
								p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
								arrow.remove();
								
								getServer().getScheduler().scheduleSyncDelayedTask(Bow.this, new BukkitRunnable() {
						    		
						    		public void run() {
						    		
						    			//set zero durability here
						    			bowItem.setDurability((short) 0);
						    		
						    		}
						    	}, 20);
								
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bow.this, new BukkitRunnable() {
									
									public void run() {
									
										userCooldown.remove(p.getUniqueId().toString());
										p.sendMessage(prefix + " " + expireMsg);
										p.getInventory().setItem(9, arrowStuff);
										
									}
									
								}, userCTime * 20);
								
							}else{
								
								// This message is sent without the prefix. Even though no teleport
								// happens, the arrow is removed and the full cooldown still
								// starts.
								p.sendMessage(tooHighMsg);
								arrow.remove();
								userCooldown.add(p.getUniqueId().toString());
								getServer().getScheduler().scheduleSyncDelayedTask(Bow.this, new BukkitRunnable() {
						    		
						    		public void run() {
						    		
						    			//set zero durability here
						    			bowItem.setDurability((short) 0);
						    		
						    		}
						    	}, 20);
								
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bow.this, new BukkitRunnable() {
									
									public void run() {
										
										userCooldown.remove(p.getUniqueId().toString());
										p.sendMessage(prefix + " " + expireMsg);
										p.getInventory().setItem(9, arrowStuff);
										
									}
									
								}, userCTime * 20);
								
							}
							
						}
						
					}
					
				}
				
			}
			
		}
		
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		
		Player p = e.getPlayer();
		
		// Donors get their kit whatever the UserBow.Enabled setting; other players get a bow only
		// when it is true.
		if(p.hasPermission(donorPerm)) {
			
			ItemStack donorUtil = new ItemStack(Material.BOW);
			ItemMeta donorMeta = donorUtil.getItemMeta();
			donorMeta.setDisplayName(donorDisplay);
			donorUtil.setItemMeta(donorMeta);
		
			ItemStack donorArrow = new ItemStack(Material.ARROW);
			
			// Overwrites whatever is in slots 0 and 9 on every join.
			p.getInventory().setItem(0, donorUtil);
			p.getInventory().setItem(9, donorArrow);
			
		}else{
			
			if(getConfig().getBoolean("UserBow.Enabled")) {
				
				ItemStack userUtil = new ItemStack(Material.BOW);
				ItemMeta userMeta = userUtil.getItemMeta();
				userMeta.setDisplayName(userDisplay);
				userUtil.setItemMeta(userMeta);
			
				ItemStack userArrow = new ItemStack(Material.ARROW);
				
				p.getInventory().setItem(0, userUtil);
				p.getInventory().setItem(9, userArrow);
				
			}
			
		}
		
	}
	
}
