/*
 * Unlike the game's Main, which parses launch options and starts the client, this main drives the
 * client from standard input, and loadMod does the Fabric loader's entry-point step.
 */
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v1.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v1.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * Stand-in game console, in place of the game with the Fabric loader: it starts the entry points that
 * fabric.mod.json names, then reads typed lines: a chat command starting with "/", or what the player
 * does (join, leave, bind, keys, clipboard). One client tick follows every line.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        loadMod();
        class_310 client = class_310.method_1551();
        FabricClientCommandSource source = message -> System.out.println(message.getString());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            if (line.startsWith("/")) {
                try {
                    ClientCommandManager.DISPATCHER.execute(line.substring(1), source);
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            } else if (words[0].equals("join") && words.length == 2) {
                client.connect(words[1]);
            } else if (words[0].equals("leave")) {
                client.connect(null);
            } else if (words[0].equals("bind") && words.length == 3) {
                for (class_304 binding : client.field_1690.field_1839) {
                    if (binding.method_1431().equals(words[1])) binding.method_1422(class_3675.method_15981(words[2]));
                }
                client.field_1690.method_1640();
            } else if (words[0].equals("keys")) {
                for (class_304 binding : client.field_1690.field_1839) {
                    System.out.println(binding.method_1431() + " " + binding.method_1428());
                }
            } else if (words[0].equals("clipboard")) {
                if (words.length == 1) System.out.println(client.field_1774.method_1460());
                else client.field_1774.method_1455(line.trim().substring("clipboard".length()).trim());
            } else if (!line.trim().isEmpty()) {
                System.out.println("Unknown action: " + line);
            }
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    /** What the loader does: creates each main, then each client entry point of fabric.mod.json and starts it. */
    public static void loadMod() throws IOException, ReflectiveOperationException {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each entry is read as a plain class name, and both lists must be present. The Fabric
        // loader also accepts entry objects with a value and an adapter, and a file with either
        // list missing.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }
}
