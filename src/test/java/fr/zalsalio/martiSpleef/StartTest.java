/*
 * Each test starts its own server in its own temporary folder, to check the files startup writes,
 * what stop restores, and how arenas.yml is read back, bad entries included.
 */
package fr.zalsalio.martiSpleef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest extends ConsoleTest {

    @Test
    void startWritesItsFilesStopRebuildsTheLayersAndArenasReload(@TempDir Path dir) throws IOException {
        assertTrue(start(dir).contains("[INFO] [MartiSpleef] MartiSpleef est activé !"));
        Path data = dir.resolve("plugins/MartiSpleef");
        assertTrue(Files.readString(data.resolve("arenas.yml")).startsWith("arenas:"));
        try (Stream<Path> logs = Files.list(data.resolve("logs"))) {
            List<Path> files = logs.toList();
            assertEquals(1, files.size());
            // Startup writes one kill-log file, named kill-logs- plus digits, dashes and
            // underscores, beginning with a timestamp entry.
            assertTrue(files.getFirst().getFileName().toString().matches("kill-logs-[\\d_-]+\\.yml"));
            assertTrue(Files.readString(files.getFirst()).startsWith("timestamp: "));
        }

        run("join Op op", "Op move 0 100 0 arenas", "Op /createarena s1 0 60 0 2 5", "Op break 0 65 0");
        assertEquals("[console] AIR\n", run("block arenas 0 65 0"));
        // Stopping disables the plug-in, which puts back the broken block of s1's top layer at y
        // 65.
        capture(console::stop);
        assertEquals("[console] SNOW_BLOCK\n", run("block arenas 0 65 0"));

        // A new start on the same folder reads s1 back from arenas.yml, and its top layer stands
        // again.
        start(dir);
        assertEquals("[console] SNOW_BLOCK\n", run("block arenas 5 65 0"));
    }

    @Test
    void aMalformedCenterIsSkippedAndTheOthersLoad(@TempDir Path dir) throws IOException {
        Path data = Files.createDirectories(dir.resolve("plugins/MartiSpleef"));
        Files.writeString(data.resolve("arenas.yml"), """
            arenas:
              short:
                center: "1,2,world"
              letters:
                center: "a,b,c,0,0,arenas"
              good:
                center: "50.0,60.0,0.0,0.0,0.0,arenas"
                maxLayers: 1
                maxSize: 4
            """);
        // The center with three parts and the one with letters each log their error and are
        // skipped; startup still finishes.
        String out = start(dir);
        assertTrue(out.contains("Format de la chaîne 'locString' invalide : 1,2,world"), out);
        assertTrue(out.contains("Erreur de conversion des coordonnées pour la chaîne : a,b,c,0,0,arenas"), out);
        assertTrue(out.contains("MartiSpleef est activé !"), out);
        // good is built and joinable: (54, 60, 0) lies on its single layer of radius 4 around x
        // 50.
        assertEquals("[console] SNOW_BLOCK\n", run("block arenas 54 60 0"));
        assertTrue(run("join A", "A /joinarena good").contains("Tu as rejoint la file d'attente pour l'arène good !"));
    }
}
