package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): only there while connected. */
public class class_634 {
}
