// Test helper: starts the stand-in server as the README does, on the test's classpath in a folder of the test's.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ServerRun {
    private final Process server;
    private final StringBuffer output = new StringBuffer();
    private final Thread reader;

    public ServerRun(File folder) throws IOException {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "org.bukkit.Bukkit")
                .directory(folder).redirectErrorStream(true).start();
        reader = new Thread(() -> {
            try (Reader in = new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)) {
                char[] buffer = new char[4096];
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                    output.append(buffer, 0, n);
                }
            } catch (IOException e) {
                output.append(e);
            }
        });
        reader.start();
    }

    // Runs the server in the folder on these console lines, then on the end of input; returns all it printed.
    public static String run(File folder, String... lines) throws Exception {
        return new ServerRun(folder).finish(lines);
    }

    // plugins/MakeItBetter/NAME in the folder, its parent made.
    public static Path file(File folder, String name) {
        File file = new File(folder, "plugins/MakeItBetter/" + name);
        file.getParentFile().mkdirs();
        return file.toPath();
    }

    // Waits until the server has printed the text (the plug-in is enabled once it has listed its groups).
    public void waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 600 && output.indexOf(text) < 0; i++) {
            Thread.sleep(50);
        }
    }

    public String finish(String... lines) throws Exception {
        try (OutputStream in = server.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        server.waitFor();
        reader.join();
        return output.toString();
    }
}
