package net.minecraft;

/** Stand-in for Minecraft's KeyBinding (intermediary class_304): an id with a default and a bound key. */
public class class_304 {
    private final String id;
    private final class_3675.class_306 defaultKey;
    private class_3675.class_306 boundKey;

    public class_304(String id, String defaultKey) {
        this.id = id;
        this.defaultKey = class_3675.method_15981(defaultKey);
        this.boundKey = this.defaultKey;
    }

    public String method_1431() {
        return id;
    }

    public class_3675.class_306 method_1429() {
        return defaultKey;
    }

    public String method_1428() {
        return boundKey.method_1441();
    }

    public void method_1422(class_3675.class_306 key) {
        boundKey = key;
    }

    /** The game rebuilds its key-code lookup here; the stand-in reads no input and has none. */
    public static void method_1426() {
    }
}
