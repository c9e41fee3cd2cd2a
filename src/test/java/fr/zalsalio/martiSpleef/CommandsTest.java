package fr.zalsalio.martiSpleef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest extends ConsoleTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void startServer() {
        start(dir);
        // Op stands in the arenas world, and the arenas Op creates are built and saved in that
        // world.
        run("join Op op", "join Bob", "Op move 0 100 0 arenas");
    }

    static void assertPrinted(String out, String... lines) {
        // The trailing newline makes the expected text end a printed line, so a longer line that
        // only begins with it doesn't pass.
        for (String line : lines) assertTrue(out.contains(line + "\n"), () -> "missing " + line + " in\n" + out);
    }

    @Test
    void createArenaBuildsTheLayersAndSavesIt() throws IOException {
        assertPrinted(run("Op /createarena c1 0 60 0 3 10"), "[Op] L'arène c1 a été créée avec succès !");
        // Layers sit 5 apart from y 60 up and widen by 3. The blocks just inside and just outside
        // each edge show radius 10 at y 60, 13 at y 65 and 16 at y 70.
        assertEquals("""
            [console] SNOW_BLOCK
            [console] AIR
            [console] SNOW_BLOCK
            [console] AIR
            [console] SNOW_BLOCK
            [console] AIR
            """, run("block arenas 16 70 0", "block arenas 17 70 0", "block arenas 0 65 13", "block arenas 0 65 14",
                "block arenas -10 60 0", "block arenas -11 60 0"));
        // The center is saved as x,y,z, then two zeros, then the world name.
        assertTrue(Files.readString(dir.resolve("plugins/MartiSpleef/arenas.yml")).contains("""
              c1:
                center: 0.0,60.0,0.0,0.0,0.0,arenas
                maxLayers: 3
                maxSize: 10
            """));
    }

    @Test
    void createArenaRefusesWhatItCannotBuild() throws IOException {
        String usage = "/createarena <arenaID> <x> <y> <z> <maxLayers> <maxSize>";
        assertPrinted(run("console /createarena c2 0 60 0 1 1"), "[console] Cette commande ne peut être exécutée que par un joueur.", "[console] " + usage);
        assertPrinted(run("Bob /createarena c2 0 60 0 1 1"), "[Bob] Vous n'avez pas la permission de créer une arène.");
        assertPrinted(run("Op /createarena c2 0 60"), "[Op] Utilisation correcte : " + usage);
        assertPrinted(run("Op /createarena c2 0 x 0 1 1"), "[Op] Les coordonnées et les valeurs doivent être des nombres entiers.");
        Path file = dir.resolve("plugins/MartiSpleef/arenas.yml");
        // The first c2, at x 200, is built and saved; the second create with the same id, at x
        // 300, must leave the file as it was and build nothing there.
        run("Op /createarena c2 200 60 0 1 1");
        String saved = Files.readString(file);
        assertPrinted(run("Op /createarena c2 300 60 0 1 1"), "[WARNING] L'arène c2 existe déjà !");
        assertEquals(saved, Files.readString(file));
        assertEquals("[console] AIR\n", run("block arenas 300 60 0"));
    }

    @Test
    void createArenaCompletesFromThePlayersPosition() {
        // Each line ends in a space, so it completes an empty next argument: x after the id, y
        // after x, maxLayers after z and maxSize after maxLayers.
        assertEquals("[Op] tab: 1, -1\n[Op] tab: 101\n[Op] tab: 3, 5, 7\n[Op] tab: 10, 15, 20\n",
            run("Op tab /createarena c3 ", "Op tab /createarena c3 0 ", "Op tab /createarena c3 0 0 0 ", "Op tab /createarena c3 0 0 0 3 "));
    }

    @Test
    void joinAndLeaveTheQueue() {
        run("Op /createarena q1 400 60 0 1 5", "join Q1", "join Q2");
        // The plug-in answers to both /joinarena and /joinspleef; the count message goes to Q1,
        // already queued, when Q2 joins.
        assertPrinted(run("Q1 /joinarena q1", "Q2 /joinspleef q1"),
            "[Q1] " + PREFIX + "Tu as rejoint la file d'attente pour l'arène q1 !",
            "[Q1] " + PREFIX + "Le joueur Q2 a rejoint la file d'attente. Il y a actuellement 2 joueurs dans la file d'attente.");
        assertPrinted(run("Q1 /leavespleef q1"),
            "[Q1] " + PREFIX + "Tu as quitté la file d'attente de l'arène q1 !",
            "[Q2] " + PREFIX + "Le joueur Q1 a quitté la file d'attente. Il y a actuellement 1 joueurs dans la file d'attente.");
        // Without an id the usage is printed; leaving a queue one is no longer in prints nothing.
        assertEquals("[Q1] Utilisation: /leavespleef <arenaID>\n", run("Q1 /leavespleef"));
        assertEquals("", run("Q1 /leavespleef q1"));
    }

    @Test
    void joinRefusesWhatItCannotJoin() {
        run("Op /createarena q2 500 60 0 1 5", "join R1", "join R2", "join R3", "R1 /joinarena q2");
        assertPrinted(run("R1 /joinarena q2"), "[R1] " + PREFIX + "Tu es déjà dans la file d'attente... Patience !");
        assertPrinted(run("R1 /joinarena nowhere"), "[R1] Cette arène n'existe pas !");
        assertPrinted(run("R1 /joinarena"), "[R1] Utilisation: /joinspleef <arenaID>");
        assertPrinted(run("console /joinarena q2"), "[console] Seuls les joueurs peuvent exécuter cette commande.");
        // With R1 and R2 queued the console start succeeds, so q2 is running when R3 tries.
        run("R2 /joinarena q2", "console /adminspleef q2 start");
        assertPrinted(run("R3 /joinarena q2"), "[R3] " + PREFIX + "L'arène est déjà en cours !");
    }

    @Test
    void joinCompletesTheArenaIds() {
        run("Op /createarena t1 600 60 0 1 5");
        // Other tests' arenas may come before or after t1 on the shared server, so the pattern
        // allows them around it.
        assertTrue(run("Bob tab /joinarena ").matches("\\[Bob] tab: (.+, )?t1(, .+)?\n"));
    }

    @Test
    void adminAddsOnePlayerOrEveryoneOnline() {
        run("Op /createarena a1 700 60 0 1 5", "join Ann");
        assertPrinted(run("console /adminspleef a1 Ann"), "[Ann] " + PREFIX + "Tu as rejoint la file d'attente pour l'arène a1 !");
        // The star queues every online player, Op among them, and answers Ann, already queued,
        // with the waiting message.
        assertPrinted(run("console /adminspleef a1 *"),
            "[Op] " + PREFIX + "Tu as rejoint la file d'attente pour l'arène a1 !",
            "[Ann] " + PREFIX + "Tu es déjà dans la file d'attente... Patience !",
            "[console] " + PREFIX + "Tous les joueurs ont été ajoutés à la file de l'arène a1.");
        assertPrinted(run("console /adminspleef a1"), "[console] " + PREFIX + "Utilisation: /adminspleef <arenaID> <joueur|*|start>");
        assertPrinted(run("console /adminspleef nowhere Ann"), "[console] " + PREFIX + "L'arène spécifiée n'existe pas.");
        assertPrinted(run("console /adminspleef a1 Nobody"), "[console] " + PREFIX + "Le joueur Nobody est introuvable.");
    }

    @Test
    void adminCompletesArenasThenPlayersOrStart() {
        run("Op /createarena t2 800 60 0 1 5");
        assertTrue(run("Op tab /adminspleef ").contains("t2"));
        String players = run("Op tab /adminspleef t2 ");
        assertTrue(players.contains("Bob") && players.endsWith(", *, start\n"), players);
        assertEquals("[Op] tab: start\n", run("Op tab /adminspleef t2 start"));
    }

    @Test
    void joiningTheServerSendsToSpawnAndLeavingLeavesTheQueues() {
        assertTrue(run("join Jo", "show Jo").startsWith("[console] Jo: world 0.5 64.0 0.5,"));
        run("Op /createarena j1 900 60 0 1 5", "join Jay", "Jo /joinarena j1", "Jay /joinarena j1");
        assertPrinted(run("Jo quit"), "[Jay] " + PREFIX + "Le joueur Jo a quitté la file d'attente. Il y a actuellement 1 joueurs dans la file d'attente.");
    }
}
