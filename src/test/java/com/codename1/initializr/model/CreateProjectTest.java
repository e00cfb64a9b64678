/*
 * Runs CreateProject in a child JVM and checks what it prints, its exit code and the files it
 * writes into a per-test temporary directory. launch builds the command line, and run is launch
 * with no extra class path. read and files inspect the output. Exit code 0 means success, 2 means
 * a bad argument with an "error: " line, and 1 means generation failed. The SAVOR cases add
 * target/savor.jar to the class path; without it, asking for that template exits 1.
 */
package com.codename1.initializr.model;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.tools.ToolProvider;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs the program as a user does, in its own JVM on the test class path, because main ends in
 * System.exit.
 */
class CreateProjectTest {
    /**
     * Starts with the path separator so it can be appended directly to this JVM's class path.
     */
    private static final String SAVOR_JAR = File.pathSeparator + Path.of("target/savor.jar").toAbsolutePath();

    /**
     * JUnit gives each test a fresh empty directory, so outputs from different tests never
     * collide.
     */
    @TempDir
    Path dir;

    record Run(int code, String out, String err) {
    }

    /**
     * classPath is appended to the test class path, so it is either empty or begins with a
     * separator. The JVM is the one running the tests, found under java.home.
     */
    private Run launch(String classPath, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path") + classPath, CreateProject.class.getName()));
        command.addAll(List.of(args));
        // The working directory is the temporary directory, so relative paths such as the default
        // project folder, h.zip or i.png resolve inside it.
        Process process = new ProcessBuilder(command).directory(dir.toFile()).start();
        String out = new String(process.getInputStream().readAllBytes());
        String err = new String(process.getErrorStream().readAllBytes());
        // waitFor supplies the exit code only after both output streams have been read to their
        // end.
        return new Run(process.waitFor(), out, err);
    }

    private Run run(String... args) throws Exception {
        return launch("", args);
    }

    private String read(String path) throws Exception {
        return Files.readString(dir.resolve(path));
    }

    /**
     * Paths are relative to root and sorted, so they compare directly with expected sets.
     * files("") walks the temporary directory itself.
     */
    private Set<String> files(String root) throws Exception {
        try (Stream<Path> walk = Files.walk(dir.resolve(root))) {
            return walk.filter(Files::isRegularFile).map(p -> dir.resolve(root).relativize(p).toString())
                    .collect(Collectors.toCollection(TreeSet::new));
        }
    }

    @Test
    void helpPrintsSynopsis() throws Exception {
        Run r = run("--help");
        assertEquals(0, r.code());
        // Help is a success: exit 0, with the usage on stderr.
        assertTrue(r.err().startsWith("usage: CreateProject --list"), r.err());
    }

    @Test
    void listPrintsEveryOfferedTemplate() throws Exception {
        Run r = run("--list");
        assertEquals(0, r.code());
        List<String> lines = r.out().lines().collect(Collectors.toList());
        // One output line per Template constant.
        assertEquals(Template.values().length, lines.size());
        assertTrue(lines.contains("BAREBONES - Empty Java app: one form, CSS theme. Start here for anything not listed below."));
        assertTrue(lines.contains("SAVOR [app + backend] [maven only] - Food delivery (Uber Eats-style): restaurants, menus, cart, checkout, order tracking, Java backend."));
        assertTrue(lines.contains("FIELDLINE [app + backend] [maven only] - FIELDLINE"));
    }

    @Test
    void defaultProjectIsRenamedLightMavenApp() throws Exception {
        Run r = run("--name", "HabitTracker", "--package", "com.acme.habits");
        assertEquals(0, r.code(), r.err());
        // stdout ends with this hint, as its last line.
        assertTrue(r.out().endsWith("Next: read AGENTS.md in that directory.\n"));
        assertEquals(Set.of("AGENTS.md", "pom.xml", "src/main/css/theme.css", "src/main/java/com/acme/habits/HabitTracker.java"),
                files("HabitTracker"));
        String pom = read("HabitTracker/pom.xml");
        assertTrue(pom.contains("<groupId>com.acme.habits</groupId>") && pom.contains("<artifactId>habittracker</artifactId>")
                && pom.contains("<mainClass>com.acme.habits.HabitTracker</mainClass>"), pom);
        String java = read("HabitTracker/src/main/java/com/acme/habits/HabitTracker.java");
        assertTrue(java.startsWith("package com.acme.habits;") && java.contains("public class HabitTracker "), java);
        // The default light theme fills the CSS value marked "background" with #ffffff.
        assertTrue(read("HabitTracker/src/main/css/theme.css").contains("background-color: #ffffff; /* background */"));
        // Lower-casing catches both MyAppName and the artifactId form myappname, so no trace of
        // the template's names survives in any file.
        for (String file : files("HabitTracker")) {
            String text = read("HabitTracker/" + file);
            assertFalse(text.contains("com.example.myapp") || text.toLowerCase().contains("myappname"), file);
        }
    }

