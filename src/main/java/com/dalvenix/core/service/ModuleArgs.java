package com.dalvenix.core.service;

/**
 * What a service's onStart receives: the services named in its {@link ModuleDependency}, in order.
 */
public interface ModuleArgs {
}
