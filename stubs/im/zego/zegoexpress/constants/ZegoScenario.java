// Stand-in for Zego Express (not served): engine scenario.
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    GENERAL
}