    @Test
    void zipAndDirectoryHoldTheSameProject() throws Exception {
        // A single run writes the project both as a zip and as a directory.
        assertEquals(0, run("--name", "HabitTracker", "--package", "com.acme.habits", "--zip", "h.zip", "--dir", "d").code());
        try (ZipFile zip = new ZipFile(dir.resolve("h.zip").toFile())) {
            // The zip's entry names must equal the directory's relative file paths.
            assertEquals(files("d"), zip.stream().map(e -> e.getName()).collect(Collectors.toCollection(TreeSet::new)));
        }
    }

    @Test
    void userErrorsExitTwoWithTheirErrorLine() throws Exception {
        // Creating full/x makes "full" non-empty, which the "exists and is not empty" case needs.
        Files.createDirectories(dir.resolve("full/x"));
        // Each row holds the expected error text first, then the arguments that should trigger it.
        String[][] cases = {
                {"--name must be a Java class name", "--name", "2Fast", "--package", "com.acme.a"},
                {"--package must be a lower-case Java package", "--name", "A", "--package", "acme"},
                {"unknown template NOPE; run with --list", "--name", "A", "--package", "com.acme.a", "--template", "nope"},
                {"unknown option --colour", "--colour", "red"},
                {"missing value for --name", "--name"},
                {"exists and is not empty", "--name", "A", "--package", "com.acme.a", "--dir", "full"},
                {"--theme is light or dark", "--name", "A", "--package", "com.acme.a", "--theme", "blue"},
                {"--build is maven or gradle", "--name", "A", "--package", "com.acme.a", "--build", "ant"},
                {"--type is app or app-with-backend", "--name", "A", "--package", "com.acme.a", "--type", "web"},
                {"--brand is a colour as RRGGBB", "--name", "A", "--package", "com.acme.a", "--brand", "12345"},
        };
        for (String[] c : cases) {
            // Drops the expected text and passes only the arguments.
            Run r = run(List.of(c).subList(1, c.length).toArray(new String[0]));
            assertEquals(2, r.code(), c[0]);
            // Only the first stderr line has to contain the expected text.
            assertTrue(r.err().startsWith("error: ") && r.err().lines().findFirst().get().contains(c[0]), r.err());
        }
    }

    @Test
    void downloadedTemplateMissingFromClassPathExitsOne() throws Exception {
        Run r = run("--name", "Food", "--package", "com.acme.food", "--template", "savor");
        assertEquals(1, r.code());
        assertTrue(r.err().startsWith("The SAVOR template is not on the class path."), r.err());
    }

