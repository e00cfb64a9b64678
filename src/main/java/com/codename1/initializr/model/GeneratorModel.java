/*
 * Builds a whole project from a Template and ProjectOptions and writes it as one zip. Every bundled
 * resource is read through Display, which is why CreateProject installs the JavaSE port first. The
 * files are gathered under the template's own package and main class; as the zip is written, each
 * path and each text file is renamed to the chosen package and name, and the theme CSS gets the
 * chosen colours.
 */
package com.codename1.initializr.model;

import com.codename1.ui.Display;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Generates one project.
 */
public final class GeneratorModel {
    /**
     * Names the templates this release offers, one constant a line.
     */
    private static final String CATALOGUE = "/catalogue.txt";
    /**
     * The modules layout for a single-module template that gets a backend: a root pom and a
     * server module.
     */
    private static final String BACKEND_MODULES = "/backend-modules.zip";
    private static final Pattern MODULE = Pattern.compile("<module>([^<]+)</module>");
    private static final Pattern DEPENDENCY = Pattern.compile(
            "<dependency>\\s*<groupId>([^<]+)</groupId>\\s*<artifactId>([^<]+)</artifactId>\\s*<version>([^<]+)</version>");
    private static final Pattern KOTLIN_VERSION = Pattern.compile("kotlin-stdlib:([^\"]+)");

    private final Template template;
    private final String name;
    private final String packageName;
    private final ProjectOptions options;
    private final Map<String, String> renames = new LinkedHashMap<>();
    private final Pattern renamed;

    private GeneratorModel(Template template, String name, String packageName, ProjectOptions options) {
        this.template = template;
        this.name = name;
        this.packageName = packageName;
        this.options = options;
        // The package as written in code and as a folder path, the main class, and the main class in
        // lower case as the pom's artifactId. All are replaced in one pass, so no new name is
        // renamed again.
        renames.put(template.SOURCE_PACKAGE, packageName);
        renames.put(template.SOURCE_PACKAGE.replace('.', '/'), packageName.replace('.', '/'));
        renames.put(template.SOURCE_MAIN_CLASS, name);
        renames.put(template.SOURCE_MAIN_CLASS.toLowerCase(Locale.ROOT), name.toLowerCase(Locale.ROOT));
        renamed = Pattern.compile(renames.keySet().stream().map(Pattern::quote).collect(Collectors.joining("|")));
    }

    /**
     * True when this release's catalogue names the template.
     */
    public static boolean isTemplateOffered(Template template) {
        try {
            return new String(resource(CATALOGUE), UTF_8).lines().anyMatch(template.name()::equals);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Prepares a project. A project with a backend has several modules, which a single Gradle project
     * cannot hold, so that pair is refused here, before anything is written.
     */
    public static GeneratorModel create(IDE ide, Template template, String name, String packageName, ProjectOptions options) {
        if (options.buildTool == ProjectOptions.BuildTool.GRADLE && options.projectType == ProjectOptions.ProjectType.APP_WITH_BACKEND) {
            throw new IllegalArgumentException(template.supportsGradle()
                    ? "An app with a backend is an app and a server module; an Initializr Gradle project is a single project."
                    : template.GRADLE_UNSUPPORTED_REASON);
        }
        return new GeneratorModel(template, name, packageName, options);
    }

    /**
     * Writes the whole project as one zip. The stream is finished but left open.
     */
    public void writeProjectZip(OutputStream out) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        String app = "";
        if (options.projectType == ProjectOptions.ProjectType.APP_WITH_BACKEND) {
            unzip(template.MODULES_ZIP != null ? template.MODULES_ZIP : BACKEND_MODULES, "", files);
            Matcher m = MODULE.matcher(new String(files.get("pom.xml"), UTF_8));
            while (m.find()) {
                String module = m.group(1) + "/";
                // The root pom also lists the app module, which is the one the modules zip leaves out.
                if (files.keySet().stream().noneMatch(path -> path.startsWith(module))) {
                    app = module;
                } else if (module.endsWith("server/") && template.SETTINGS != null) {
                    files.put(module + "src/main/resources" + template.SETTINGS, resource(template.SETTINGS));
                }
            }
        }
        unzip(template.SOURCE_ZIP, app, files);
        unzip(template.CSS, app, files);
        if (options.buildTool == ProjectOptions.BuildTool.GRADLE) {
            files.put("settings.gradle.kts", ("rootProject.name = \"" + name + "\"\n").getBytes(UTF_8));
            files.put("build.gradle.kts", gradleBuild().getBytes(UTF_8));
        } else {
            files.put(app + "pom.xml", resource(template.POM_XML));
        }
        if (options.icon != null) {
            files.put(app + "icon.png", options.icon);
        }
        files.put("AGENTS.md", resource("/AGENTS.md"));

        ZipOutputStream zip = new ZipOutputStream(out);
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            String path = rename(file.getKey());
            byte[] data = file.getValue();
            if (!path.endsWith(".png") && !path.endsWith(".jpg")) {
                String text = rename(new String(data, UTF_8));
                data = (path.endsWith(".css") ? colour(text) : text).getBytes(UTF_8);
            }
            zip.putNextEntry(new ZipEntry(path));
            zip.write(data);
            zip.closeEntry();
        }
        zip.finish();
    }

