package net.fabricmc.fabric.api.client.command.v1;

import net.minecraft.class_2561;

/** Stand-in for Fabric API's client command source; the game hands it in. */
public interface FabricClientCommandSource {
    void sendFeedback(class_2561 message);
}
