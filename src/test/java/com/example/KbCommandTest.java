/*
 * Boots the mod once through Main.loadMod over a seeded config file, then checks each /kb
 * subcommand and the server auto-load against the shared client singleton. kb sends commands
 * through ClientCommandManager.DISPATCHER with an end tick after each, join connects or leaves and
 * then ticks, and bind and key set and read bindings by id. Assertions read either the captured
 * stdout or ConfigManager.load() from disk. newSession must run first in every test, since the
 * client and ExampleModClient's statics outlive each test.
 */
package com.example;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.fabricmc.fabric.api.client.command.v1.ClientCommandManager;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives /kb as the game does: the entry points of fabric.mod.json, chat commands and client ticks. */
class KbCommandTest {
    private static final class_310 client = class_310.method_1551();
    private static String startOutput;
    private static ModConfig configAtStart;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeAll
    static void startGame() throws Exception {
        // The folder delete works only when the folder is empty, so the file goes first; the start
        // then sees just the seeded config.
        new File("config/examplemod.json").delete();
        new File("config").delete();
        // save opens its file without creating folders, so init must come before it.
        ConfigManager.init();
        ModConfig saved = new ModConfig();
        saved.profiles.add(new ModConfig.Profile("Kept"));
        ConfigManager.save(saved);
        ByteArrayOutputStream startup = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Captures what the entry points print at start; the console is restored afterwards, and
        // newSession redirects stdout again for each test.
        System.setOut(new PrintStream(startup, true, "UTF-8"));
        Main.loadMod();
        System.setOut(console);
        startOutput = new String(startup.toByteArray(), UTF_8);
        configAtStart = ExampleModClient.config;
    }

