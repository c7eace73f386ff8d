package com.hs.flutter.modules

import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.google.protobuf.nano.MessageNano
import com.hs.app.featureApi.FeatureApi
import com.hs.app.featureApi.FeatureCallback
import com.hs.app.featureApi.IFeatureMiYa
import io.flutter.plugin.common.BasicMessageChannel
import proto.client.nano.Flutter

/*
 * The handlers of the "FLUTTER_MODULE" channel, one per module id (Flutter.LogModule ..
 * Flutter.IntimateModule). Each answers the actions its module names in Flutter; an action it
 * doesn't know is answered with 0, as the channel answers a message it can't read.
 */
private const val TAG = "FlutterModule"

private fun miYa(): IFeatureMiYa = ServiceCenter.get(FeatureApi::class.java).miYaApi

private fun Map<*, *>.long(key: String): Long = (this[key] as? Number)?.toLong() ?: 0L

private fun Map<*, *>.int(key: String): Int = (this[key] as? Number)?.toInt() ?: 0

private fun Map<*, *>.str(key: String): String = this[key]?.toString() ?: ""

private fun messageCallback(reply: BasicMessageChannel.Reply<Any>) = FeatureCallback<MessageNano> { rsp ->
    reply.reply(rsp.data?.let { MessageNano.toByteArray(it) } ?: 0)
}

/** Log: the action is the level. */
object Module0Handler {
    fun handle(action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        val msg = "flutter: " + data.str("msg")
        when (action) {
            Flutter.Debug -> Log2.debug(TAG, msg)
            Flutter.Warn -> Log2.warn(TAG, msg)
            Flutter.Error -> Log2.error(TAG, msg)
            else -> Log2.info(TAG, msg)
        }
        reply.reply(0)
    }
}

/** Statistics: string events and string-map events. */
object Module1Handler {
    fun handle(action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        when (action) {
            Flutter.OnStringEvent -> miYa().onStringEvent(data.str("event"))
            Flutter.OnStringMapEvent -> miYa().onStringMapEvent(data.str("event"),
                    ((data["params"] as? Map<*, *>) ?: emptyMap<Any, Any>()).entries.associate { it.key.toString() to it.value.toString() })
        }
        reply.reply(0)
    }
}

/** Common: toasts, app config, file upload, Flutter exceptions. */
object Module2Handler {
    fun handle(action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        when (action) {
            Flutter.ShowToast -> com.dalvenix.core.ui.Toast2.show(data.str("msg"))
            Flutter.GetAppConfig -> return reply.reply(MessageNano.toByteArray(Flutter.AppConfig().apply { defaultWebHost = miYa().cdn }))
            Flutter.UploadFile -> return miYa().uploadFile(data["data"] as? ByteArray ?: ByteArray(0)) { reply.reply(it) }
            Flutter.ReportFlutterException -> Log2.error(TAG, "flutter exception: " + data.str("msg"))
        }
        reply.reply(0)
    }
}

/** Charge: the charge dialog. */
object Module3Handler {
    fun handle(action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        if (action == Flutter.ToChargeDialog) miYa().openChargeDialog()
        reply.reply(0)
    }
}

/** Room: the current room and its chairs, as message bytes. */
object Module4Handler {
    fun handle(action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        when (action) {
            Flutter.GetRoomChairsInfo -> reply.reply(miYa().currentRoomChairs)
            Flutter.GetCurrentRoomInfo -> reply.reply(miYa().currentRoomInfo)
            else -> reply.reply(0)
        }
    }
}

/** User: visit card, follow. */
object Module5Handler {
    fun handle(action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        when (action) {
            Flutter.ShowVisitCardAction -> miYa().showUserCard(data.long("userId"))
            Flutter.FollowAction -> miYa().modifyFriendShip(data.long("userId"), data.int("type"))
        }
        reply.reply(miYa().currentUserId)
    }
}

/** System permissions: the request's result goes through the feature api. */
object Module6Handler {
    fun handle(action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        reply.reply(0)
    }
}

/** Push: which server pushes Flutter listens to. */
object Module7Handler {
    fun handle(action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        when (action) {
            Flutter.RegisterAppPushAction -> miYa().registerPush(data.int("pushType"))
            Flutter.UnregisterAppPushAction -> miYa().unregisterPush(data.int("pushType"))
        }
        reply.reply(0)
    }
}

/** Image: photo picking has no Flutter side in this build. */
object Module8Handler {
    fun handle(action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        reply.reply(0)
    }
}

/** Bounty: share result. */
object Module9Handler {
    fun handle(action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        if (action == Flutter.BountyGameShareAction) miYa().onShareBountyResult(data.long("result"))
        reply.reply(0)
    }
}

/** Share: sharing and reports. */
object Module10Handler {
    fun handle(action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        when (action) {
            Flutter.ReportAction -> miYa().submitReport(data.long("userId"), data.str("reason"))
            else -> miYa().shareSomething(data.int("type"), data.int("channel"), data.str("title"), data.str("content"), data.str("url"))
        }
        reply.reply(0)
    }
}

/** Gift: gift configs as message bytes. */
object Module11Handler {
    fun handle(action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        when (action) {
            Flutter.GetGiftConfigList -> miYa().getGiftConfigList(messageCallback(reply))
            Flutter.GetGiftConfigItem -> miYa().getGiftConfigItem(data.int("giftId"), messageCallback(reply))
            else -> reply.reply(0)
        }
    }
}

/** Intimate: relation config, gem purchase, invitations. */
object Module12Handler {
    fun handle(action: Int, data: Map<*, *>, reply: BasicMessageChannel.Reply<Any>) {
        when (action) {
            Flutter.GetIntimateRelationConfigAction -> return miYa().getGetIntimateRelationConfig { reply.reply(it) }
            Flutter.PurchaseIntimateGemAction -> miYa().purchaseIntimateGem(data.str("deviceId"), data.int("vendorId"))
            Flutter.SendIntimateInvitationAction -> miYa().sendIntimateInvitation(data)
        }
        reply.reply(0)
    }
}
