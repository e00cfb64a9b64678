/*
 * Turns command-line options into a generated project and writes it as a zip file, an extracted
 * directory, or both. main parses the arguments, installs the JavaSE display implementation, and
 * then either lists the offered templates or validates the name, package, template and other
 * options. It folds those options into a ProjectOptions value, lets GeneratorModel write the whole
 * project zip into memory, and then writes those bytes to disk or unpacks them through extract.
 * Every user error goes through usage and exits with status 2. Missing templates and generation
 * failures exit with 1, and success exits with 0.
 */
package com.codename1.initializr.model;

import com.codename1.impl.javase.JavaSEPort;
import com.codename1.ui.Display;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Command-line generator that builds a project with {@link GeneratorModel} and
 * writes it to a directory, a zip file, or both.
 *
 * <p>The display implementation is set to the JavaSE port before generation so
 * that bundled resources can be looked up.</p>
 */
public final class CreateProject {
    private CreateProject() {
    }

    /**
     * Gives the one-line summary shown by --list. Templates without a case, such as FIELDLINE and
     * LINGO, fall back to their constant name.
     */
    private static String describe(Template template) {
        switch (template) {
            case BAREBONES: return "Empty Java app: one form, CSS theme. Start here for anything not listed below.";
            case KOTLIN: return "Empty Kotlin app: one form, CSS theme.";
            case SKIRMISH: return "Real-time card battle game (arena style) with matchmaking server.";
            case DASH: return "Endless runner game.";
            case SPLAT: return "3D first-person team paintball shooter with authoritative server, voice and replays.";
            case PAPERCUT: return "Twin-stick arena shooter in cut paper and ink, with leaderboards, daily seed and shop.";
            case LEDGE: return "2D/2.5D platformer with replay-verified leaderboards, ghosts, a level editor and AI-generated levels.";
            case TELLS: return "Texas Hold'em battle royale with friends for virtual coins: 3D table, poker face trainer, shop and private tables.";
            case WAYLINE: return "Ride hailing (Uber-style): rider and driver apps, admin console, Java backend, live tracking, payments.";
            case SAVOR: return "Food delivery (Uber Eats-style): restaurants, menus, cart, checkout, order tracking, Java backend.";
            case BAZAAR: return "Commerce platform (Shopify-style): storefront, merchant back office, point of sale, inventory, Java backend.";
            case PARLEY: return "End-to-end encrypted messaging: chats, groups, WebRTC calls, Java backend.";
            case BASTION: return "Mobile banking: accounts, transfers, cards, biometric sign-in, security showcase, Java backend.";
            case REEL: return "Video streaming: catalogue, player, downloads, DRM, profiles, Java backend.";
            case PULSE: return "Gym / studio: class schedule, bookings, memberships, check-in, Java backend.";
            case SLATE: return "Appointment booking: providers, rooms, deposits, waitlist, calendar sync, Java backend.";
            case PLAZA: return "Social network (microblog, friends feed, pin board or forum) configured by schema, with a CDN-friendly Java backend.";
            default: return template.name();
        }
    }

