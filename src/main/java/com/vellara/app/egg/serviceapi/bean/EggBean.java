package com.vellara.app.egg.serviceapi.bean;

/** An egg: its name and the picture of its entrance (a url, empty for the default one). */
public class EggBean {
    private final String name;
    private final String eggEntrance;

    public EggBean(String name, String eggEntrance) {
        this.name = name;
        this.eggEntrance = eggEntrance;
    }

    public String getName() {
        return name;
    }

    public String getEggEntrance() {
        return eggEntrance;
    }
}
