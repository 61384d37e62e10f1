/*
 * Turns a profile's bindings into a shareable text code and back. Export keeps only entries whose
 * key name differs from the client's default for that binding, writes them as JSON, gzips and
 * Base64-encodes the result, and prefixes HEADER. Import reverses those steps, then builds a full
 * map from every binding's default and overlays the decoded entries, so both sides rely on the
 * client's own binding list and defaults.
 */
package com.example;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.class_304;
import net.minecraft.class_310;

public class ProfileSharer {

    /**
     * Import checks this prefix before decoding and throws if it is missing.
     */
    private static final String HEADER = "KEPRO-";
    private static final Gson gson = new Gson();

    public static String exportProfile(Map<String, String> fullProfile) {
        // Only bindings that differ from the defaults go into the code
        Map<String, String> diffMap = new HashMap<>();
        for (class_304 keyMapping : class_310.method_1551().field_1690.field_1839) {
            String id = keyMapping.method_1431();
            String defaultKeyName = keyMapping.method_1429().method_1441();
            // Ids the client does not list are dropped, and bindings absent from the profile are
            // not exported.
            if (fullProfile.containsKey(id)) {
                String savedKeyName = fullProfile.get(id);
                // Bindings equal to the default are left out; on import they fall back to the
                // default. An unbound key differs from a bound default, so it is kept.
                if (!savedKeyName.equals(defaultKeyName)) {
                    diffMap.put(id, savedKeyName);
                }
            }
        }

        try {
            String json = gson.toJson(diffMap);
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            GZIPOutputStream zos = new GZIPOutputStream(compressed);
            zos.write(json.getBytes(StandardCharsets.UTF_8));
            // Closing before reading the buffer writes the gzip trailer; reading earlier would
            // yield a truncated stream.
            zos.close();
            String base64 = Base64.getEncoder().encodeToString(compressed.toByteArray());
            return HEADER + base64;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Map<String, String> importProfile(String shareCode) throws Exception {
        // A null code throws here as well; either exception reaches the caller's catch.
        if (!shareCode.startsWith(HEADER)) throw new IllegalArgumentException("Geçersiz Kod!");
        String data = shareCode.substring(HEADER.length());
        // Throws IllegalArgumentException for characters outside the Base64 alphabet.
        byte[] bytes = Base64.getDecoder().decode(data);
        Map<String, String> diffMap;
        try (GZIPInputStream zis = new GZIPInputStream(new ByteArrayInputStream(bytes));
             InputStreamReader reader = new InputStreamReader(zis, StandardCharsets.UTF_8)) {
            diffMap = gson.fromJson(reader, new TypeToken<Map<String, String>>(){}.getType());
        }
        // Start from the defaults and overlay the shared differences
        Map<String, String> fullProfile = new HashMap<>();
        for (class_304 keyMapping : class_310.method_1551().field_1690.field_1839) {
            fullProfile.put(keyMapping.method_1431(), keyMapping.method_1429().method_1441());
        }
        // A JSON null leaves only the defaults; decoded ids the client does not know are still
        // copied into the result.
        if (diffMap != null) fullProfile.putAll(diffMap);
        return fullProfile;
    }
}
