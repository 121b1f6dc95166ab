/*
 * Empty type with no fields or methods; an instance carries nothing but its class.
 */
package org.fendanor.media.models;

public class Event {
}
