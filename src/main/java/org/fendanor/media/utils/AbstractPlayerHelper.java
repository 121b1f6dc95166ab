/*
 * Declares an empty abstract base class that has no fields or methods.
 */
package org.fendanor.media.utils;

public abstract class AbstractPlayerHelper {


}
