/*
 * Turns each uauth call into a suspend function: the function fills a protobuf nano request, then
 * hands it to send with a fresh empty response and a method name. send suspends the caller until
 * the ReqBuilder it configures resumes the continuation with an RpcResult. The login and
 * account-creation calls attach a ShumeiRequest holding the token that ShuMeiConfig returns at
 * call time. The two create calls also add a "ua" header. Some calls send passwords or SMS codes
 * as Base64 text of their UTF-8 bytes rather than as plain strings.
 */
package com.vellara.service.protocol.suspends

import com.google.protobuf.nano.MessageNano
import com.kerry.utils.toIntSafe
import proto.nano.common.ShumeiRequest
import proto.nano.uauth.*
import proto.user.account.AccountListResult
import com.talrelin.miya.shumei.ShuMeiConfig
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.util.Base64Util
import com.dalvenix.core.util.DeviceUtil
import kotlin.coroutines.suspendCoroutine

/**
 * Wraps each uauth call as a suspend function that builds a protobuf nano request and returns the
 * decoded reply in a RpcResult.
 */
object UAuthReq {

    /**
     * Module name passed through withModeName on every request, so all calls here go under the
     * same ext object.
     */
    private const val EXT_OBJ_NAME = "uauth.AuthExtObj"

    /**
     * The response argument is an empty message of the expected type, and its type fixes RSP in
     * the returned RpcResult. Under suspendCoroutine, the caller resumes only when the
     * continuation given to ReqBuilder is resumed, and resuming it a second time throws
     * IllegalStateException.
     */
    suspend fun <REQ : MessageNano, RSP : MessageNano> send(
            extra: Any?,
            request: REQ,
            response: RSP,
            method: String,
            headerMap: HashMap<String, String>? = null,
            isShowLoading: Boolean = true
    ) = suspendCoroutine<RpcResult<RSP>> {
        ReqBuilder(extra, it).apply {
            // headerMap defaults to null and isShowLoading to true, so callers that pass neither
            // get no extra data and the loading display.
            withReq(request)
                    .withRsp(response)
                    .withMethod(method)
                    .setExtraData(headerMap)
                    .withModeName(EXT_OBJ_NAME)
                    .setisShowLoading(isShowLoading)
                    .send()
        }
    }

    /**
     * voiceType is copied into voiceCode unchanged, and the nation code is fixed rather than taken
     * from the caller.
     */
    suspend fun getSmsCode(phone: String, voiceType: Boolean, extra: Any?): RpcResult<GetSmsCodeRsp> {
        val req = GetSmsCodeReq().apply {
            phoneNumber = phone
            nationCode = 86
            voiceCode = voiceType
        }
        return send(extra, req, GetSmsCodeRsp(), "GetSmsCode")
    }

    suspend fun getResetPasswordSmsCode(phone: String, extra: Any?): RpcResult<GetResetPasswordSmsCodeRsp> {
        val req = GetResetPasswordSmsCodeReq().apply {
            nationCode = 86
            mobile = phone
        }
        return send(extra, req, GetResetPasswordSmsCodeRsp(), "GetResetPasswordSmsCode")
    }

    suspend fun getSmsToken(phone: String, code: String, extra: Any?): RpcResult<GetSmsTokenRsp> {
        val req = GetSmsTokenReq().apply {
            this.mobile = phone
            this.nationCode = 86
            this.smsCode = code
        }
        return send(extra, req, GetSmsTokenRsp(), "GetSmsToken")
    }

