package com.vellara.app.room.enter.event;

/**
 * A combo (repeated) gift send has started.
 */
public class GiftComboStart {
}
