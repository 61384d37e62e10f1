/*
 * Holds the keybind profiles, each mapping binding id to key name, and the links from a server
 * string to a profile name.
 */
package com.example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModConfig {
    public List<Profile> profiles = new ArrayList<>();
    public Map<String, String> serverLinks = new HashMap<>();

    public static class Profile {
        public String name;
        public Map<String, String> keybinds = new HashMap<>();
        public Profile(String name) { this.name = name; }
    }
}
