package net.minecraft;

import java.io.IOException;
import java.io.PrintWriter;

/** Stand-in for Minecraft's GameOptions (intermediary class_315): a fixed set of vanilla key bindings. */
public class class_315 {
    public final class_304[] field_1839 = {
            new class_304("key.attack", "key.mouse.left"),
            new class_304("key.use", "key.mouse.right"),
            new class_304("key.forward", "key.keyboard.w"),
            new class_304("key.left", "key.keyboard.a"),
            new class_304("key.back", "key.keyboard.s"),
            new class_304("key.right", "key.keyboard.d"),
            new class_304("key.jump", "key.keyboard.space"),
            new class_304("key.sneak", "key.keyboard.left.shift"),
            new class_304("key.inventory", "key.keyboard.e"),
            new class_304("key.drop", "key.keyboard.q"),
    };

    /** Writes each binding's id and bound key to options.txt in the game's folder. */
    public void method_1640() {
        try (PrintWriter writer = new PrintWriter("options.txt", "UTF-8")) {
            for (class_304 binding : field_1839) {
                writer.println(binding.method_1431() + ":" + binding.method_1428());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
