package net.minecraft;

/**
 * Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one client, its options and
 * keyboard, and the server connection that the stand-in console sets.
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public final class_315 field_1690 = new class_315();
    public final class_309 field_1774 = new class_309();
    public class_746 field_1724;
    private class_642 serverEntry;
    private class_634 networkHandler;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    /** Joins the server at this address, or leaves the current one when it is null. */
    public void connect(String address) {
        serverEntry = address == null ? null : new class_642(address);
        networkHandler = address == null ? null : new class_634();
        field_1724 = address == null ? null : new class_746();
    }
}
