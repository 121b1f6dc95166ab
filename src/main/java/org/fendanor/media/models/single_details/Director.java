/*
 * Same keys and getters as Cast, kept as a separate type with no added fields.
 */
package org.fendanor.media.models.single_details;

public class Director extends Cast {
}
