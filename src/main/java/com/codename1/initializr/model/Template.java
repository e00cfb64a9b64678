/*
 * Lists the project templates the generator can produce, each carrying the class-path resource
 * paths it is built from: a source zip, pre-compiled CSS, a pom, and its original package and main
 * class. The nine-argument constructor covers single-module templates and forwards nulls for the
 * modules zip and settings. The multi-module templates use the eleven-argument constructor
 * directly. isFullStack and supportsGradle are derived from the modules zip and the Gradle reason.
 * In every constant, a template with a modules zip also has a reason, so every full-stack
 * template is Maven-only.
 */
package com.codename1.initializr.model;

/**
 * Template which determines the base project we would like to create
 */
public enum Template {
    /**
     * BAREBONES has no preview image, no Gradle reason and no extra dependencies. It is therefore
     * single-module and Gradle-capable.
     */
    BAREBONES(false, "/barebones-src.zip", "/barebones-css.zip", "/barebones-pom.xml", "com.example.myapp", "MyAppName", null, null,
            new String[]{}),
    /**
     * KOTLIN is the only constant with IS_KOTLIN set. It reuses the BAREBONES CSS resource and
     * adds two Gradle dependency lines.
     */
    KOTLIN(true, "/kotlin-src.zip", "/barebones-css.zip", "/kotlin-pom.xml", "com.example.myapp", "MyAppName", null, null,
            new String[]{"implementation(\"org.jetbrains.kotlin:kotlin-stdlib:2.2.10\")", "implementation(\"org.jetbrains:annotations:13.0\")"}),
    /**
     * From here on, each constant passes a modules zip and settings resource, which makes it
     * full-stack, and a reason text, which makes it Maven-only.
     */
    WAYLINE(false, "/wayline-src.zip", "/wayline-css.zip", "/wayline-pom.xml", "com.codenameone.examples.wayline", "Wayline",
            "/wayline-preview.jpg", "The ride-hailing template is an app, a server and the contract module they share; an Initializr Gradle project is a single project.", new String[]{},
            "/wayline-modules.zip", "/wayline-settings.properties"),
    SAVOR(false, "/savor-src.zip", "/savor-css.zip", "/savor-pom.xml", "com.codenameone.examples.savor", "Savor",
            "/savor-preview.jpg", "The food-delivery template is an app, a server and the contract module they share; an Initializr Gradle project is a single project.", new String[]{},
            "/savor-modules.zip", "/savor-settings.properties"),
    BAZAAR(false, "/bazaar-src.zip", "/bazaar-css.zip", "/bazaar-pom.xml", "com.codenameone.examples.bazaar", "Bazaar",
            "/bazaar-preview.jpg", "The commerce template is an app, a server and the contract module they share; an Initializr Gradle project is a single project.", new String[]{},
            "/bazaar-modules.zip", "/bazaar-settings.properties"),
    /**
     * SKIRMISH, DASH, SPLAT, PAPERCUT, LEDGE and TELLS are also the templates that hasColorScheme
     * excludes.
     */
    SKIRMISH(false, "/skirmish-src.zip", "/skirmish-css.zip", "/skirmish-pom.xml", "com.codenameone.examples.skirmish", "Skirmish",
            "/skirmish-preview.jpg", "The card-battle template is an app, a server and the modules they share; an Initializr Gradle project is a single project.", new String[]{},
            "/skirmish-modules.zip", "/skirmish-settings.properties"),
    DASH(false, "/dash-src.zip", "/dash-css.zip", "/dash-pom.xml", "com.codenameone.examples.dash", "Dash",
            "/dash-preview.jpg", "The runner template is an app, a server and the modules they share; an Initializr Gradle project is a single project.", new String[]{},
            "/dash-modules.zip", "/dash-settings.properties"),
    SPLAT(false, "/splat-src.zip", "/splat-css.zip", "/splat-pom.xml", "com.codenameone.examples.splat", "Splat",
            "/splat-preview.jpg", "The paintball template is an app, a server and the modules they share; an Initializr Gradle project is a single project.", new String[]{},
            "/splat-modules.zip", "/splat-settings.properties"),
    PAPERCUT(false, "/papercut-src.zip", "/papercut-css.zip", "/papercut-pom.xml", "com.codenameone.examples.papercut", "Papercut",
            "/papercut-preview.jpg", "The arena shooter template is an app, a server and the contract module they share; an Initializr Gradle project is a single project.", new String[]{},
            "/papercut-modules.zip", "/papercut-settings.properties"),
    LEDGE(false, "/ledge-src.zip", "/ledge-css.zip", "/ledge-pom.xml", "com.codenameone.examples.ledge", "Ledge",
            "/ledge-preview.jpg", "The platformer template is an app, a server and the contract module they share; an Initializr Gradle project is a single project.", new String[]{},
            "/ledge-modules.zip", "/ledge-settings.properties"),
    TELLS(false, "/tells-src.zip", "/tells-css.zip", "/tells-pom.xml", "com.codenameone.examples.tells", "Tells",
            "/tells-preview.jpg", "The poker template is an app, a server and the engine module they share; an Initializr Gradle project is a single project.", new String[]{},
            "/tells-modules.zip", "/tells-settings.properties"),
    PARLEY(false, "/parley-src.zip", "/parley-css.zip", "/parley-pom.xml", "com.codenameone.examples.parley", "Parley",
            "/parley-preview.jpg", "The messaging template is an app, a server and the contract module they share; an Initializr Gradle project is a single project.", new String[]{},
            "/parley-modules.zip", "/parley-settings.properties"),
    BASTION(false, "/bastion-src.zip", "/bastion-css.zip", "/bastion-pom.xml", "com.codenameone.examples.bastion", "Bastion",
            "/bastion-preview.jpg", "The banking template is an app, a server and the contract module they share; an Initializr Gradle project is a single project.", new String[]{},
            "/bastion-modules.zip", "/bastion-settings.properties"),
    REEL(false, "/reel-src.zip", "/reel-css.zip", "/reel-pom.xml", "com.codenameone.examples.reel", "Reel",
            "/reel-preview.jpg", "The streaming template is an app, a server and the contract module they share; an Initializr Gradle project is a single project.", new String[]{},
            "/reel-modules.zip", "/reel-settings.properties"),
    PULSE(false, "/pulse-src.zip", "/pulse-css.zip", "/pulse-pom.xml", "com.codenameone.examples.pulse", "Pulse",
            "/pulse-preview.jpg", "The fitness studio template is an app, a server and the contract module they share; an Initializr Gradle project is a single project.", new String[]{},
            "/pulse-modules.zip", "/pulse-settings.properties"),
    SLATE(false, "/slate-src.zip", "/slate-css.zip", "/slate-pom.xml", "com.codenameone.examples.slate", "Slate",
            "/slate-preview.jpg", "The booking template is an app, a server and the contract module they share; an Initializr Gradle project is a single project.", new String[]{},
            "/slate-modules.zip", "/slate-settings.properties"),
    /**
     * FIELDLINE and LINGO have no case in CreateProject.describe, so --list shows their constant
     * name as the description.
     */
    FIELDLINE(false, "/fieldline-src.zip", "/fieldline-css.zip", "/fieldline-pom.xml", "com.codenameone.examples.fieldline", "Fieldline",
            "/fieldline-preview.jpg", "The field service template is an app, a server and the module they share, which holds the contract and the scheduling engine; an Initializr Gradle project is a single project.", new String[]{},
            "/fieldline-modules.zip", "/fieldline-settings.properties"),
    LINGO(false, "/lingo-src.zip", "/lingo-css.zip", "/lingo-pom.xml", "com.codenameone.examples.lingo", "Lingo",
            "/lingo-preview.jpg", "The language learning template is an app, a server and the contract module they share; an Initializr Gradle project is a single project.", new String[]{},
            "/lingo-modules.zip", "/lingo-settings.properties"),
    PLAZA(false, "/plaza-src.zip", "/plaza-css.zip", "/plaza-pom.xml", "com.codenameone.examples.plaza", "Plaza",
            "/plaza-preview.jpg", "The social network template is an app, a server and the contract module they share; an Initializr Gradle project is a single project.", new String[]{},
            "/plaza-modules.zip", "/plaza-settings.properties");
    