    suspend fun getLoginWithPhoneSMS(smsToken: String, psw: String, mobile: String, seqno: Long?, extra: Any?): RpcResult<LoginRsp> {
        val req = LoginWithPhoneSmsReq().apply {
            nationCode = "86".toIntSafe()
            platformId = getPlatformId()
            this.mobile = mobile
            this.smsToken = smsToken
            this.seqno = 20
            this.psw = psw
            // Only a positive seqno is copied into shuMeiSeqno; for example 5 sets it to 5, while
            // null, 0 or -1 leave the field at its default.
            if (seqno != null) {
                val shuMeiSeqno = seqno.toLong()
                if (seqno > 0) this.shuMeiSeqno = shuMeiSeqno
            }
        }

        // The token is read fresh on every call and also written to the info log under the
        // "ShuMeiConfig" tag.
        val shuMeiRequest = ShumeiRequest().apply {
            val shuMeiToken = ShuMeiConfig.getShumeiToken()
            token = shuMeiToken
            Log2.info("ShuMeiConfig", "getLoginWithPhoneSMS === $shuMeiToken")
        }
        req.shuMeiReq = shuMeiRequest

        return send(extra, req, LoginRsp(), "GetLoginWithPhoneSMS")
    }

    suspend fun getCreateWithPhoneSMS(mobile: String, pass: String, gender: Int, invitedId: String, nickname: String, smsCode: String, smsToken: String, channel: Int, extra: Any?): RpcResult<LoginRsp> {
        val req = CreateWithPhoneSmsReq().apply {
            nationCode = 86
            phoneNumber = mobile
            this.smsToken = smsToken
            this.seqno = 20
            platformId = getPlatformId()
            // Both the SMS code and the password are sent as Base64 of their UTF-8 bytes, not as
            // raw text.
            smsCodeVal = Base64Util.encode(smsCode.toByteArray(charset = Charsets.UTF_8))
            password = Base64Util.encode(pass.toByteArray(charset = Charsets.UTF_8))
            invitedOpenId = invitedId
            this.nickname = nickname
            this.gender = gender
            // The mac field is filled from the device id looked up through the application
            // context.
            mac = DeviceUtil.getDeviceId(BaseApp.getContext())
            this.channel = channel
        }.apply {
            shumeiRequest = ShumeiRequest().apply {
                val shuMeiToken = ShuMeiConfig.getShumeiToken()
                this.token = shuMeiToken
                Log2.info("ShuMeiConfig", "getCreateWithPhoneSMS === $shuMeiToken")
            }
        }
        // A null user agent is replaced before put, because the map is typed HashMap<String,
        // String> and cannot hold null.
        val headerMap = HashMap<String, String>().apply {
            val ua = DeviceUtil.getUserAgent(BaseApp.getContext())
            put("ua", ua ?: "")
        }
        return send(extra, req, LoginRsp(), "GetCreateWithPhoneSMS", headerMap)
    }

    suspend fun getIdOrPhoneLogin(accountId: String, passwd: String, extra: Any?): RpcResult<LoginRsp> {
        val req = IdOrPhoneLoginReq().apply {
            nationCode = 86
            account = accountId
            // The password is encoded the same way as in account creation, while the account
            // string is sent as given.
            password = Base64Util.encode(passwd.toByteArray(charset = Charsets.UTF_8))
        }.apply {
            shuMeiReq = ShumeiRequest().apply {
                val shuMeiToken = ShuMeiConfig.getShumeiToken()
                this.token = shuMeiToken
                Log2.info("ShuMeiConfig", "getIdOrPhoneLogin === $shuMeiToken")
            }
        }
        return send(extra, req, LoginRsp(), "GetIdOrPhoneLogin")
    }

    suspend fun getResetPassword(cellPhone: String, smsCode: String, pass: String, extra: Any?): RpcResult<ResetPasswordRsp> {
        val req = ResetPasswordReq().apply {
            nationCode = 86
            mobile = cellPhone
            smsToken = smsCode
            password = Base64Util.encode(pass.toByteArray(charset = Charsets.UTF_8))
            passwordConfirm = ""
            this.smsCode = smsCode
        }
        return send(extra, req, ResetPasswordRsp(), "GetResetPassword")
    }

