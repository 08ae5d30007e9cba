/*
 * Runs the stub server on the built plugin in target/classes, feeding command lines through
 * standard input and comparing all printed output. config.yml is deleted before each test, so runs
 * start from bundled defaults unless a test writes its own file.
 */
package me.peldevex.minenationbow;

import static org.junit.Assert.*;

import java.io.*;
import java.util.Map;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.junit.*;
import org.yaml.snakeyaml.Yaml;

public class BowTest {

	static final File CONFIG = new File("plugins/minenationbow/config.yml");
	/**
	 * PERM joins d1 holding the donor permission; MSG is the colored prefix of each plugin
	 * message.
	 */
	static final String PERM = "join d1 minenationbow.donor", MSG = " message \u00a76[Bow] \u00a7";
	/**
	 * Unused donor bow in slot 0 and arrow in slot 9; ARROW needs a player name before it.
	 */
	static final String DONOR_BOW = "d1 slot 0: BOW \u00a76Donor Bow, durability 0\n", ARROW = " slot 9: ARROW, durability 0\n";

	static String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		Server.main(new String[] {"target/classes"});
		System.setOut(out);
		return printed.toString("UTF-8");
	}

	@Before
	public void deleteConfig() {
		CONFIG.delete();
	}

	static String teleport(String who, String at) {
		// Output of a hit that teleports: move, flames, level-up sound, then the arrow removed at
		// the same point.
		return who + " teleport " + at + "\n" + who + " effect MOBSPAWNER_FLAMES\n" + who + " sound LEVEL_UP\narrow removed " + at + "\n";
	}

	@Test
	public void startWritesConfigAndUsesEditedValue() throws Exception {
		CONFIG.getParentFile().mkdirs();
		new PrintStream(CONFIG).print("UserBow:\n  Enabled: false\n");
		// Expected file: the bundled defaults with only UserBow.Enabled changed, so saving must
		// merge defaults under the edited value.
		Map<String, Map<String, Object>> config = new Yaml().load(getClass().getResourceAsStream("/config.yml"));
		config.get("UserBow").put("Enabled", false);
		assertEquals("", run("join u1", "inv u1"));
		assertEquals(config, new Yaml().load(new FileInputStream(CONFIG)));
	}

	@Test
	public void joinGivesBowAndArrow() throws Exception {
		assertEquals(DONOR_BOW + "d1" + ARROW + "u1 slot 0: BOW \u00a7aUser Bow, durability 0\nu1" + ARROW, run(PERM, "join u1", "inv d1", "inv u1"));
	}

	@Test
	public void donorBowTeleportsWithCooldown() throws Exception {
		// Bow ready prints only in the last wait, by 5 seconds but not 4, and the arrow is back
		// after it; durability shows 0 though each shot raised it.
		assertEquals(teleport("d1", "10.0 70.0 5.0") + "d1" + MSG + "cDonor cooldown\n" + DONOR_BOW + DONOR_BOW + "d1" + MSG + "aBow ready\n" + DONOR_BOW + "d1" + ARROW,
				run(PERM, "shoot d1 10 70 5", "shoot d1 1 2 3", "hold d1 1", "wait 1", "inv d1", "wait 3", "inv d1", "wait 1", "inv d1"));
	}

	@Test
	public void userBowRefusesMaxY() throws Exception {
		// The refused hit at y 100 still starts the cooldown, so the shot at y 50 only gets
		// Cooldown.
		assertEquals(teleport("u1", "1.0 99.0 1.0") + "u1" + MSG + "aBow ready\nu1 message \u00a7cToo high\narrow removed 2.0 100.0 2.0\nu1" + MSG + "cCooldown\n",
				run("join u1", "shoot u1 1 99 1", "wait 10", "shoot u1 2 100 2", "shoot u1 3 50 3"));
	}

	@Test
	public void ignoresArrowsOfNoPlayerAndUserBowOfDonor() throws Exception {
		run();
		Player user = new Player("u1"), donor = new Player("d1", "minenationbow.donor");
		PluginManager events = Bukkit.getPluginManager();
		events.callEvent(new PlayerJoinEvent(user));
		donor.getInventory().setItem(0, user.getItemInHand());
		events.callEvent(new ProjectileHitEvent(new Projectile(null, new Location(1, 2, 3))));
		events.callEvent(new ProjectileHitEvent(new Projectile(donor, new Location(1, 2, 3))));
		assertEquals(64, donor.getLocation().getBlockY());
	}
}