    /**
     * This is the preview image resource path, null for BAREBONES and KOTLIN.
     */
    public final String IMAGE_NAME;
    /**
     * This is true only for KOTLIN among the constants.
     */
    public final boolean IS_KOTLIN;
    
    /**
     * The source ZIP file used for this project
     */
    public final String SOURCE_ZIP;
    
    /**
     * Pre-compiled CSS for this project
     */
    public final String CSS;
    
    /**
     * standard POM.xml file
     */
    public final String POM_XML;
    
    /**
     * Original package for the source
     */
    public final String SOURCE_PACKAGE;
    
    /**
     * Original main class from the ZIP file
     */
    public final String SOURCE_MAIN_CLASS;

    /**
     * Non-null when this template cannot be generated as an Initializr (single
     * Gradle project). The value is the reason shown to the user. Templates with
     * a null value support both Maven and Gradle. Set for multi-module templates,
     * which an Initializr project cannot express.
     */
    public final String GRADLE_UNSUPPORTED_REASON;

    /**
     * The Gradle dependency lines this template adds in an Initializr project.
     */
    public final String[] GRADLE_DEPENDENCIES;

    /**
     * The multi-module layout as a zip, or null for a single-module template.
     */
    public final String MODULES_ZIP;

    /**
     * The settings resource for a multi-module template, or null for a
     * single-module one.
     */
    public final String SETTINGS;

