package com.fenlario.module.hallpage.hallapi.api.bean;

import java.util.ArrayList;
import java.util.List;

import proto.nano.hall.HallMod;

/** The mods of one navigation tab, and where loading more goes on from. */
public class HallTabBean {
    private int navId;
    private int subNavId;
    private int subClassify;
    private int offset;
    private boolean loadMore;
    private final List<HallModBean> modList = new ArrayList<>();

    public int getNavId() {
        return navId;
    }

    public void setNavId(int navId) {
        this.navId = navId;
    }

    public int getSubNavId() {
        return subNavId;
    }

    public void setSubNavId(int subNavId) {
        this.subNavId = subNavId;
    }

    public int getSubClassify() {
        return subClassify;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /** Takes the server's mods; loading more goes on after the last one's offset. */
    public void setMods(HallMod[] mods) {
        modList.clear();
        for (HallMod mod : mods) {
            modList.add(new HallModBean(mod));
        }
        loadMore = mods.length > 0;
        if (loadMore) {
            subClassify = mods[mods.length - 1].subClassify;
            offset = mods[mods.length - 1].offset;
        }
    }

    public List<HallModBean> getModList() {
        return modList;
    }
}
