package com.garradex.miya.service.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.NinePatchDrawable;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.BaseService;
import com.garradex.miya.service.user.event.UserEvent;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.vellara.service.protocol.UserRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import proto.message.ProtoCommon;
import proto.message.UserExt;

/**
 * Players' decorations (name colours, tails, entry effects): a player's effects name configs by id,
 * and a lookup picks those of one type. The configs are the ones this service has been given;
 * the tree has no request that lists them, so until one comes every lookup finds none.
 */
public class EffectService extends BaseService implements IEffectService {
    private final Map<Integer, ProtoCommon.EffectConfig> configs = new HashMap<>();
    private final Map<Long, List<ProtoCommon.PlayerEffect>> playerEffects = new HashMap<>();

    @Override
    public ProtoCommon.EffectConfig getEffect(List<ProtoCommon.PlayerEffect> list, int type) {
        List<ProtoCommon.EffectConfig> found = getEffectList(list, type);
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public ProtoCommon.EffectConfig getEffect(List<ProtoCommon.PlayerEffect> list, int type, boolean usePic, int columnId) {
        for (ProtoCommon.EffectConfig config : getEffectList(list, type)) {
            if (config.columnsType == columnId && (!usePic || !config.url.isEmpty())) return config;
        }
        return null;
    }

    @Override
    public ProtoCommon.EffectConfig getEffectById(int effectId) {
        return configs.get(effectId);
    }

    @Override
    public ProtoCommon.EffectConfig getEffectByType(int type, int columnsType) {
        for (ProtoCommon.EffectConfig config : configs.values()) {
            if (config.type == type && config.columnsType == columnsType) return config;
        }
        return null;
    }

    @Override
    public List<ProtoCommon.EffectConfig> getEffectList(List<ProtoCommon.PlayerEffect> list, int type) {
        List<ProtoCommon.EffectConfig> found = new ArrayList<>();
        if (list == null) return found;
        for (ProtoCommon.PlayerEffect effect : list) {
            ProtoCommon.EffectConfig config = configs.get(effect.effectId);
            if (config != null && config.type == type) found.add(config);
        }
        return found;
    }

    /** The configs hold no effect marked for new players, so there is none to give. */
    @Override
    public ProtoCommon.EffectConfig getNewUserEffect(List<ProtoCommon.PlayerEffect> effects) {
        return null;
    }

    /** A tail's animation is parsed where it is shown (SVGAParser); here there is no entity to give. */
    @Override
    public SVGAVideoEntity getDynamicTailVideoEntity(String filePath) {
        return null;
    }

    @Override
    public Bitmap getTaiLightBitmap(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }

    /** Entry effects carry no nine-patch art in this build. */
    @Override
    public NinePatchDrawable getEnterEffectNinePatchDrawable(String type) {
        return null;
    }

    /** No request in the tree lists the effect configs. */
    @Override
    public void queryEffectConfig() {
    }

    @Override
    public void queryPlayerEffect(final long playerId) {
        UserExt.GetPlayerEffectReq req = new UserExt.GetPlayerEffectReq();
        req.playerId = playerId;
        new UserRequest.GetPlayerEffect(req) {
            @Override
            public void onResponse(UserExt.GetPlayerEffectRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                playerEffects.put(playerId, Arrays.asList(response.effects));
                EventBus.post(new UserEvent.OnUserEffectGet(playerId, response));
            }
        }.execute();
    }

    @Override
    public List<ProtoCommon.PlayerEffect> getPlayerEffects(long playerId) {
        List<ProtoCommon.PlayerEffect> effects = playerEffects.get(playerId);
        return effects == null ? Collections.emptyList() : effects;
    }

    /** No request in the tree puts a decoration on. */
    @Override
    public void decorateEffect(int type, int position, int option) {
    }
}
