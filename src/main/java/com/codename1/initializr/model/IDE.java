/*
 * The IDEs a generated project can be prepared for.
 */
package com.codename1.initializr.model;

/**
 * IDE the generated project opens in. IntelliJ opens Maven and Gradle projects as they are, so it
 * adds no files.
 */
public enum IDE {
    INTELLIJ
}
