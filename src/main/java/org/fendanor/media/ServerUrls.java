/*
 * Exposes a public, static, reassignable list of backend base URLs, with one entry by default.
 */
package org.fendanor.media;

import java.util.Arrays;
import java.util.List;

public abstract class ServerUrls {
    public static List<String> baseUrls = Arrays.asList("https://backend.example/");
}
