/*
 * Stand-in for the framework's JavaSE port, whose jars are not fetched here. It only reads
 * resources from the class path, which is all the generator asks of it.
 */
package com.codename1.impl.javase;

import java.io.InputStream;

public class JavaSEPort {
    public JavaSEPort() {
    }

    public InputStream getResourceAsStream(Class cls, String resource) {
        return cls.getResourceAsStream(resource);
    }
}
