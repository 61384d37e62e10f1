/*
 * Prints a start message to standard output when the mod initializes.
 */
package com.example;

import net.fabricmc.api.ModInitializer;

public class ExampleMod implements ModInitializer {
    @Override
    public void onInitialize() {
        System.out.println("KeProfiles 1.16.5 Started!");
    }
}
