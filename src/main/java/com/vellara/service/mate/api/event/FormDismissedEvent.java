package com.vellara.service.mate.api.event;

/** The form-friend dialog closed to be opened again. */
public final class FormDismissedEvent {
}
