/*
 * Wraps the platform AudioManager in a process-wide singleton that reads and sets the music,
 * voice-call and system stream volumes, and works out whether audio is going to the speaker. After
 * registerReceiver(), two broadcast receivers feed it. Volume-change broadcasts are routed by
 * stream type to the OnVolumeChangeListener. Headset plug and Bluetooth headset broadcasts are
 * debounced through a Handler, and then the OnHeadSetChangeListener gets the recomputed speaker
 * state. Listeners and receivers are plain fields on the singleton, so callers pair
 * registerReceiver() with unregisterReceiver(), which also drops the volume listener.
 */
package com.garradex.miya.service.room.volume;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.dalvenix.core.log.Log2;

import java.lang.ref.WeakReference;

public class VolumeManager {

    public static final String TAG = "VolumeManager";

    /**
     * Framework broadcast action for a stream volume change, matched by its literal string; the
     * receiver reads the stream type from the extra declared below.
     */
    public static final String MEDIA_VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public static final String EXTRA_MEDIA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public static final int DEFAULT_AGORA_SIGNAL_VOLUME = 100;
    public static final int MIN_SYSTEM_CALL_VOLUME = 1;

    /**
     * Static, and assigned in the constructor, so it is set once the singleton exists; the null
     * checks in the getters return fallback values if the service lookup gave null.
     */
    private static AudioManager mAudioManager;
    private static volatile VolumeManager mVolumeManager = null;

    public interface OnVolumeChangeListener {
        void onMediaVolumeChanged(int volume);

        void onCallVolumeChanged(int volume);

        void onChangeVolumeType(int callVolume, int mediaVolume);
    }

    public interface OnHeadSetChangeListener {
        void onChange(boolean speakerOn);
    }

    private boolean mRegistered = false;
    private Context mContext;
    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;
    private HeadSetBroadcastReceiver mHeadSetBroadcastReceiver;
    private OnVolumeChangeListener mOnVolumeChangeListener;
    private OnHeadSetChangeListener onHeadSetChangeListener;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that first calls
     * getInstance().
     */
    private final Handler handler = new Handler();
    /**
     * Computes the speaker state when it runs, not when the broadcast arrived, so the value
     * reflects the devices present after the debounce delay.
     */
    private final Runnable headSetRunnable = new Runnable() {
        @Override
        public void run() {
            if (onHeadSetChangeListener != null) {
                onHeadSetChangeListener.onChange(isSpeakerphoneOn());
            }
        }
    };

    /**
     * Only the system service lookup uses the application context; mContext keeps the caller's
     * context, and it is the one the receivers are registered on.
     */
    private VolumeManager(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Double-checked locking on the volatile field: the first caller's context builds the
     * instance, and contexts passed on later calls are ignored.
     */
    public static VolumeManager getInstance(Context context) {
        if (mVolumeManager == null) {
            synchronized (VolumeManager.class) {
                if (mVolumeManager == null) {
                    mVolumeManager = new VolumeManager(context);
                }
            }
        }
        return mVolumeManager;
    }

    public OnHeadSetChangeListener getOnHeadSetChangeListener() {
        return onHeadSetChangeListener;
    }

    public void setOnHeadSetChangeListener(OnHeadSetChangeListener onHeadSetChangeListener) {
        this.onHeadSetChangeListener = onHeadSetChangeListener;
    }

    /**
     * Returns -1 for a current volume, and the getters below return 15 for a maximum, when no
     * AudioManager is available; otherwise it returns the raw stream index, e.g. 7 on a device
     * whose music maximum is 15.
     */
    public int getCurrentMusicVolume() {
        return mAudioManager != null ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
    }

    public int getMaxMusicVolume() {
        return mAudioManager != null ? mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 15;
    }

    public int getCurrentCallVolume() {
        return mAudioManager != null ? mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) : -1;
    }

