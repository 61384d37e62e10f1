package net.minecraft;

/** Stand-in for Minecraft's Text (intermediary class_2561). */
public interface class_2561 {
    String getString();
}
