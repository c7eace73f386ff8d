package com.dalvenix.core.api.request.model;

/**
 * Which links a request may travel on.
 */
public interface LinkConfig {
    boolean shortLinkSupport();

    boolean longLinkSupport();
}
