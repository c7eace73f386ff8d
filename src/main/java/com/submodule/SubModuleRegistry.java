/*
 * One shared instance holds the list of sub-module classes, and getSubModuleClasses hands out that
 * list itself, so callers fill and read it directly.
 */
package com.submodule;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-module classes each screen builds.
 */
public class SubModuleRegistry {
    private static final SubModuleRegistry INSTANCE = new SubModuleRegistry();
    private final List<Class> subModuleClasses = new ArrayList<>();

    public static SubModuleRegistry getInstance() {
        return INSTANCE;
    }

    public List<Class> getSubModuleClasses() {
        return subModuleClasses;
    }
}
