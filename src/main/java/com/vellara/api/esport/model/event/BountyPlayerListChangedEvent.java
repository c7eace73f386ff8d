/*
 * An event with no fields, so receivers learn only that it was posted.
 */
package com.vellara.api.esport.model.event;

public final class BountyPlayerListChangedEvent {
}
