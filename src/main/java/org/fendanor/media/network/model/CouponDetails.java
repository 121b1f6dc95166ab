/*
 * Has no members; a JSON object mapped onto it yields an empty instance.
 */
package org.fendanor.media.network.model;

public class CouponDetails {
}
