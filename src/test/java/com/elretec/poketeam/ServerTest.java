package com.elretec.poketeam;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the plug-in on a stand-in server in a fresh folder and talks to it in console lines. */
abstract class ServerTest {
    @TempDir
    File dir;
    final List<String> out = new ArrayList<>();
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(dir, out::add);
        server.start();
    }

    /** Stops the plug-in, then loads it again from the same folder. */
    void restart() throws Exception {
        server.stop();
        start();
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) throws Exception {
        int from = out.size();
        for (String line : lines) {
            server.handle(line);
        }
        return String.join("\n", out.subList(from, out.size()));
    }

    /** Runs console lines and checks that what they printed holds each part. */
    String expect(String line, String... parts) throws Exception {
        String printed = run(line);
        for (String part : parts) {
            assertTrue(printed.contains(part), "no «" + part + "» in:\n" + printed);
        }
        return printed;
    }

    File file(String path) {
        return new File(dir, "plugins/PokeTeam/" + path);
    }

    String read(String path) throws Exception {
        return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
    }

    void write(String path, String text) throws Exception {
        Files.write(file(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The captain founds the team with enough power and 点券; each member then joins by invitation. */
    void found(String captain, String team, String... members) throws Exception {
        run("nyeco " + captain + " 10000", "cp " + captain + " 300", captain + " /pt create " + team);
        for (String member : members) {
            server.player(member);
            run(captain + " /pt invite " + member, member + " /pt accept " + team);
        }
    }
}
