package com.dalvenix.core.service;

/** Short name of {@link ServiceCenter}. */
public final class SC {
    private SC() {
    }

    public static <T> T get(Class<T> service) {
        return ServiceCenter.get(service);
    }
}