    @BeforeEach
    void newSession() throws Exception {
        // Only in-memory state is reset here; the config file on disk keeps what the previous test
        // saved.
        ExampleModClient.config = new ModConfig();
        // The field is private, and set(null, null) works only because it is static.
        Field active = ExampleModClient.class.getDeclaredField("currentActiveProfile");
        active.setAccessible(true);
        active.set(null, null);
        // Leaves any server the last test joined and ticks, so the mod sees the disconnect before
        // this test joins.
        join(null);
        // Back to default keys, since bindings on the client singleton carry over between tests.
        for (class_304 binding : client.field_1690.field_1839) binding.method_1422(binding.method_1429());
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    private String kb(String... commands) throws Exception {
        for (String command : commands) {
            // Each string is the text after /kb, and feedback is printed so it lands in out. A
            // command that does not parse throws CommandSyntaxException out of the test.
            ClientCommandManager.DISPATCHER.execute("kb " + command, message -> System.out.println(message.getString()));
            // One end tick per command, as Main gives one per typed line.
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
        // Returns all output since newSession, not just this call's, so kb() with no commands
        // simply reads the buffer.
        return new String(out.toByteArray(), UTF_8);
    }

    private static void join(String address) {
        client.connect(address);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private static void bind(String id, String key) {
        for (class_304 binding : client.field_1690.field_1839) {
            // Sets the bound key only; unlike Main's bind action, it does not write options.txt.
            if (binding.method_1431().equals(id)) binding.method_1422(class_3675.method_15981(key));
        }
    }

    private static String key(String id) {
        for (class_304 binding : client.field_1690.field_1839) {
            if (binding.method_1431().equals(id)) return binding.method_1428();
        }
        return null;
    }

    private static Map<String, String> savedKeys(int profile) {
        return ConfigManager.load().profiles.get(profile).keybinds;
    }

    @Test
    void entryPointsStartAndLoadTheSavedConfig() throws Exception {
        assertTrue(startOutput.contains("KeProfiles 1.16.5 Started!"));
        assertTrue(new File("config").isDirectory());
        assertEquals("Kept", configAtStart.profiles.get(0).name);
        assertTrue(kb("list").contains("--- Profiles ---"));
    }

    @Test
    void saveStoresEveryKeyAndReplacesTheNameInAnyCase() throws Exception {
        bind("key.jump", "key.keyboard.j");
        kb("save Alpha", "save ALPHA");
        ModConfig saved = ConfigManager.load();
        assertEquals(1, saved.profiles.size());
        assertEquals("ALPHA", saved.profiles.get(0).name);
        // 10 is the number of bindings in the client's options, so save stores every one, defaults
        // included.
        assertEquals(10, saved.profiles.get(0).keybinds.size());
        assertEquals("key.keyboard.j", saved.profiles.get(0).keybinds.get("key.jump"));
    }

    @Test
    void updateResavesTheActiveProfile() throws Exception {
        kb("save P");
        bind("key.jump", "key.keyboard.j");
        kb("update");
        assertEquals("key.keyboard.j", savedKeys(0).get("key.jump"));
    }

    @Test
    void updateWithNoActiveProfile() throws Exception {
        assertTrue(kb("update").contains("No active profile found!"));
        assertTrue(ExampleModClient.config.profiles.isEmpty());
    }

    @Test
    void loadAppliesTheProfileAndAnUnknownNameChangesNothing() throws Exception {
        kb("save P");
        bind("key.jump", "key.keyboard.j");
        // Joining gives the client a player object, which prints action-bar messages.
        join("play.example.net");
        assertTrue(kb("load p").contains("[action bar] §e✔ Profile Loaded: p"));
        assertEquals("key.keyboard.space", key("key.jump"));
        assertTrue(Files.readAllLines(Paths.get("options.txt")).contains("key.jump:key.keyboard.space"));
        bind("key.jump", "key.keyboard.j");
        kb("load missing");
        assertEquals("key.keyboard.j", key("key.jump"));
    }

    @Test
    void swapMovesEachBindingOnce() throws Exception {
        bind("key.jump", "key.keyboard.w");
        // Worked case: forward and jump are both on w and back is on s. W matches w ignoring case,
        // so both w bindings become s and back becomes w. No binding is swapped twice, so back
        // does not return to s.
        kb("swap W s");
        assertEquals("key.keyboard.s", key("key.forward"));
        assertEquals("key.keyboard.s", key("key.jump"));
        assertEquals("key.keyboard.w", key("key.back"));
        assertTrue(kb("swap x y").contains("Matching keys not found!"));
    }

    @Test
    void swapWithSaveResavesTheActiveProfile() throws Exception {
        kb("save P", "swap w s save");
        assertEquals("key.keyboard.s", savedKeys(0).get("key.forward"));
    }

    @Test
    void deleteRemovesTheProfileInAnyCase() throws Exception {
        kb("save P", "save Q", "delete p");
        assertEquals("Q", ConfigManager.load().profiles.get(0).name);
        assertEquals(1, ConfigManager.load().profiles.size());
    }

    @Test
    void listMarksTheActiveProfile() throws Exception {
        // After save A then save B, B is the active profile; endsWith skips the feedback of both
        // saves.
        assertTrue(kb("save A", "save B", "list").endsWith("- A\n- B §a(Active)\n"));
    }

    @Test
    void linkAndUnlinkThisServer() throws Exception {
        join("play.example.net");
        kb("link P");
        assertEquals("P", ConfigManager.load().serverLinks.get("play.example.net"));
        kb("unlink");
        assertTrue(ConfigManager.load().serverLinks.isEmpty());
    }

    @Test
    void exportLeavesOutDefaultKeysAndKeepsUnboundOnes() throws Exception {
        bind("key.jump", "key.keyboard.j");
        bind("key.use", "key.keyboard.unknown");
        kb("save P", "export p");
        String code = client.field_1774.method_1460();
        assertTrue(code.startsWith("KEPRO-"));
        Map<?, ?> shared = new Gson().fromJson(new InputStreamReader(new GZIPInputStream(
                new ByteArrayInputStream(Base64.getDecoder().decode(code.substring(6)))), UTF_8), Map.class);
        // The count is 2 because only jump and use differ from their defaults; use on
        // key.keyboard.unknown counts as a change and is kept.
        assertEquals(2, shared.size());
        assertEquals("key.keyboard.j", shared.get("key.jump"));
        assertEquals("key.keyboard.unknown", shared.get("key.use"));
        assertTrue(kb("export missing").contains("Profile not found!"));
    }

    @Test
    void importLaysTheCodeOverThisClientsDefaultsAndReplacesTheName() throws Exception {
        bind("key.jump", "key.keyboard.j");
        bind("key.use", "key.keyboard.unknown");
        kb("save P", "export P");
        bind("key.forward", "key.keyboard.up");
        // P is resaved with forward on up before importing. forward coming back as w shows that
        // keys missing from the code are filled from this client's defaults, not kept from P.
        kb("save P", "import clipboard p");
        assertEquals(1, ConfigManager.load().profiles.size());
        Map<String, String> imported = savedKeys(0);
        assertEquals(10, imported.size());
        assertEquals("key.keyboard.j", imported.get("key.jump"));
        assertEquals("key.keyboard.unknown", imported.get("key.use"));
        assertEquals("key.keyboard.w", imported.get("key.forward"));
        client.field_1774.method_1455(client.field_1774.method_1460().substring(6));
        assertTrue(kb("import clipboard R").contains("Invalid profile code!"));
        assertEquals(1, ConfigManager.load().profiles.size());
    }

    @Test
    void joiningALinkedServerAutoLoadsOncePerConnection() throws Exception {
        kb("save P");
        join("play.example.net");
        kb("link P");
        join(null);
        bind("key.jump", "key.keyboard.j");
        // First join after leaving: the tick inside join auto-loads P, putting jump back on space.
        join("play.example.net");
        assertEquals("key.keyboard.space", key("key.jump"));
        assertTrue(kb().contains("[action bar] §a⚡ Auto-Loaded: P"));
        bind("key.jump", "key.keyboard.j");
        // Joining the same address again without leaving first does not reload, so jump keeps j.
        join("play.example.net");
        assertEquals("key.keyboard.j", key("key.jump"));
        join(null);
        join("play.example.net");
        assertEquals("key.keyboard.space", key("key.jump"));
    }
}
