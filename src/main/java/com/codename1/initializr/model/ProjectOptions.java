/*
 * The choices that shape a generated project beside its template, name and package. The value is
 * immutable: every with-method returns a changed copy. GeneratorModel reads the fields directly.
 */
package com.codename1.initializr.model;

/**
 * Options for one generated project.
 */
public final class ProjectOptions {
    public enum ThemeMode { LIGHT, DARK }

    /**
     * DEFAULT keeps the template's own accent colour.
     */
    public enum Accent { DEFAULT }

    public enum PreviewLanguage { ENGLISH }

    public enum JavaVersion { JAVA_17 }

    public enum BuildTool { MAVEN, GRADLE }

    public enum ProjectType { APP, APP_WITH_BACKEND }

    public final ThemeMode themeMode;
    public final Accent accent;
    /**
     * True when the generator fills the theme's marked colours in the template CSS.
     */
    public final boolean applyScheme;
    /**
     * True when platform modules are written beside the app; the generator writes none.
     */
    public final boolean platformModules;
    public final PreviewLanguage previewLanguage;
    public final JavaVersion javaVersion;
    /**
     * The brand colour as 0xRRGGBB, or -1 for the accent.
     */
    public final int brandColor;
    public final BuildTool buildTool;
    public final ProjectType projectType;
    /**
     * The bytes of the project's icon.png, or null for none.
     */
    public final byte[] icon;

    public ProjectOptions(ThemeMode themeMode, Accent accent, boolean applyScheme, boolean platformModules,
            PreviewLanguage previewLanguage, JavaVersion javaVersion) {
        this(themeMode, accent, applyScheme, platformModules, previewLanguage, javaVersion, -1,
                BuildTool.MAVEN, ProjectType.APP, null);
    }

    private ProjectOptions(ThemeMode themeMode, Accent accent, boolean applyScheme, boolean platformModules,
            PreviewLanguage previewLanguage, JavaVersion javaVersion, int brandColor, BuildTool buildTool,
            ProjectType projectType, byte[] icon) {
        this.themeMode = themeMode;
        this.accent = accent;
        this.applyScheme = applyScheme;
        this.platformModules = platformModules;
        this.previewLanguage = previewLanguage;
        this.javaVersion = javaVersion;
        this.brandColor = brandColor;
        this.buildTool = buildTool;
        this.projectType = projectType;
        this.icon = icon;
    }

    /**
     * A light, single-module Maven app with the template's own colours.
     */
    public static ProjectOptions defaults() {
        return new ProjectOptions(ThemeMode.LIGHT, Accent.DEFAULT, true, false, PreviewLanguage.ENGLISH, JavaVersion.JAVA_17);
    }

    public ProjectOptions withScheme(int brandColor, boolean applyScheme) {
        return new ProjectOptions(themeMode, accent, applyScheme, platformModules, previewLanguage, javaVersion,
                brandColor, buildTool, projectType, icon);
    }

    public ProjectOptions withBuild(BuildTool buildTool, ProjectType projectType) {
        return new ProjectOptions(themeMode, accent, applyScheme, platformModules, previewLanguage, javaVersion,
                brandColor, buildTool, projectType, icon);
    }

    public ProjectOptions withPlatformModules(boolean platformModules) {
        return new ProjectOptions(themeMode, accent, applyScheme, platformModules, previewLanguage, javaVersion,
                brandColor, buildTool, projectType, icon);
    }

    /**
     * A full-stack template is always an app with its backend, whatever type was asked for.
     */
    public ProjectOptions forFullStack() {
        return withBuild(buildTool, ProjectType.APP_WITH_BACKEND);
    }

    public ProjectOptions withIcon(byte[] icon) {
        return new ProjectOptions(themeMode, accent, applyScheme, platformModules, previewLanguage, javaVersion,
                brandColor, buildTool, projectType, icon);
    }
}