    /**
     * Entry point.
     *
     * @param args command-line options.
     */
    public static void main(String[] args) {
        // These are the defaults when no flag is given. Only the name and package have no usable
        // default and must be supplied.
        String templateName = "BAREBONES";
        String name = null;
        String packageName = null;
        String build = "maven";
        String type = null;
        String theme = "light";
        String brand = null;
        String icon = null;
        String out = null;
        String zip = null;
        boolean list = false;

        try {
            // Every option except --list, --help and -h takes the next argument as its value. A
            // value that looks like a flag is still consumed, so "--name --list" sets the name to
            // "--list".
            for (int i = 0; i < args.length; i++) {
                String a = args[i];
                if ("--list".equals(a)) {
                    list = true;
                    continue;
                }
                if ("--help".equals(a) || "-h".equals(a)) {
                    usage(null);
                    System.exit(0);
                }
                // A value flag as the last argument has nothing to consume, so it is rejected
                // before args[++i] could run past the end.
                if (i + 1 >= args.length) {
                    usage("missing value for " + a);
                    System.exit(2);
                }
                String v = args[++i];
                switch (a) {
                    // The template is uppercased so "savor" matches the SAVOR constant. The build,
                    // type and theme values are lowercased for the string comparisons below.
                    case "--template": templateName = v.toUpperCase(Locale.ROOT); break;
                    case "--name": name = v; break;
                    case "--package": packageName = v; break;
                    case "--build": build = v.toLowerCase(Locale.ROOT); break;
                    case "--type": type = v.toLowerCase(Locale.ROOT); break;
                    case "--theme": theme = v.toLowerCase(Locale.ROOT); break;
                    // A leading '#' is dropped, so "#1f5eff" and "1f5eff" are stored the same way.
                    case "--brand": brand = v.startsWith("#") ? v.substring(1) : v; break;
                    case "--icon": icon = v; break;
                    case "--dir": out = v; break;
                    case "--zip": zip = v; break;
                    default:
                        usage("unknown option " + a);
                        System.exit(2);
                }
            }
        } catch (RuntimeException ex) {
            usage(ex.getMessage());
            System.exit(2);
        }

        // This must run before GeneratorModel is used, including the isTemplateOffered calls in
        // list mode. It comes after parsing so that --help and bad flags do not need it.
        bootResources();

        if (list) {
            for (Template t : Template.values()) {
                if (!GeneratorModel.isTemplateOffered(t)) {
                    continue;
                }
                // SAVOR has a modules zip and a Gradle reason, so it prints as "SAVOR [app +
                // backend] [maven only] - Food delivery ...". BAREBONES prints with neither tag.
                System.out.println(t.name()
                        + (t.isFullStack() ? " [app + backend]" : "")
                        + (t.supportsGradle() ? "" : " [maven only]")
                        + " - " + describe(t));
            }
            System.exit(0);
        }

        // The name must start with a letter and contain only letters and digits: "HabitTracker"
        // passes, while "2Fast" and "Habit-Tracker" fail.
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9]*")) {
            usage("--name must be a Java class name, e.g. HabitTracker");
            System.exit(2);
        }
        // The package needs at least two dot-separated lower-case parts: "com.acme.habits" passes,
        // while "acme" and "Com.acme" fail.
        if (packageName == null || !packageName.matches("[a-z][a-z0-9_]*(\\.[a-z][a-z0-9_]*)+")) {
            usage("--package must be a lower-case Java package with at least two parts, e.g. com.acme.habits");
            System.exit(2);
        }

        Template template;
        try {
            template = Template.valueOf(templateName);
        } catch (IllegalArgumentException bad) {
            usage("unknown template " + templateName + "; run with --list");
            System.exit(2);
            // This return never runs after System.exit, but it lets the compiler treat template as
            // definitely assigned.
            return;
        }
        if (!GeneratorModel.isTemplateOffered(template)) {
            usage("template " + templateName + " is not offered at this release; run with --list");
            System.exit(2);
        }

        // Only BAREBONES and KOTLIN may be used without their pom on the class path;
        // every other template must have been downloaded separately.
        String gateProbe = "/" + templateName.toLowerCase(Locale.ROOT) + "-pom.xml";
        // The probe is built from the template name, so SAVOR looks for "/savor-pom.xml". Only
        // BAREBONES and KOTLIN skip the check.
        if (CreateProject.class.getResource(gateProbe) == null && template != Template.BAREBONES && template != Template.KOTLIN) {
            System.err.println("The " + templateName + " template is not on the class path. It is downloaded separately: "
                    + "create-app.sh --template " + templateName + " fetches templates/"
                    + templateName.toLowerCase(Locale.ROOT) + ".jar from codenameone.com/agents/.");
            System.exit(1);
        }

        // With neither --dir nor --zip, the project goes into a directory named after the app,
        // relative to the working directory.
        if (out == null && zip == null) {
            out = name;
        }

        try {
            ProjectOptions options = ProjectOptions.defaults().withScheme(-1, true);
            // The dark theme builds a new ProjectOptions from its constructor instead of deriving
            // it from the defaults on the line above.
            if ("dark".equals(theme)) {
                options = new ProjectOptions(ProjectOptions.ThemeMode.DARK, ProjectOptions.Accent.DEFAULT,
                        true, false, ProjectOptions.PreviewLanguage.ENGLISH, ProjectOptions.JavaVersion.JAVA_17);
            } else if (!"light".equals(theme)) {
                usage("--theme is light or dark");
                System.exit(2);
            }

            ProjectOptions.BuildTool tool;
            if ("gradle".equals(build)) {
                tool = ProjectOptions.BuildTool.GRADLE;
            } else if ("maven".equals(build)) {
                tool = ProjectOptions.BuildTool.MAVEN;
            } else {
                usage("--build is maven or gradle");
                System.exit(2);
                // This return, like the one for the template, only satisfies the compiler's
                // definite assignment of tool.
                return;
            }

            ProjectOptions.ProjectType kind = ProjectOptions.ProjectType.APP;
            // A null type, meaning no --type was given, keeps APP. Any value other than "app" or
            // "app-with-backend" is rejected.
            if ("app-with-backend".equals(type)) {
                kind = ProjectOptions.ProjectType.APP_WITH_BACKEND;
            } else if (type != null && !"app".equals(type)) {
                usage("--type is app or app-with-backend");
                System.exit(2);
            }

            options = options.withBuild(tool, kind).withPlatformModules(false);
            // Full-stack templates get forFullStack after the build tool and type are set,
            // whatever --type was given.
            if (template.isFullStack()) {
                options = options.forFullStack();
            }
            if (brand != null) {
                // Exactly six hex digits are required, so the parsed value always fits in an int:
                // "1f5eff" becomes 0x1F5EFF, which is 2055935.
                if (!brand.matches("[0-9a-fA-F]{6}")) {
                    usage("--brand is a colour as RRGGBB, e.g. 1f5eff");
                    System.exit(2);
                }
                options = options.withScheme(Integer.parseInt(brand, 16), true);
            }
            if (icon != null) {
                // An unreadable icon path raises an IOException, which the catch below reports as
                // a generation failure.
                options = options.withIcon(Files.readAllBytes(Paths.get(icon)));
            }

            GeneratorModel model = GeneratorModel.create(IDE.INTELLIJ, template, name, packageName, options);
            ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
            // The whole project is built in memory once, and both outputs reuse these bytes.
            model.writeProjectZip(zipBytes);

            // The zip is written before the directory check, so a non-empty --dir still leaves the
            // zip file behind.
            if (zip != null) {
                Files.write(Paths.get(zip), zipBytes.toByteArray());
                System.out.println("Wrote " + zip);
            }
            if (out != null) {
                Path root = Paths.get(out).toAbsolutePath();
                // A missing directory or an empty one is accepted. Any existing content stops the
                // run, so no files are overwritten.
                if (Files.exists(root) && root.toFile().list() != null && root.toFile().list().length > 0) {
                    usage(root + " exists and is not empty");
                    System.exit(2);
                }
                extract(new ByteArrayInputStream(zipBytes.toByteArray()), root);
                System.out.println("Created " + template.name() + " project " + name + " in " + root);
                System.out.println("Next: read AGENTS.md in that directory.");
            }
        } catch (IOException | RuntimeException ex) {
            System.err.println("Generation failed: " + ex.getMessage());
            System.exit(1);
        }
        System.exit(0);
    }

    /**
     * Installs the JavaSE port as the display implementation so bundled
     * resources can be looked up.
     */
    private static void bootResources() {
        // Display's private static impl field is set through reflection with a new JavaSEPort. A
        // failure propagates out of main as an IllegalStateException, because this call sits
        // outside the try blocks.
        try {
            Field f = Display.class.getDeclaredField("impl");
            f.setAccessible(true);
            f.set(null, new JavaSEPort());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot initialize resource lookup", e);
        }
    }

    private static void extract(InputStream in, Path root) throws IOException {
        // root is normalized so the startsWith check below compares paths in the same form as the
        // normalized entry targets.
        root = root.normalize();
        Files.createDirectories(root);
        try (ZipInputStream z = new ZipInputStream(in)) {
            ZipEntry e;
            byte[] buf = new byte[8192];
            while ((e = z.getNextEntry()) != null) {
                // An entry name containing ".." that resolves outside root aborts the extraction
                // with an IOException. Files written before that entry stay on disk.
                Path target = root.resolve(e.getName()).normalize();
                if (!target.startsWith(root)) {
                    throw new IOException("entry outside the project: " + e.getName());
                }
                if (e.isDirectory()) {
                    Files.createDirectories(target);
                    continue;
                }
                // Parents are created for every file, so the zip does not need explicit directory
                // entries.
                Files.createDirectories(target.getParent());
                try (OutputStream o = Files.newOutputStream(target)) {
                    int n;
                    // The loop reads only the current entry, because ZipInputStream.read returns
                    // -1 at the end of each entry.
                    while ((n = z.read(buf)) > 0) {
                        o.write(buf, 0, n);
                    }
                }
                String fileName = target.getFileName().toString();
                // Shell scripts and the Maven and Gradle wrappers are made executable for all
                // users, because the second argument false does not restrict it to the owner. If
                // that fails, the run only prints a warning.
                if (fileName.endsWith(".sh") || "mvnw".equals(fileName) || "gradlew".equals(fileName)) {
                    if (!target.toFile().setExecutable(true, false)) {
                        System.err.println("warning: could not mark " + target + " executable");
                    }
                }
            }
        }
    }

    /**
     * A null problem prints only the synopsis, which is how --help uses it.
     */
    private static void usage(String problem) {
        if (problem != null) {
            System.err.println("error: " + problem);
        }
        System.err.println("usage: CreateProject --list");
        System.err.println("       CreateProject --name AppName --package com.example.app [--template BAREBONES]");
        System.err.println("           [--build maven|gradle] [--type app|app-with-backend] [--theme light|dark]");
        System.err.println("           [--brand RRGGBB] [--icon icon.png] [--dir path | --zip file.zip]");
    }
}
