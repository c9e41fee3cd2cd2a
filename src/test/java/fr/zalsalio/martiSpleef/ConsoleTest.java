package fr.zalsalio.martiSpleef;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.Console;

/**
 * Starts the stand-in server with the plug-in of plugin.yml, as the README's start command does,
 * and feeds it console lines; each call returns what was printed meanwhile.
 */
abstract class ConsoleTest {

    /**
     * Every message check built with this fails if it differs by one character from what the
     * plug-in prints.
     */
    static final String PREFIX = "\ua731\u1d18\u029f\u1d07\u1d07\ua730 » ";

    static Console console;

    interface Step {
        void run() throws Exception;
    }

    static String start(Path folder) {
        return capture(() -> console = new Console(folder.toFile()));
    }

    static String run(String... lines) {
        return capture(() -> {
            for (String line : lines) console.execute(line);
        });
    }

    /**
     * System.out is restored in finally even when the step throws. Checked exceptions come back
     * wrapped, so callers need not declare them.
     */
    static String capture(Step step) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            step.run();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }
}
