package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/**
 * Stand-in for the Paper API's CommandSender: as on Paper, an Adventure Audience; what it receives
 * is shown as plain text.
 */
public interface CommandSender extends Audience {

    void sendMessage(String message);

    boolean hasPermission(String permission);

    @Override
    default void sendMessage(Component message) {
        // Colours and formatting are dropped here, unlike Paper, which sends the whole component.
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }
}
