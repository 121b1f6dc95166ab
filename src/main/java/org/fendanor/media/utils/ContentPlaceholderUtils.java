/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package org.fendanor.media.utils;

public abstract class ContentPlaceholderUtils {}
