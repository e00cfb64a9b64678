/*
 * Stand-in for the framework's Display, whose jars are not fetched here. It holds only what the
 * generator calls: the private static impl field that CreateProject sets by reflection, and the
 * resource lookup, which it hands on to impl.
 */
package com.codename1.ui;

import com.codename1.impl.javase.JavaSEPort;

import java.io.InputStream;

public final class Display {
    private static final Display INSTANCE = new Display();
    private static JavaSEPort impl;

    private Display() {
    }

    public static Display getInstance() {
        return INSTANCE;
    }

    /**
     * Opens a bundled resource through the installed implementation, or returns null when there
     * is no such resource.
     */
    public InputStream getResourceAsStream(Class cls, String resource) {
        return impl.getResourceAsStream(cls, resource);
    }
}
