/*
 * Draws a per-player sidebar from an arena's live state, or clears it when there is no running
 * arena. setScoreboard renders a gradient title followed by lines for players still alive, this
 * player's kills, and the first three entries of the arena's top-player list with their kill
 * counts. Each call builds a new FastBoard for the player, and no board is kept between calls.
 */
package fr.zalsalio.martiSpleef.manager;

import fr.zalsalio.martiSpleef.arena.Arena;

import fr.mrmicky.fastboard.FastBoard;
import me.NitkaNikita.AdvancedColorAPI.api.types.builders.GradientTextBuilder;

import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.entity.Player;

public class GameScoreboard {

    public static void setScoreboard(Player player, Arena arena) {
        // A null or not-yet-started arena clears the sidebar instead of drawing one.
        if (arena == null || !arena.isStarted()) {
            removeScoreboard(player);
            return;
        }
        FastBoard board = new FastBoard(player);

        // The title is legacy text, so the JSON gradient is turned into section codes, bold on each
        // character since every colour code resets the formatting before it.
        board.updateTitle(LegacyComponentSerializer.builder().hexColors().useUnusualXRepeatedCharacterHexFormat().build().serialize(GsonComponentSerializer.gson().deserialize(
            new GradientTextBuilder().text("\ua731\u1d18\u029f\u1d07\u1d07\ua730").addColor("#4768d6").addColor("#ffffff").addColor("#fc0f3f").blur(0.11).build().getJsonText()).decorate(TextDecoration.BOLD)));

        // The " " entries are spacer lines. Kills default to 0 for a player missing from the kills
        // map. Each size check guards its get(i), so with only two ranked players "Top 3" shows
        // N/A. Ranks follow the order of getTopPlayers.
        board.updateLines(
            " ",
            "§fJoueur(s) en vie §7» §b" + arena.getPlayers().size(),
            "§fKills §7» §b" + arena.getKills().getOrDefault(player, 0),
            " ",
            "§fTop 1 §7» §b" + (
                arena.getTopPlayers().size() >= 1 ? 
                arena.getTopPlayers().get(0).getName() + " §7- §b" + 
                arena.getKills().getOrDefault(arena.getTopPlayers().get(0), 0) : "N/A"),

            "§fTop 2 §7» §b" + (
                arena.getTopPlayers().size() >= 2 ? 
                arena.getTopPlayers().get(1).getName() + " §7- §b" + 
                arena.getKills().getOrDefault(arena.getTopPlayers().get(1), 0) : "N/A"),

            "§fTop 3 §7» §b" + (
                arena.getTopPlayers().size() >= 3 ? 
                arena.getTopPlayers().get(2).getName() + " §7- §b" + 
                arena.getKills().getOrDefault(arena.getTopPlayers().get(2), 0) : "N/A"),
            " "
        );
    }

    public static void removeScoreboard(Player player) {
        // Because no board is stored, removal creates a board for the player and deletes it
        // immediately.
        FastBoard board = new FastBoard(player);
        board.delete();
    }
}
