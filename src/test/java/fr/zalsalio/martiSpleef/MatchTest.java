package fr.zalsalio.martiSpleef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MatchTest extends ConsoleTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void startServer() {
        start(dir);
        run("join Admin op", "Admin move 0 100 0 arenas");
    }

    /** Builds arena id at (x, 60, 0), 3 layers of radius 10 to 16, queues the players and starts it. */
    static String match(String id, int x, String... players) {
        run("Admin /createarena " + id + " " + x + " 60 0 3 10");
        for (String player : players) run("join " + player, player + " /joinarena " + id);
        return run("console /adminspleef " + id + " start");
    }

    static long count(String out, String text) {
        return out.lines().filter(line -> line.contains(text)).count();
    }

    @Test
    void startPlacesKitsThePlayersAndFreezesThemUntilGo() {
        assertTrue(match("m1", 0, "A1", "B1").contains("[A1] " + PREFIX + "L'arène m1 démarre maintenant !\n"));
        String shown = run("show A1");
        Matcher at = Pattern.compile("A1: arenas (\\S+) 71.0 (\\S+), SURVIVAL, health 20.0, food 20,").matcher(shown);
        assertTrue(at.find(), shown);
        // Players start on a circle of radius 8 around the center (0, 60, 0), at y 71, one above
        // the top layer at 70.
        assertEquals(8, Math.hypot(Double.parseDouble(at.group(1)), Double.parseDouble(at.group(2))), 1e-9);
        for (String item : new String[] {"MACE x1 \"Mace WindBurst I\" {WIND_BURST=1}", "NETHERITE_SHOVEL x1", "WIND_CHARGE x3",
                "GOLDEN_APPLE x2", "IRON_HELMET x1 {PROTECTION=1}", "IRON_BOOTS x1 {PROTECTION=1}", "NIGHT_VISION"}) {
            assertTrue(shown.contains(item), item);
        }

        // 100 ticks, 5 seconds at 20 a second, show the 3-2-1 countdown but not GO. The move, hit,
        // snowball, break and fill are all cancelled meanwhile.
        String countdown = run("tick 100", "A1 move 1 71 1", "B1 hit A1 5", "A1 snowball B1", "A1 break 1 70 1", "A1 fill");
        assertTrue(countdown.contains("[A1] title: 3\n[A1] sound: BLOCK_NOTE_BLOCK_HARP (pitch 0.6)\n"), countdown);
        assertTrue(countdown.contains("[B1] title: 2\n") && countdown.contains("[B1] title: 1\n"), countdown);
        assertEquals(5, count(countdown, " cancelled"), countdown);
        assertFalse(countdown.contains("GOOO"));

        // Tick 101 gives GO, and the same move now keeps A1 at 1 71 1 with nothing cancelled.
        String go = run("tick 1", "A1 move 1 71 1", "A1 fill", "show A1");
        assertTrue(go.contains("[A1] title: GOOO !\n") && go.contains("A1: arenas 1.0 71.0 1.0,"), go);
        assertEquals(0, count(go, " cancelled"), go);
    }

    @Test
    void startNeedsTwoPlayersAndAnArenaNotRunning() {
        run("Admin /createarena m2 100 60 0 1 5", "join A2", "A2 /joinarena m2");
        assertTrue(run("console /adminspleef m2 start").contains(PREFIX + "Il faut au moins 2 joueurs pour démarrer.\n"));
        run("join B2", "B2 /joinarena m2", "console /adminspleef m2 start");
        assertTrue(run("console /adminspleef m2 start").contains(PREFIX + "La partie est déjà en cours !\n"));
    }

    @Test
    void layersFallAwayFromTheTopAndSpectatorsWaitAboveTheHighestLeft() {
        match("m3", 200, "A3", "B3", "C3");
        // Counting from the start command, the top layer at y 70 is still there at tick 1799 and
        // gone at 1800.
        assertTrue(run("tick 1799", "block arenas 200 70 0").endsWith("[console] SNOW_BLOCK\n"));
        assertTrue(run("tick 1", "block arenas 200 70 0", "block arenas 200 65 0").endsWith("[console] AIR\n[console] SNOW_BLOCK\n"));
        // C3 falls below the arena and is made a spectator at y 66, one above the highest layer
        // left, at 65.
        assertTrue(run("C3 move 200 10 0", "show C3").matches("(?s).*C3: arenas \\S+ 66.0 \\S+, SPECTATOR,.*"));
        // The next layer goes 1200 ticks later, at 3000 in all; the bottom one at y 60 is still
        // there 3600 ticks after that.
        assertTrue(run("tick 1199", "block arenas 200 65 0").endsWith("[console] SNOW_BLOCK\n"));
        assertTrue(run("tick 1", "block arenas 200 65 0").endsWith("[console] AIR\n"));
        assertTrue(run("tick 3600", "block arenas 200 60 0").endsWith("[console] SNOW_BLOCK\n"));
    }

    @Test
    void snowAndCombatRules() {
        match("m4", 300, "A4", "B4", "C4");
        run("tick 101");
        for (int x = 300; x < 310; x++) {
            // Breaking 30 snow blocks of the top layer leaves them air and gives snowballs, never
            // the blocks themselves.
            for (int z = 1; z <= 3; z++) run("A4 break " + x + " 70 " + z);
        }
        String a4 = run("show A4");
        assertTrue(a4.contains("SNOWBALL x") && !a4.contains("SNOW_BLOCK"), a4);
        assertEquals("[console] AIR\n", run("block arenas 300 70 1"));
        assertEquals("[console] AIR\n", run("A4 snowball 300 70 -5", "block arenas 300 70 -5"));

        String hit = run("A4 snowball B4", "show B4");
        // A snowball hit takes 0.1 health and pushes B4 with a vertical speed of 0.33.
        assertTrue(hit.contains("health 19.9,") && hit.contains(",0.33,"), hit);
        String velocity = hit.substring(hit.indexOf("velocity"), hit.indexOf(", inventory"));
        assertTrue(run("C4 snowball B4", "show B4").contains(velocity), "a second knockback within 500 ms");

        // A hit of 4 leaves C4 at 18.0, so only 2 health is taken.
        assertTrue(run("A4 hit C4 4", "show C4").contains("health 18.0,"));
        // Crafting, dropping, hunger and fall damage are each cancelled, four in all.
        assertEquals(4, count(run("A4 craft", "A4 drop", "A4 eat", "A4 fall"), " cancelled"));
    }

    @Test
    void aFallIsCreditedToTheLastHitterOnly() {
        match("m5", 400, "A5", "B5", "C5", "D5");
        run("tick 101");
        // B5 falls after A5's hit and is credited to A5; C5, unhit, falls on its own, so A5 ends
        // with one kill.
        String out = run("A5 hit B5", "B5 move 400 10 0", "C5 move 400 10 0");
        assertTrue(out.contains("[D5] " + PREFIX + "B5 est tombé dans le vide à cause de A5\n"), out);
        assertTrue(out.contains("[D5] " + PREFIX + "C5 s'est auto-détruit... triste.\n"), out);
        assertTrue(out.contains("[INFO] Player A5 has now 1 kills.\n"), out);
    }

    @Test
    void deathCreditsTheKillerRespawnAndQuitEliminate() {
        match("m6", 500, "A6", "B6", "C6");
        run("tick 101");
        // 40 damage takes B6's full 20 health at once, and the death message names A6.
        String out = run("A6 hit B6 40");
        assertTrue(out.contains("[C6] " + PREFIX + "B6 a succombé à un violent coup de mace de A6\n"), out);
        assertTrue(out.contains("[INFO] Player A6 has now 1 kills.\n"), out);
        // Respawning puts the eliminated player back over the arena at y 71 as a spectator.
        assertTrue(run("B6 respawn", "show B6").matches("(?s).*B6: arenas \\S+ 71.0 \\S+, SPECTATOR,.*"));
        assertTrue(run("C6 quit").contains("[A6] " + PREFIX + "A6 a remporté la partie !\n"));
    }

    @Test
    void theLastOneStandingWinsTheKillsAreLoggedAndTheArenaRebuilt() throws IOException {
        match("m7", 600, "A7", "B7");
        String out = run("tick 101", "A7 break 601 70 1", "A7 hit B7", "B7 move 600 10 0", "show A7", "show B7");
        assertTrue(out.contains("[B7] " + PREFIX + "A7 a remporté la partie !\n"), out);
        // At the end both players go to the world spawn in adventure mode, A7 with full health and
        // food and with inventory, armour and effects emptied.
        assertTrue(out.contains("A7: world 0.5 64.0 0.5, ADVENTURE, health 20.0, food 20,") && out.contains("inventory [], armour [null, null, null, null], effects []"), out);
        assertTrue(out.contains("B7: world 0.5 64.0 0.5, ADVENTURE,"), out);
        try (Stream<Path> logs = Files.list(dir.resolve("plugins/MartiSpleef/logs"))) {
            String log = Files.readString(logs.findFirst().orElseThrow());
            // The kill log gains a match-<number> section listing kills per player, A7 with 1.
            assertTrue(log.matches("(?s).*\nmatch-\\d+:\n(  \\S+: \\d+\n)*  A7: 1\n.*"), log);
        }
        // The block A7 broke is snow again once the match is over, and m7 takes new players.
        assertEquals("[console] SNOW_BLOCK\n", run("block arenas 601 70 1"));
        assertTrue(run("B7 /joinarena m7").contains("Tu as rejoint la file d'attente pour l'arène m7 !"));
    }
}