    /**
     * Argument names do not match the fields they fill: channelId goes to openid, channelTokenId
     * to token and invitedId to role.
     */
    suspend fun getThirdCreate(channelId: String, nickname: String, iconurl: String, channel: String, channelTokenId: String, gender: Int, invitedId: Int, extra: Any?): RpcResult<LoginRsp> {
        val req = ThirdCreateReq().apply {
            platformTypeId = 86
            this.iconurl = iconurl
            this.nickname = nickname
            this.channel = channel
            this.role = invitedId
            openid = channelId
            this.platform = getPlatformId()
            this.token = channelTokenId
            this.seqno = 20
            this.gender = gender
            this.mac = DeviceUtil.getDeviceId(BaseApp.getContext())
        }.apply {
            shumeiRequest = ShumeiRequest().apply {
                val shuMeiToken = ShuMeiConfig.getShumeiToken()
                Log2.info("ShuMeiConfig", "getThirdCreate === $shuMeiToken")
                this.token = shuMeiToken
            }
        }
        val headerMap = HashMap<String, String>().apply {
            val ua = DeviceUtil.getUserAgent(BaseApp.getContext())
            put("ua", ua ?: "")
        }

        return send(extra, req, LoginRsp(), "GetThirdCreate", headerMap)
    }

    //首充判断
    suspend fun isFirstCharge(needLogin:Boolean, uid:Long,extra: Any? = null) : RpcResult<IsFirstChargeRsp>{
        // needLogin and uid are copied straight into the request, and extra defaults to null so
        // callers may omit it.
        val req  = IsFirstChargeReq().apply {
            this.needLogin = needLogin
            this.uid = uid
        }
        return  send(extra,req,IsFirstChargeRsp(),"IsFirstCharge")
    }

    //用户邀请码信息
    suspend fun getUserInvite(extra: Any? = null): RpcResult<GetUserInviteRsp> {
        // The request carries no fields, so the reply depends only on what the server knows about
        // the caller.
        val req  = GetUserInviteReq()
        return  send(extra, req, GetUserInviteRsp(),"GetUserInvite")
    }

    /**
     * The platform id is the constant 0 for the three requests that set it.
     */
    private fun getPlatformId() = 0

    suspend fun verifyShuMeiRidNoToken(extra: Any?,rid: String?,bussId: CharSequence?): RpcResult<ShuMeiVerifyRidNoTokenRsp> {
        val req = ShuMeiVerifyRidNoTokenReq().apply {
            this.rid = rid
            // The string template turns a null bussId into the text "null", while a null rid is
            // assigned as it is.
            this.businessId = "$bussId"
        }
        return send(extra, req, ShuMeiVerifyRidNoTokenRsp(),"ShuMeiVerifyRidNoToken")
    }


    /**
     * The reply type is AccountListResult from the user account protos rather than a uauth
     * message; send accepts it because it is still a MessageNano.
     */
    suspend fun getSwitchAccountList(extra: Any?, string: String): RpcResult<AccountListResult> {
        val req = GetSwitchAccountListReq().apply {
            token = string
        }
        return send(extra, req, AccountListResult(),"GetSwitchAccountList")
    }

    suspend fun switchAccount(extra: Any?, token: String, whereUidList: Long): RpcResult<LoginRsp> {
        val req = SwitchAccountReq().apply {
            this.token = token
            // The single Long whereUidList becomes the uid of the account to switch to.
            uid = whereUidList
        }
        return send(extra, req, LoginRsp(),"SwitchAccount")
    }

    suspend fun verifyPcLogin(agree:Boolean,qrCode :String,extra: Any? = null):RpcResult<VerifyPcLoginRsp>{
        val req = VerifyPcLoginReq().apply {
            this.agree =agree
            // The scanned QR code string travels in the token field, and agree carries the user's
            // accept or reject choice.
            token  = qrCode
        }
        return send(extra,req,VerifyPcLoginRsp(),"VerifyPcLogin")
    }

    suspend fun getChargeActivityConf(extra: Any?): RpcResult<ChargeActivityConfRsp> {
        // An empty ChargeActivityConfReq is sent, since the call takes no parameters.
        return send(extra, ChargeActivityConfReq(), ChargeActivityConfRsp(), "ChargeActivityConf")
    }
}
