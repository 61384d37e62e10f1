/*
 * Reads and writes one ModConfig as pretty-printed UTF-8 JSON in a fixed file under the working
 * directory. init must create the folder before save is called, because save cannot create it. On
 * an I/O error, load and save print a stack trace instead of throwing. load also falls back to a
 * fresh ModConfig on such an error, as it does when the file is absent.
 */
package com.example;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Keeps ModConfig as JSON in config/examplemod.json under the game's folder.
 */
public class ConfigManager {

    private static final File CONFIG_DIR = new File("config");
    private static final File CONFIG_FILE = new File(CONFIG_DIR, "examplemod.json");
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public static void init() {
        CONFIG_DIR.mkdirs();
    }

    public static ModConfig load() {
        if (!CONFIG_FILE.exists()) return new ModConfig();
        try (Reader reader = new InputStreamReader(new FileInputStream(CONFIG_FILE), StandardCharsets.UTF_8)) {
            // An empty file gives null here, and malformed JSON raises Gson's unchecked
            // JsonSyntaxException, which this catch lets through.
            return gson.fromJson(reader, ModConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
            return new ModConfig();
        }
    }

    public static void save(ModConfig config) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(CONFIG_FILE), StandardCharsets.UTF_8)) {
            gson.toJson(config, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