    /**
     * Delegates with null modules zip and settings, so every constant built this way reports
     * isFullStack as false.
     */
    Template(boolean isKotlin, String sourceZip, String css, String pomXml, String sourcePackage, String sourceMainClass, String imageName, 
            String gradleUnsupportedReason, String[] gradleDependencies) {
        this(isKotlin, sourceZip, css, pomXml, sourcePackage, sourceMainClass, imageName,
                gradleUnsupportedReason, gradleDependencies, null, null);
    }

    /**
     * Stores every argument as given without checks. A null reason or modules zip directly decides
     * supportsGradle and isFullStack.
     */
    Template(boolean isKotlin, String sourceZip, String css, String pomXml, String sourcePackage, String sourceMainClass,
            String imageName, String gradleUnsupportedReason, String[] gradleDependencies,
            String modulesZip, String settings) {
        this.IS_KOTLIN = isKotlin;
        this.SOURCE_ZIP = sourceZip;
        this.CSS = css;
        this.POM_XML = pomXml;
        this.SOURCE_PACKAGE = sourcePackage;
        this.SOURCE_MAIN_CLASS = sourceMainClass;
        this.IMAGE_NAME = imageName;
        this.GRADLE_UNSUPPORTED_REASON = gradleUnsupportedReason;
        this.GRADLE_DEPENDENCIES = gradleDependencies;
        this.MODULES_ZIP = modulesZip;
        this.SETTINGS = settings;
    }

    /**
     * True when this template is a multi-module (app + server + shared) set rather
     * than a single app module.
     *
     * @return true for the multi-module templates.
     */
    public boolean isFullStack() {
        // Exactly the seventeen templates from WAYLINE to PLAZA return true.
        // CreateProject uses this for the "[app + backend]" tag and to apply forFullStack.
        return MODULES_ZIP != null;
    }
    
    /**
     * Returns false only for the six game templates listed here, and true for every other
     * constant, including BAREBONES, KOTLIN and the later app templates.
     */
    public boolean hasColorScheme() {
        return this != SKIRMISH && this != DASH && this != SPLAT && this != PAPERCUT && this != LEDGE && this != TELLS;
    }

    /**
     * True when this template can be generated as a Gradle (Initializr-style)
     * project. Templates that span multiple modules are Maven-only.
     *
     * @return true if the Gradle option is offered for this template.
     */
    public boolean supportsGradle() {
        // CreateProject prints "[maven only]" when this is false, which is exactly when isFullStack
        // is true.
        return GRADLE_UNSUPPORTED_REASON == null;
    }
}
