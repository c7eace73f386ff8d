/*
 * Connects Dart code to native module handlers over one Flutter message channel named
 * "FLUTTER_MODULE", which must be attached to an engine before any message can flow either way.
 * Each incoming map carries integer "module" and "action" keys. It is offered first to the feature
 * API and otherwise routed by module id to one of thirteen handlers. Native code pushes data back
 * to Dart through postOnMainThread, which shares the same channel field.
 */
package com.hs.flutter.plugins

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LifecycleObserver

import com.hs.app.featureApi.FeatureApi
import com.hs.flutter.modules.Module0Handler
import com.hs.flutter.modules.Module1Handler
import com.hs.flutter.modules.Module2Handler
import com.hs.flutter.modules.Module3Handler
import com.hs.flutter.modules.Module4Handler
import com.hs.flutter.modules.Module5Handler
import com.hs.flutter.modules.Module6Handler
import com.hs.flutter.modules.Module7Handler
import com.hs.flutter.modules.Module8Handler
import com.hs.flutter.modules.Module9Handler
import com.hs.flutter.modules.Module10Handler
import com.hs.flutter.modules.Module11Handler
import com.hs.flutter.modules.Module12Handler

import com.dalvenix.core.service.ServiceCenter

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec

object FlutterMsgChannel :  LifecycleObserver, BasicMessageChannel.MessageHandler<Any>{
    /**
     * Stays null until attachToEngine runs; while null, posted sends are silently dropped.
     */
    private var channel: BasicMessageChannel<Any>? = null
    fun attachToEngine(engine: FlutterEngine) {
        // The guard makes attaching idempotent: a second engine is ignored and the first engine's
        // channel stays in use.
        if (channel == null) {
            channel = BasicMessageChannel(
                    engine.dartExecutor.binaryMessenger,
                    "FLUTTER_MODULE",
                StandardMessageCodec.INSTANCE)
            channel?.setMessageHandler(this)
        }
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
        if (message is Map<*, *>) {
            // A missing or non-Int value makes these casts throw, so Dart has to send both keys as
            // ints.
            val module = message["module"] as Int
            val action = message["action"] as Int
            dispatch(module, action, message, reply)
        } else {
            // Non-map messages still get a reply of 0, so the Dart caller's pending reply
            // completes.
            reply.reply(0)
        }
    }

    // The feature API gets the first chance to handle a message; otherwise it is routed by module id.
    private fun dispatch(module: Int, action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        // A true result stops routing, so no module handler also sees the message.
        if (ServiceCenter.get(FeatureApi::class.java).miYaApi.handleFlutterMsg(module, action, data, reply)) {
            return
        }
        // Module ids outside 0 to 12 match no branch, and nothing replies.
        when (module) {
            0 -> Module0Handler.handle(action, data, reply)
            1 -> Module1Handler.handle(action, data, reply)
            2 -> Module2Handler.handle(action, data, reply)
            3 -> Module3Handler.handle(action, data, reply)
            4 -> Module4Handler.handle(action, data, reply)
            5 -> Module5Handler.handle(action, data, reply)
            6 -> Module6Handler.handle(action, data, reply)
            7 -> Module7Handler.handle(action, data, reply)
            8 -> Module8Handler.handle(action, data, reply)
            9 -> Module9Handler.handle(action, data, reply)
            10 -> Module10Handler.handle(action, data, reply)
            11 -> Module11Handler.handle(action, data, reply)
            12 -> Module12Handler.handle(action, data, reply)
        }
    }

    /**
     * For example, postOnMainThread(3, x) sends the map {"module": 3, "data": x} to Dart.
     */
    fun postOnMainThread(module: Int, data: Any?) {
        // Flutter expects platform-channel sends on the main thread, so posting here lets callers
        // on any thread use this method.
        mainHandler.post {
            channel?.send(mapOf("module" to module, "data" to data))
        }
    }

    /**
     * Created on first use and bound to the main looper.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
