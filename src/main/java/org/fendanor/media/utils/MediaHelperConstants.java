/*
 * Holds one shared static raw list, which is null until some caller assigns it.
 */
package org.fendanor.media.utils;

import java.util.List;

public abstract class MediaHelperConstants {
    public static List entries;
}
