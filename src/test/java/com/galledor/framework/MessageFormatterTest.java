/*
 * Checks MessageFormatter. A known key is formatted from its pattern in the GalleDorMessages
 * resource with the arguments. An unknown key falls back to the arguments joined by ", ". An
 * unknown key with null arguments gives an empty string.
 */
package com.galledor.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * GalleDorMessages资源文件见 src/test/resources
 */
public class MessageFormatterTest {

    @Test
    public void formatsWithPatternOrFallsBackToArguments() {
        assertEquals("文件 a.txt 超过 10 kb", MessageFormatter.getResourceMessage("file.too.large", new Object[]{"a.txt", 10}));
        assertEquals("a.txt, 10", MessageFormatter.getResourceMessage("no.such.key", new Object[]{"a.txt", 10}));
        assertEquals("", MessageFormatter.getResourceMessage("no.such.key", null));
        assertEquals("x, y", MessageFormatter.getMessage(new Object[]{"x", "y"}));
    }
}
