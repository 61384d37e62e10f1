package net.minecraft;

/** Stand-in for Minecraft's Keyboard (intermediary class_309): its clipboard holds a string. */
public class class_309 {
    private String clipboard = "";

    public void method_1455(String text) {
        clipboard = text;
    }

    public String method_1460() {
        return clipboard;
    }
}