    @Test
    void darkThemeAndBrandColourTheCssAndIconIsCopied() throws Exception {
        // The bytes include 0x00 and 0xff, which are not valid UTF-8. writeProjectZip leaves .png
        // files out of text renaming, so the copy must match byte for byte.
        byte[] icon = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff};
        Files.write(dir.resolve("i.png"), icon);
        assertEquals(0, run("--name", "A", "--package", "com.acme.a", "--theme", "dark", "--brand", "#1f5eff", "--icon", "i.png").code());
        String css = read("A/src/main/css/theme.css");
        assertTrue(css.contains("background-color: #121212; /* background */") && css.contains("color: #f2f2f2; /* text */")
                && css.contains("background-color: #1f5eff; /* accent */") && !css.contains("#ffffff; /* background"), css);
        assertTrue(java.util.Arrays.equals(icon, Files.readAllBytes(dir.resolve("A/icon.png"))));
        // A missing icon file is a generation failure (exit 1), not an argument error (exit 2).
        assertEquals(1, run("--name", "B", "--package", "com.acme.b", "--icon", "missing.png").code());
    }

    @Test
    void gradleBuildReplacesThePom() throws Exception {
        assertEquals(0, run("--name", "A", "--package", "com.acme.a", "--build", "gradle").code());
        // The Gradle output has no pom.xml; settings.gradle.kts and build.gradle.kts take its
        // place.
        assertEquals(Set.of("AGENTS.md", "build.gradle.kts", "settings.gradle.kts", "src/main/css/theme.css",
                "src/main/java/com/acme/a/A.java"), files("A"));
        assertEquals("rootProject.name = \"A\"\n", read("A/settings.gradle.kts"));
        String build = read("A/build.gradle.kts");
        assertTrue(build.contains("group = \"com.acme.a\"") && build.contains("JavaLanguageVersion.of(17)")
                && build.contains("implementation(\"com.codenameone:codenameone-core:") && !build.contains("kotlin"), build);

        // The Kotlin template adds the plugin line and its own dependency lines to the Gradle
        // build.
        assertEquals(0, run("--name", "K", "--package", "com.acme.k", "--template", "kotlin", "--build", "gradle").code());
        build = read("K/build.gradle.kts");
        // The plugin version 2.2.10 is read by the KOTLIN_VERSION pattern from the kotlin-stdlib
        // dependency line. It therefore always equals the stdlib version in the implementation
        // line.
        assertTrue(build.contains("kotlin(\"jvm\") version \"2.2.10\"") && build.contains("implementation(\"org.jetbrains.kotlin:kotlin-stdlib:2.2.10\")")
                && build.contains("implementation(\"org.jetbrains:annotations:13.0\")"), build);
    }

    @Test
    void kotlinTemplateIsRenamedAndBuiltByMaven() throws Exception {
        assertEquals(0, run("--name", "K", "--package", "com.acme.k", "--template", "kotlin").code());
        assertTrue(read("K/src/main/kotlin/com/acme/k/K.kt").contains("class K : Lifecycle()"));
        assertTrue(read("K/pom.xml").contains("<artifactId>kotlin-maven-plugin</artifactId>"));
    }

    @Test
    void backendAddsACompilableServerModule() throws Exception {
        assertEquals(0, run("--name", "Bk", "--package", "com.acme.bk", "--type", "app-with-backend").code());
        // The app files sit under app/ because the root pom lists an app module that the modules
        // zip leaves out. Server.java moved from com/example/myapp to com/acme/bk through the
        // folder-path rename.
        assertEquals(Set.of("AGENTS.md", "pom.xml", "app/pom.xml", "app/src/main/css/theme.css", "app/src/main/java/com/acme/bk/Bk.java",
                "server/pom.xml", "server/src/main/java/com/acme/bk/server/Server.java"), files("Bk"));
        assertTrue(read("Bk/pom.xml").contains("<module>server</module>"));
        Path server = dir.resolve("Bk/server/src/main/java/com/acme/bk/server/Server.java");
        assertTrue(Files.readString(server).startsWith("package com.acme.bk.server;"));
        // The renamed server compiles on its own with the system compiler, since it needs only the
        // JDK. A result of 0 means success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.resolve("out").toString(), server.toString()));
    }

    @Test
    void fullStackTemplateIsAlwaysMultiModule() throws Exception {
        // Although --type app is given, the expected layout still has the app, common and server
        // modules.
        assertEquals(0, launch(SAVOR_JAR, "--name", "Food", "--package", "com.acme.food", "--template", "savor", "--type", "app").code());
        // The settings file name comes from renaming the lower-case main class:
        // savor-settings.properties becomes food-settings.properties.
        assertEquals(Set.of("AGENTS.md", "pom.xml", "app/pom.xml", "app/src/main/css/theme.css", "app/src/main/java/com/acme/food/Food.java",
                "common/pom.xml", "common/src/main/java/com/acme/food/common/MenuItem.java", "server/pom.xml",
                "server/src/main/java/com/acme/food/server/FoodServer.java", "server/src/main/resources/food-settings.properties"),
                files("Food"));
        // The resource path inside the server source is renamed the same way, so it still points
        // at the renamed settings file.
        assertTrue(read("Food/server/src/main/java/com/acme/food/server/FoodServer.java").contains("\"/food-settings.properties\""));
    }

    @Test
    void gradleIsRefusedForMultiModuleProjectsBeforeWriting() throws Exception {
        // create refuses Gradle with a backend. For SAVOR the message is the template's own
        // reason, because the template does not support Gradle.
        Run r = launch(SAVOR_JAR, "--name", "Food", "--package", "com.acme.food", "--template", "savor", "--build", "gradle");
        assertEquals(1, r.code());
        assertTrue(r.err().startsWith("Generation failed: The food-delivery template is an app, a server and the contract module they share;"), r.err());
        // The generic refusal for a backend project; only its prefix is checked.
        r = run("--name", "Bk", "--package", "com.acme.bk", "--type", "app-with-backend", "--build", "gradle", "--zip", "b.zip");
        assertEquals(1, r.code());
        assertTrue(r.err().startsWith("Generation failed: "), r.err());
        // Nothing was written, neither the b.zip nor a project folder, because the refusal happens
        // before writeProjectZip.
        assertEquals(Set.of(), files(""));
    }
}
