/*
 * Declares how effects are looked up and loaded: EffectConfig entries are resolved from a player's
 * PlayerEffect list, by id, or by type; decoded assets are loaded from paths; and config or
 * per-player queries are started, returning nothing directly.
 */
package com.garradex.miya.service.effect;

import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;

import com.opensource.svgaplayer.SVGAVideoEntity;

import proto.message.ProtoCommon;

import java.util.List;

public interface IEffectService {

    ProtoCommon.EffectConfig getEffect(List<ProtoCommon.PlayerEffect> list, int type);

    ProtoCommon.EffectConfig getEffect(List<ProtoCommon.PlayerEffect> list, int type, boolean usePic, int columnId);

    ProtoCommon.EffectConfig getEffectById(int effectId);

    ProtoCommon.EffectConfig getEffectByType(int type, int columnsType);

    List<ProtoCommon.EffectConfig> getEffectList(List<ProtoCommon.PlayerEffect> list, int type);

    ProtoCommon.EffectConfig getNewUserEffect(List<ProtoCommon.PlayerEffect> effects);

    SVGAVideoEntity getDynamicTailVideoEntity(String filePath);

    Bitmap getTaiLightBitmap(String filePath);

    NinePatchDrawable getEnterEffectNinePatchDrawable(String type);

    void queryEffectConfig();

    /**
     * Returns void, so the queried data has to be read afterwards, for example through
     * getPlayerEffects.
     */
    void queryPlayerEffect(long playerId);

    List<ProtoCommon.PlayerEffect> getPlayerEffects(long playerId);

    void decorateEffect(int type, int position, int option);
}
