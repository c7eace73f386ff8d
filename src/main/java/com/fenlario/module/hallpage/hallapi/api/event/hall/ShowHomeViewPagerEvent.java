/*
 * A field-free marker event whose type alone is the message.
 */
package com.fenlario.module.hallpage.hallapi.api.event.hall;

public class ShowHomeViewPagerEvent {
}