    public int getMaxCallVolume() {
        return mAudioManager != null ? mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) : 15;
    }

    public int getCurrentSystemVolume() {
        return mAudioManager != null ? mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) : -1;
    }

    public int getMaxSystemVolume() {
        return mAudioManager != null ? mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) : 15;
    }

    /**
     * Passes FLAG_PLAY_SOUND without FLAG_SHOW_UI, so the change plays the system tone but shows
     * no volume panel; does nothing without an AudioManager.
     */
    public void setCurrentMusicVolume(int volume) {
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public void setCurrentCallVolume(int volume) {
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public OnVolumeChangeListener getVolumeChangeListener() {
        return mOnVolumeChangeListener;
    }

    public void setVolumeChangeListener(OnVolumeChangeListener listener) {
        mOnVolumeChangeListener = listener;
    }

    /**
     * Infers the route rather than asking AudioManager. With no wired headset and the Bluetooth
     * headset profile disconnected, it gives true. A wired headset gives false even if Bluetooth
     * is also connected, because it is checked first. Returns true when no AudioManager exists.
     */
    public boolean isSpeakerphoneOn() {
        if (mAudioManager == null) {
            return true;
        }

        if (isWiredHeadsetOn()) {
            return false;
        }

        return !isBluetoothHeadsetConnected();
    }

    /**
     * Checks only the headset profile state, so a device connected through another Bluetooth
     * profile is not counted.
     */
    boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without Bluetooth have no default adapter
        return adapter != null && BluetoothAdapter.STATE_CONNECTED == adapter
                .getProfileConnectionState(BluetoothHeadset.HEADSET);
    }

    /**
     * Callers must ensure mAudioManager is non-null; isSpeakerphoneOn does so before calling.
     */
    boolean isWiredHeadsetOn() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return mAudioManager.isWiredHeadsetOn();
        }
        // From API 23 the device list, inputs and outputs both, is scanned, and the first USB or
        // wired headset ends the loop; TYPE_WIRED_HEADPHONES is not among the matched types.
        AudioDeviceInfo[] audioDevices = mAudioManager.getDevices(AudioManager.GET_DEVICES_ALL);
        for (AudioDeviceInfo deviceInfo : audioDevices) {
            if (deviceInfo.getType() == AudioDeviceInfo.TYPE_USB_HEADSET
                    || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                return true;
            }
        }
        return false;
    }

    /**
     * Debounce: each call cancels any pending runnable and reschedules it 1000 ms out, so three
     * broadcasts 200 ms apart yield one callback 1000 ms after the last.
     */
    public void onHeadSetChange() {
        handler.removeCallbacks(headSetRunnable);
        handler.postDelayed(headSetRunnable, 1000);
    }

    /**
     * Guarded by mRegistered, so repeated calls register nothing extra; new receiver instances are
     * created only when not yet registered.
     */
    public void registerReceiver() {
        Log2.info(TAG, "registerReceiver mRegistered: %b", mRegistered);

        if (!mRegistered) {
            mVolumeBroadcastReceiver = new VolumeBroadcastReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(MEDIA_VOLUME_CHANGED_ACTION);
            intentFilter.addAction(EXTRA_MEDIA_VOLUME_STREAM_TYPE);
            mContext.registerReceiver(mVolumeBroadcastReceiver, intentFilter);
            // Headset plug and both Bluetooth headset actions all go to this one receiver, which
            // does not inspect the action.
            mHeadSetBroadcastReceiver = new HeadSetBroadcastReceiver(this);
            IntentFilter intentFilterHeadSet = new IntentFilter();
            intentFilterHeadSet.addAction(Intent.ACTION_HEADSET_PLUG);
            intentFilterHeadSet.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            intentFilterHeadSet.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
            mContext.registerReceiver(mHeadSetBroadcastReceiver, intentFilterHeadSet);
            mRegistered = true;
        }
    }

    public void unregisterReceiver() {
        // Cancels any pending headset callback first, even when nothing is registered.
        handler.removeCallbacks(headSetRunnable);
        Log2.info(TAG, "unregisterReceiver mRegistered: %b", mRegistered);

        if (mRegistered) {
            // If an unregister call throws, the remaining assignments are skipped and mRegistered
            // stays true; the headset listener is not cleared here in either case.
            try {
                mContext.unregisterReceiver(mVolumeBroadcastReceiver);
                mContext.unregisterReceiver(mHeadSetBroadcastReceiver);
                mOnVolumeChangeListener = null;
                mVolumeBroadcastReceiver = null;
                mHeadSetBroadcastReceiver = null;
                mRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
                Log2.error(TAG, "unregisterReceiver exception %s", e.getMessage());
            }
        }
    }

    /**
     * Static nested class holding only a weak reference to the manager; when that reference is
     * cleared, the broadcast is ignored.
     */
    private static class VolumeBroadcastReceiver extends BroadcastReceiver {

        private final WeakReference<VolumeManager> mObserverWeakReference;

        public VolumeBroadcastReceiver(VolumeManager volumeManager) {
            mObserverWeakReference = new WeakReference<>(volumeManager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log2.debug(TAG, "onReceive: action = " + intent.getAction());
            // Routes by the stream-type extra, whose default of -1 matches none of the cases.
            // Music goes to onMediaVolumeChanged, voice call to onCallVolumeChanged, and DTMF to
            // onChangeVolumeType with both volumes. Values are re-read from AudioManager rather
            // than taken from the intent, and other stream types are ignored.
            if (MEDIA_VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && intent.getIntExtra(EXTRA_MEDIA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
                VolumeManager manager = mObserverWeakReference.get();
                if (manager != null) {
                    OnVolumeChangeListener listener = manager.getVolumeChangeListener();
                    if (listener != null) {
                        listener.onMediaVolumeChanged(manager.getCurrentMusicVolume());
                    }
                }
            } else if (MEDIA_VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && intent.getIntExtra(EXTRA_MEDIA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_VOICE_CALL) {
                VolumeManager manager = mObserverWeakReference.get();
                if (manager != null) {
                    OnVolumeChangeListener listener = manager.getVolumeChangeListener();
                    if (listener != null) {
                        listener.onCallVolumeChanged(manager.getCurrentCallVolume());
                    }
                }
            } else if (MEDIA_VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && intent.getIntExtra(EXTRA_MEDIA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_DTMF) {
                VolumeManager manager = mObserverWeakReference.get();
                if (manager != null) {
                    OnVolumeChangeListener listener = manager.getVolumeChangeListener();
                    if (listener != null) {
                        listener.onChangeVolumeType(manager.getCurrentCallVolume(), manager.getCurrentMusicVolume());
                    }
                }
            }
        }
    }

    /**
     * Every broadcast it receives, whatever the action, triggers the debounced headset check.
     */
    private static class HeadSetBroadcastReceiver extends BroadcastReceiver {
        private final WeakReference<VolumeManager> mObserverWeakReference;

        public HeadSetBroadcastReceiver(VolumeManager volumeManager) {
            mObserverWeakReference = new WeakReference<>(volumeManager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            VolumeManager manager = mObserverWeakReference.get();
            if (manager != null) {
                manager.onHeadSetChange();
            }
        }
    }
}
