/*
 * Plain value classes used as event payloads for effects: a decoration type and position pair, a
 * player id with that player's effect list, three holders of an EffectConfig, an empty marker
 * class and the path of a loaded dynamic tail. None of them contains logic; each only stores
 * constructor arguments and returns them through getters, and a few also have setters.
 */
package com.garradex.miya.service.effect;

import proto.message.ProtoCommon;

import java.util.List;

public class IEffectEvent {

    /**
     * Both ints are set once in the constructor and have no setters, so an instance keeps its type
     * and position for its whole life.
     */
    public static class DecorateEffectEvent {

        private int type;
        private int position;

        public DecorateEffectEvent(int type, int position) {
            this.type = type;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public int getType() {
            return type;
        }
    }

    public static class PlayerEffectEvent {

        private Long mPlayerId;
        private List<ProtoCommon.PlayerEffect> mEffects;

        /**
         * The list reference is stored as given, so later changes the caller makes to that list
         * show through getEffects.
         */
        public PlayerEffectEvent(Long playerId, List<ProtoCommon.PlayerEffect> effects) {
            this.mPlayerId = playerId;
            this.mEffects = effects;
        }

        public Long getPlayerId() {
            return mPlayerId;
        }

        public List<ProtoCommon.PlayerEffect> getEffects() {
            return mEffects;
        }
    }

    /**
     * The three OnUsing update classes have the same shape, and setConfig lets one instance be
     * reused with a new config after it is built.
     */
    public static class OnUsingAvatarDecorateUpdate {
        private ProtoCommon.EffectConfig config;

        public OnUsingAvatarDecorateUpdate(ProtoCommon.EffectConfig config) {
            this.config = config;
        }

        public ProtoCommon.EffectConfig getConfig() {
            return config;
        }

        public void setConfig(ProtoCommon.EffectConfig config) {
            this.config = config;
        }
    }

    public static class OnUsingEnterShowUpdate {
        private ProtoCommon.EffectConfig config;

        public OnUsingEnterShowUpdate(ProtoCommon.EffectConfig config) {
            this.config = config;
        }

        public ProtoCommon.EffectConfig getConfig() {
            return config;
        }

        public void setConfig(ProtoCommon.EffectConfig config) {
            this.config = config;
        }
    }

    public static class OnUsingMaterialCardUpdate {
        private ProtoCommon.EffectConfig config;

        public OnUsingMaterialCardUpdate(ProtoCommon.EffectConfig config) {
            this.config = config;
        }

        public ProtoCommon.EffectConfig getConfig() {
            return config;
        }

        public void setConfig(ProtoCommon.EffectConfig config) {
            this.config = config;
        }
    }

    /**
     * Has no fields, so the class type alone carries the signal.
     */
    public static class NotifyMyEffectUpdate {
    }

    public static class LoadDynamicTailFinishEvent {
        private String mTailPath;

        public LoadDynamicTailFinishEvent(String path) {
            mTailPath = path;
        }

        public String getTailPath() {
            return mTailPath;
        }
    }
}
