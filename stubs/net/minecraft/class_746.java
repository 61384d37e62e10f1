package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): prints the messages it is sent. */
public class class_746 {

    public void method_7353(class_2561 message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "") + message.getString());
    }
}
