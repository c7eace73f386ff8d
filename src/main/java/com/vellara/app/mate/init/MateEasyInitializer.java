package com.vellara.app.mate.init;

/**
 * The mate module's initializer, registered by MateModule with the initializer registry
 * (com.init.Initializers). Nothing in the tree says what it sets up beyond what MateModule does
 * itself, so it holds no steps.
 */
public final class MateEasyInitializer {
}
