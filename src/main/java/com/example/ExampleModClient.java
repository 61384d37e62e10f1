/*
 * Registers client-side /kb commands that save, load, swap, delete, list, export, import and link
 * keybind profiles, plus an end-of-tick listener that applies a linked profile once per
 * connection. Every command and the listener work on the shared static config, loaded once at
 * startup after ConfigManager.init, and each change writes it back with ConfigManager.save.
 * currentActiveProfile holds the name last saved or loaded; update, swap with save, delete and
 * list read it, while saveProfileLogic and applyProfile set it. Profile names are matched ignoring
 * case throughout, so at most one profile per name is kept.
 */
package com.example;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v1.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v1.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2585;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class ExampleModClient implements ClientModInitializer {
    public static ModConfig config;
    /**
     * Null until a profile is saved or loaded, and reset to null when that profile is deleted;
     * compared with equalsIgnoreCase, so a null value matches no profile.
     */
    private static String currentActiveProfile = null; // Aktif profilin ismini tutar
    /**
     * Latch that keeps the linked profile from being reapplied on every tick; it is set on the
     * first tick where both client values are non-null and cleared only once method_1558() returns
     * null.
     */
    private boolean joinedServer = false;

    @Override
    public void onInitializeClient() {
        ConfigManager.init();
        config = ConfigManager.load();

        // --- Otomatik Yükleme Mantığı ---
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // If method_1562() is null while method_1558() is not, neither branch runs and the
            // latch keeps its value.
            if (client.method_1562() != null && client.method_1558() != null) {
                if (!joinedServer) {
                    joinedServer = true;
                    String currentIP = client.method_1558().field_3761;
                    // The lookup uses the exact field_3761 string, so a link only fires for the
                    // same string that was current when /kb link ran. If the linked profile has
                    // since been deleted, applyProfile returns without a message.
                    if (config.serverLinks.containsKey(currentIP)) {
                        applyProfile(config.serverLinks.get(currentIP), true);
                    }
                }
            } else if (client.method_1558() == null) {
                joinedServer = false;
            }
        });

        // --- /kb Komutları ---
        ClientCommandManager.DISPATCHER.register(ClientCommandManager.literal("kb")
                // 1. Yeni Profil Olarak Kaydet: /kb save <isim>
                .then(ClientCommandManager.literal("save")
                        .then(ClientCommandManager.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // StringArgumentType.word() reads one unquoted token, so
                                    // profile names cannot contain spaces.
                                    saveProfileLogic(ctx, StringArgumentType.getString(ctx, "name"));
                                    return 1;
                                })))

                // 2. Mevcut Profili Güncelle: /kb update
                .then(ClientCommandManager.literal("update")
                        .executes(ctx -> {
                            // Re-saves under the active name, capturing whatever the bindings are
                            // now, including changes made outside these commands.
                            if (currentActiveProfile != null) {
                                saveProfileLogic(ctx, currentActiveProfile);
                            } else {
                                ctx.getSource().sendFeedback(new class_2585("§cNo active profile found!"));
                            }
                            return 1;
                        }))

                // 3. Profil Yükle: /kb load <isim>
                .then(ClientCommandManager.literal("load")
                        .then(ClientCommandManager.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // An unknown name changes nothing and sends no feedback,
                                    // because applyProfile returns early.
                                    applyProfile(StringArgumentType.getString(ctx, "name"), false);
                                    return 1;
                                })))

                // 4. Tuş Swapla (Gelişmiş): /kb swap <key1> <key2> ve /kb swap <key1> <key2> save
                .then(ClientCommandManager.literal("swap")
                        .then(ClientCommandManager.argument("key1", StringArgumentType.word())
                                .then(ClientCommandManager.argument("key2", StringArgumentType.word())
                                        // Sadece swapla
                                        .executes(ctx -> {
                                            // The arguments are bare key names such as r or f;
                                            // swapKeys adds the keyboard prefix.
                                            swapKeys(ctx, StringArgumentType.getString(ctx, "key1"), StringArgumentType.getString(ctx, "key2"), false);
                                            return 1;
                                        })
                                        // Swapla VE profili güncelle
                                        .then(ClientCommandManager.literal("save")
                                                .executes(ctx -> {
                                                    swapKeys(ctx, StringArgumentType.getString(ctx, "key1"), StringArgumentType.getString(ctx, "key2"), true);
                                                    return 1;
                                                })))))

                // 5. Profil Sil: /kb delete <isim>
                .then(ClientCommandManager.literal("delete")
                        .then(ClientCommandManager.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Removes every profile whose name matches ignoring case; the
                                    // success message is sent even when nothing matched.
                                    config.profiles.removeIf(p -> p.name.equalsIgnoreCase(StringArgumentType.getString(ctx, "name")));
                                    // Clears the active marker so update and swap with save cannot
                                    // resave a profile that was just deleted.
                                    if (StringArgumentType.getString(ctx, "name").equalsIgnoreCase(currentActiveProfile)) currentActiveProfile = null;
                                    ConfigManager.save(config);
                                    ctx.getSource().sendFeedback(new class_2585("§bProfile deleted successfully."));
                                    return 1;
                                })))

                // 6. Profilleri Listele: /kb list
                .then(ClientCommandManager.literal("list")
                        .executes(ctx -> {
                            listProfiles(ctx);
                            return 1;
                        }))

                // 7. Sunucu Linke Et: /kb link <isim>
                .then(ClientCommandManager.literal("link")
                        .then(ClientCommandManager.argument("profileName", StringArgumentType.word())
                                .executes(ctx -> {
                                    // The name is stored as typed without checking it exists; an
                                    // unknown name only shows up when the link fires and
                                    // applyProfile finds nothing.
                                    linkServer(ctx, StringArgumentType.getString(ctx, "profileName"));
                                    return 1;
                                })))

                // 8. Sunucu Linkini Kaldır: /kb unlink
                .then(ClientCommandManager.literal("unlink")
                        .executes(ctx -> {
                            unlinkServer(ctx);
                            return 1;
                        }))

                // 9. Export to Clipboard: /kb export <isim>
                .then(ClientCommandManager.literal("export")
                        .then(ClientCommandManager.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    exportProfileToClipboard(ctx, StringArgumentType.getString(ctx, "name"));
                                    return 1;
                                })))

                // 10. Import from Clipboard: /kb import clipboard <isim>
                .then(ClientCommandManager.literal("import")
                        .then(ClientCommandManager.literal("clipboard")
                                .then(ClientCommandManager.argument("newName", StringArgumentType.word())
                                        .executes(ctx -> {
                                            importProfileFromClipboard(ctx, StringArgumentType.getString(ctx, "newName"));
                                            return 1;
                                        }))))
        );
    }

    // --- Metodlar ---

    private void saveProfileLogic(CommandContext<FabricClientCommandSource> ctx, String name) {
        // Snapshots each current binding as method_1431() id to method_1428() key name, then
        // replaces any profile with the same name in any letter case, so the list keeps one entry
        // per name and the casing typed this time wins.
        class_310 client = class_310.method_1551();
        ModConfig.Profile newProfile = new ModConfig.Profile(name);
        for (class_304 key : client.field_1690.field_1839) {
            newProfile.keybinds.put(key.method_1431(), key.method_1428());
        }
        // Removing before adding is what keeps names unique; without it a second save would leave
        // two profiles and lookups would find only the first.
        config.profiles.removeIf(p -> p.name.equalsIgnoreCase(name));
        config.profiles.add(newProfile);
        ConfigManager.save(config);
        currentActiveProfile = name; // Aktif profili güncelle
        ctx.getSource().sendFeedback(new class_2585("§a✔ Saved profile: " + name));
    }

    /**
     * Finds the first profile matching name ignoring case and rebinds only the bindings that
     * profile has an entry for; bindings missing from it keep their current keys.
     */
    private void applyProfile(String name, boolean isAuto) {
        class_310 client = class_310.method_1551();
        ModConfig.Profile profile = config.profiles.stream().filter(p -> p.name.equalsIgnoreCase(name)).findFirst().orElse(null);
        if (profile == null) return;

        for (class_304 key : client.field_1690.field_1839) {
            if (profile.keybinds.containsKey(key.method_1431())) {
                // The stored key-name string is turned back into a key value by
                // class_3675.method_15981 before rebinding.
                key.method_1422(class_3675.method_15981(profile.keybinds.get(key.method_1431())));
            }
        }
        // Writes the options and then calls class_304.method_1426() after the bindings change;
        // swapKeys runs the same pair after its changes.
        client.field_1690.method_1640();
        class_304.method_1426();
        // Stores the name as typed, not the saved profile's casing; later comparisons ignore case,
        // so either form works.
        currentActiveProfile = name; // Yükleme yapınca da aktif profil olur

        // The message is skipped when field_1724 is null, so an auto-load in that state happens
        // silently.
        if (client.field_1724 != null) {
            String msg = isAuto ? "§a⚡ Auto-Loaded: " + name : "§e✔ Profile Loaded: " + name;
            client.field_1724.method_7353(new class_2585(msg), true);
        }
    }

    /**
     * Exchanges two keyboard keys across all bindings in one pass: for /kb swap r f, bindings on
     * key.keyboard.r move to key.keyboard.f and those on key.keyboard.f move to key.keyboard.r.
     * count is the number of bindings changed, and zero means neither key was bound.
     */
    private void swapKeys(CommandContext<FabricClientCommandSource> ctx, String k1, String k2, boolean save) {
        class_310 client = class_310.method_1551();
        int count = 0;
        // Only keyboard key names are built from the arguments, so other kinds of input cannot be
        // swapped with this command.
        String key1Id = "key.keyboard." + k1.toLowerCase();
        String key2Id = "key.keyboard." + k2.toLowerCase();

        for (class_304 mapping : client.field_1690.field_1839) {
            // Each binding is read before it is changed and visited once, so one moved to key2 is
            // not moved back; if k1 and k2 are equal ignoring case, matching bindings are reset to
            // the same key and still counted.
            if (mapping.method_1428().equalsIgnoreCase(key1Id)) {
                mapping.method_1422(class_3675.method_15981(key2Id));
                count++;
            } else if (mapping.method_1428().equalsIgnoreCase(key2Id)) {
                mapping.method_1422(class_3675.method_15981(key1Id));
                count++;
            }
        }

        if (count > 0) {
            client.field_1690.method_1640();
            class_304.method_1426();
            ctx.getSource().sendFeedback(new class_2585("§aSuccessfully swapped: " + k1 + " and " + k2));

            // With save requested but no active profile, the swap still applies and is written to
            // the options, but no profile is updated and no message says so.
            if (save && currentActiveProfile != null) {
                saveProfileLogic(ctx, currentActiveProfile);
            }
        } else {
            ctx.getSource().sendFeedback(new class_2585("§cMatching keys not found!"));
        }
    }

    /**
     * Looks up the profile ignoring case and copies its share code to the clipboard; only the
     * saved profile is exported, not the bindings currently in use.
     */
    private void exportProfileToClipboard(CommandContext<FabricClientCommandSource> ctx, String name) {
        ModConfig.Profile profile = config.profiles.stream()
                .filter(p -> p.name.equalsIgnoreCase(name))
                .findFirst()
                .orElse(null);

        if (profile == null) {
            ctx.getSource().sendFeedback(new class_2585("§cProfile not found!"));
            return;
        }

        String code = ProfileSharer.exportProfile(profile.keybinds);
        class_310.method_1551().field_1774.method_1455(code);
        ctx.getSource().sendFeedback(new class_2585("§a✔ Code copied to clipboard!"));
    }

    private void importProfileFromClipboard(CommandContext<FabricClientCommandSource> ctx, String newName) {
        // Reads the clipboard text; any failure in decoding it lands in the catch below and leaves
        // config untouched, since changes happen only after decoding succeeds.
        String code = class_310.method_1551().field_1774.method_1460();

        try {
            Map<String, String> importedBinds = ProfileSharer.importProfile(code);
            if (importedBinds != null) {
                // The imported profile does not become the active one; a /kb load is needed to
                // apply it.
                ModConfig.Profile newProfile = new ModConfig.Profile(newName);
                newProfile.keybinds.putAll(importedBinds);
                // Replaces any profile of the same name in any letter case, as save does.
                config.profiles.removeIf(p -> p.name.equalsIgnoreCase(newName));
                config.profiles.add(newProfile);
                ConfigManager.save(config);
                ctx.getSource().sendFeedback(new class_2585("§a✔ Profile imported from clipboard as: " + newName));
            }
        } catch (Exception e) {
            ctx.getSource().sendFeedback(new class_2585("§cInvalid profile code!"));
        }
    }

    /**
     * Maps the field_3761 string from method_1558() to the profile name; with method_1558() null
     * nothing is saved and no feedback is sent.
     */
    private void linkServer(CommandContext<FabricClientCommandSource> ctx, String profileName) {
        class_310 client = class_310.method_1551();
        if (client.method_1558() != null) {
            config.serverLinks.put(client.method_1558().field_3761, profileName);
            ConfigManager.save(config);
            ctx.getSource().sendFeedback(new class_2585("§a🔗 Server linked to: " + profileName));
        }
    }

    /**
     * Lists profiles in insertion order, and a replaced profile moves to the end because save
     * removes then appends; the active one is marked by a case-insensitive compare.
     */
    private void listProfiles(CommandContext<FabricClientCommandSource> ctx) {
        ctx.getSource().sendFeedback(new class_2585("§6--- Profiles ---"));
        for (ModConfig.Profile p : config.profiles) {
            ctx.getSource().sendFeedback(new class_2585("- " + p.name + (p.name.equalsIgnoreCase(currentActiveProfile) ? " §a(Active)" : "")));
        }
    }

    /**
     * Removing a link that does not exist still saves the config and reports success; with
     * method_1558() null nothing happens.
     */
    private void unlinkServer(CommandContext<FabricClientCommandSource> ctx) {
        class_310 client = class_310.method_1551();
        if (client.method_1558() != null) {
            config.serverLinks.remove(client.method_1558().field_3761);
            ConfigManager.save(config);
            ctx.getSource().sendFeedback(new class_2585("§eServer link removed."));
        }
    }
}
