package net.minecraft;

/** Stand-in for Minecraft's LiteralText (intermediary class_2585). */
public class class_2585 implements class_2561 {
    private final String text;

    public class_2585(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }
}
