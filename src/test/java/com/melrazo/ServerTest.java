package com.melrazo;

import com.melrazo.core.MelraZoPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Boots the plug-in from its plugin.yml through the stand-in server, as the console does, and
 * runs console lines against it.
 */
public abstract class ServerTest {
    @TempDir protected File dir;
    protected Console console;
    /**
     * One buffer serves every call. Output printed between calls, such as from ticks, is dropped
     * at the next run.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void boot() {
        console = new Console(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
        console.load(getClass().getClassLoader());
    }

    @AfterEach
    void shutdown() {
        console.stop();
    }

    /** Runs the lines and returns what they printed. */
    protected String run(String... lines) {
        // Cleared first so that each call returns only its own lines.
        out.reset();
        for (String line : lines) console.exec(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    protected void restart() {
        // The new Console uses the same dir, so only what the plug-in saved outlives the restart.
        console.stop();
        boot();
    }

    protected MelraZoPlugin plugin() {
        return (MelraZoPlugin) console.plugin();
    }
}
