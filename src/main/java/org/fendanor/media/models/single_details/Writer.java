/*
 * Adds nothing to Cast, so writers carry exactly Cast's fields.
 */
package org.fendanor.media.models.single_details;

public class Writer extends Cast {
}