    private String rename(String text) {
        return renamed.matcher(text).replaceAll(m -> Matcher.quoteReplacement(renames.get(m.group())));
    }

    /**
     * The template CSS marks its colours with a comment after the value, such as
     * "color: #1a1a1a; /* text *&#47;". The theme fills background and text; a brand colour
     * replaces the accent, except in the templates that keep their own colour scheme.
     */
    private String colour(String css) {
        if (!options.applyScheme) {
            return css;
        }
        boolean dark = options.themeMode == ProjectOptions.ThemeMode.DARK;
        css = mark(css, "background", dark ? "#121212" : "#ffffff");
        css = mark(css, "text", dark ? "#f2f2f2" : "#1a1a1a");
        if (options.brandColor >= 0 && template.hasColorScheme()) {
            css = mark(css, "accent", String.format("#%06x", options.brandColor));
        }
        return css;
    }

    private static String mark(String css, String role, String colour) {
        return css.replaceAll("#[0-9a-fA-F]{6}(; /\\* " + role + " \\*/)", colour + "$1");
    }

    /**
     * A single-project Gradle build with the group, Java version and framework dependency of the
     * template's pom, then the template's own dependency lines. A Kotlin template also applies the
     * Kotlin plugin at the version of its kotlin-stdlib line.
     */
    private String gradleBuild() throws IOException {
        Matcher framework = DEPENDENCY.matcher(new String(resource(template.POM_XML), UTF_8));
        framework.find();
        String kotlin = "";
        if (template.IS_KOTLIN) {
            Matcher version = KOTLIN_VERSION.matcher(String.join("\n", template.GRADLE_DEPENDENCIES));
            version.find();
            kotlin = "\n    kotlin(\"jvm\") version \"" + version.group(1) + "\"";
        }
        StringBuilder dependencies = new StringBuilder();
        for (String line : template.GRADLE_DEPENDENCIES) {
            dependencies.append("    ").append(line).append('\n');
        }
        return """
                plugins {
                    java%s
                }

                group = "%s"
                version = "1.0-SNAPSHOT"

                java {
                    toolchain {
                        languageVersion.set(JavaLanguageVersion.of(%s))
                    }
                }

                repositories {
                    mavenCentral()
                }

                dependencies {
                    implementation("%s:%s:%s")
                %s}
                """.formatted(kotlin, packageName, options.javaVersion.name().substring("JAVA_".length()),
                framework.group(1), framework.group(2), framework.group(3), dependencies);
    }

    private static void unzip(String resource, String prefix, Map<String, byte[]> files) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(resource(resource)))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (!e.isDirectory()) {
                    files.put(prefix + e.getName(), zip.readAllBytes());
                }
            }
        }
    }

    private static byte[] resource(String path) throws IOException {
        try (InputStream in = Display.getInstance().getResourceAsStream(GeneratorModel.class, path)) {
            if (in == null) {
                throw new FileNotFoundException("missing resource " + path);
            }
            return in.readAllBytes();
        }
    }
}
