/*
 * Runs the plug-in end to end on the in-process server: each test writes config.yml into a
 * temporary folder, loads the compiled plug-in from target/classes, then types commands as players
 * and checks their messages, IonListener's static LOCK and SECU flags and the blocks placed in the
 * world. setUp gives every test a fresh server and reset flags, and puts the operator Op at 1 11
 * 1, which the tests treat as inside the control room.
 */
package fr.alvovel.Ion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IonTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Server server;
    private File config;

    @Before
    public void setUp() throws Exception {
        // The flags are static, so a value set by an earlier test would otherwise leak into this
        // one.
        IonListener.SECU = false;
        IonListener.LOCK = false;
        // A new Server also becomes Bukkit's static server, so broadcasts reach only this test's
        // players.
        server = new Server();
        // The loader names the data folder after plugin.yml's name, so this path fits only a
        // plug-in named IonCannon.
        config = new File(folder.getRoot(), "IonCannon/config.yml");
        config.getParentFile().mkdirs();
        server.command("op Op");
        server.command("tp Op 1 11 1");
    }

    private JavaPlugin load(String configText) throws Exception {
        Files.write(config.toPath(), configText.getBytes("UTF-8"));
        // Loading enables the plug-in before returning, so the config file must already hold its
        // text here.
        return server.loader.loadPlugin(new File("target/classes"), folder.getRoot());
    }

    private String last(String name) {
        List<String> messages = server.player(name).messages;
        return messages.get(messages.size() - 1);
    }

    private Material block(int x, int y, int z) {
        return server.world.getBlockAt(new Location(server.world, x, y, z)).getType();
    }

    @Test
    public void enablingWritesTheDefaultsKeepsEditedValuesAndDisables() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Console lines go to standard output; restoring it in finally keeps a failing load from
        // leaving it redirected.
        System.setOut(new PrintStream(printed, true));
        try {
            JavaPlugin plugin = load("Passwordlock: stop\n");
            plugin.getPluginLoader().disablePlugin(plugin);
        } finally {
            System.setOut(out);
        }
        // The edited Passwordlock keeps its value stop and stays first; each missing default
        // follows in the order added, with ControlRoom nested as a section.
        assertEquals("Passwordlock: stop\nControlRoom:\n  X: 0.0\n  Y: 10.0\n  Z: 0.0\nNeedPassword: false\n"
                + "Password: 123456789\nPasswordunlock: unlock\n", new String(Files.readAllBytes(config.toPath()), "UTF-8"));
        assertEquals("IonCannon successful loaded\nIonCannon successful disabled !\n", printed.toString());
    }

    @Test
    public void aConfigThatIsNotYamlLeavesThePluginDisabled() throws Exception {
        // The unclosed flow sequence is not valid YAML; silence from /IONhelp is taken as the
        // plug-in not running.
        load("ControlRoom: [\n");
        server.chat("Op", "/IONhelp");
        assertTrue(server.player("Op").messages.isEmpty());
    }

    @Test
    public void helpListsTheCommands() throws Exception {
        load("");
        server.chat("Player", "/IONhelp");
        assertEquals(9, server.player("Player").messages.size());
        assertTrue(server.player("Player").messages.get(3).contains("/ionlock <X> <Z>"));
    }

    @Test
    public void ionIdentifiesTheOpInTheControlRoom() throws Exception {
        load("");
        // Player is not op and stands at 0 64 0, so /ion leaves the event alone and sends nothing.
        assertFalse(server.chat("Player", "/ion").isCancelled());
        assertTrue(server.player("Player").messages.isEmpty());
        // With the default ControlRoom of 0 10 0, the spot 3 11 1 is outside the room.
        server.command("tp Op 3 11 1");
        server.chat("Op", "/ion");
        assertTrue(server.player("Op").messages.get(1).contains("Please direct you to the control room"));
        server.command("tp Op 1 11 1");
        IonListener.LOCK = true;
        server.chat("Op", "/ion");
        assertTrue(last("Op").contains("Ion cannon BLOCKED"));
        IonListener.LOCK = false;
        assertTrue(server.chat("Op", "/ion").isCancelled());
        assertTrue(IonListener.SECU);
    }

    @Test
    public void ionDeclinesIdentificationWhenAPasswordIsNeeded() throws Exception {
        load("NeedPassword: true\n");
        server.chat("Op", "/ion");
        assertFalse(IonListener.SECU);
        assertTrue(server.player("Op").messages.get(5).contains("Identification Declined"));
    }

    @Test
    public void ionPasswordLocksUnlocksAndUnlocksTheCannon() throws Exception {
        load("");
        server.chat("Op", "/ion lock");
        assertTrue(IonListener.LOCK);
        server.chat("Op", "/ion 123456789");
        assertTrue(last("Op").contains("Ion cannon BLOCKED"));
        server.chat("Op", "/ion unlock");
        assertFalse(IonListener.LOCK);
        server.chat("Op", "/ion 987654321");
        assertFalse(IonListener.SECU);
        assertTrue(server.player("Op").messages.contains("\u00a7cAccess Denied"));
        // Mentioning Other creates that player, so it exists to receive the broadcast.
        server.player("Other");
        server.chat("Op", "/ion 123456789");
        assertTrue(IonListener.SECU);
        assertTrue(last("Other").contains("[WARNING] Ion cannon processus initialized"));
    }

    @Test
    public void ionlockBuildsTheCannonAtTheTargetOnceUnlocked() throws Exception {
        load("");
        server.chat("Op", "/ionlock 100 200");
        assertTrue(last("Op").contains("Sorry Ion cannon LOCKED : /ion"));
        server.chat("Op", "/ion 123456789");
        server.chat("Op", "/ionlock 100 200");
        assertTrue(server.player("Op").messages.contains("\u00a7c[WARNING] Ion Cannon Imminent Attack in X: 100.0 ; Z: 200.0"));
        assertTrue(last("Op").contains("You may fate be favorable"));
        // For target X 100 Z 200 the checks sample columns X 99, 100 and 101 from Y 255 down to Y
        // 2, where air marks the end of the TNT.
        assertEquals(Material.IRON_BLOCK, block(101, 255, 200));
        assertEquals(Material.GOLD_BLOCK, block(100, 255, 200));
        assertEquals(Material.TNT, block(100, 252, 200));
        assertEquals(Material.DIAMOND_BLOCK, block(100, 250, 200));
        assertEquals(Material.TNT, block(99, 3, 200));
        assertEquals(Material.AIR, block(99, 2, 200));
        assertEquals(Material.DIRT, block(101, 20, 200));
        assertEquals(Material.REDSTONE_TORCH_ON, block(101, 231, 200));
        // A second /ionlock after firing is refused, so each shot needs the password again.
        server.chat("Op", "/ionlock 100 200");
        assertTrue(last("Op").contains("Sorry Ion cannon LOCKED : /ion"));
    }
}
