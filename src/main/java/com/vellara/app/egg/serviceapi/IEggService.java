package com.vellara.app.egg.serviceapi;

/**
 * The room's egg game as its entrances see it: the current egg (its name and entrance art) and
 * whether the entrance shows and the player is hitting automatically.
 */
public interface IEggService {
    EggCopywritingMgr getEggCopywritingMgr();

    int getEggStatus();

    boolean isAutoHitting();

    boolean isEggVisible();

    boolean isEggAnimHidden();
}
