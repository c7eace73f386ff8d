/*
 * Holds the president's welcome settings as four plain values with getters and setters; nothing is
 * derived or checked.
 */
package com.garradex.miya.service.room.bean;

/**
 * The president's welcome: pet names by sex, the text and whether it is sent by itself.
 */
public class PresenterWelcomInfoBean {
    /**
     * The three texts start empty rather than null, so a bean read before any setter gives empty
     * strings; the setters store null as given.
     */
    private String malePetName = "";
    private String femalePetName = "";
    private String welcomeText = "";
    /**
     * False until set, so a new bean does not welcome by itself.
     */
    private boolean autoWelcome;

    public String getMalePetName() {
        return malePetName;
    }

    public void setMalePetName(String malePetName) {
        this.malePetName = malePetName;
    }

    public String getFemalePetName() {
        return femalePetName;
    }

    public void setFemalePetName(String femalePetName) {
        this.femalePetName = femalePetName;
    }

    public String getWelcomeText() {
        return welcomeText;
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }

    public boolean isAutoWelcome() {
        return autoWelcome;
    }

    public void setAutoWelcome(boolean autoWelcome) {
        this.autoWelcome = autoWelcome;
    }
}
