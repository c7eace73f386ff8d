// Part of the server stand-in: the account calls (one-click and SMS login, long-link login, logout,
// player data, wallet, password and token renewal, the IM signature, privacy switches, follow and block,
// a zone's visitor count and covers) answered from the data file's "accounts" and
// from what happened before in the run (issued tokens, who logged out, who looked at his visitors).
package com.vellara.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.protobuf.nano.MessageNano;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import login.nano.LoginMessages;
import proto.message.ProtoCommon;
import proto.message.UserExt;
import proto.nano.LoginProto;
import proto.nano.MoneyReplies;
import proto.nano.UpdateProtocol;
import proto.nano.uauth.CreateWithPhoneSmsReq;
import proto.nano.uauth.GetSmsCodeReq;
import proto.nano.uauth.GetSmsCodeRsp;
import proto.nano.uauth.GetSmsTokenReq;
import proto.nano.uauth.GetSmsTokenRsp;
import proto.nano.uauth.GetSwitchAccountListReq;
import proto.nano.uauth.SwitchAccountReq;
import proto.user.account.AccountInfo;
import proto.user.account.AccountListResult;
import proto.nano.uauth.IdOrPhoneLoginReq;
import proto.nano.uauth.LoginRsp;
import proto.nano.uauth.LoginWithPhoneSmsReq;
import proto.nano.uauth.ShuMeiVerifyRidNoTokenReq;
import proto.nano.uauth.ShuMeiVerifyRidNoTokenRsp;

/**
 * SMS codes and SMS tokens (uauth) are kept per phone for the run.
 * Data: {"accounts": [{"uid", "phone", "oneClickToken", "password", "name", "sex", "icon", "gold",
 * "privacy": {"switch type": status}, "visitors": [{"uid", "time"}], "covers": [ImageInfo],
 * "skills": [SkillInfo]}]}.
 * The one-click token is what the carrier would vouch for the phone with.
 */
class AccountDesk {
    static final int CODE_WRONG_CODE = 20001;
    static final int CODE_UNKNOWN_PHONE = 20002;
    static final int CODE_BAD_TOKEN = 37001;
    static final int CODE_WRONG_PASSWORD = 20003;
    static final int CODE_UNKNOWN_PLAYER = 20004;
    static final int CODE_BAD_OPER = 20005;

    static class Account {
        long uid;
        String phone = "";
        String oneClickToken = "";
        String password = "";
        String name = "";
        int sex;
        String icon = "";
        int gold;
        /** Privacy switch type -> status (1 on). */
        Map<Integer, Integer> privacy = new HashMap<>();
        /** The players this one follows, and those he has blocked. */
        java.util.Set<Long> follows = new java.util.HashSet<>();
        java.util.Set<Long> blocked = new java.util.HashSet<>();
        /** Who visited this player's page and when (s), newest first. */
        List<Visit> visitors = new ArrayList<>();
        /** The visitors the player has seen on his visitors page: the newest are counted as new. */
        transient int seenVisitors;
        /** His zone's covers (banner images), and his order skills. */
        UpdateProtocol.ImageInfo[] covers = new UpdateProtocol.ImageInfo[0];
        proto.message.SkillProto.SkillInfo[] skills = new proto.message.SkillProto.SkillInfo[0];
        /** The SMS code last sent to the phone. */
        transient String smsCode;
    }

    static class Visit {
        long uid;
        long time;
    }

    /** A call the desk refuses: answered with the code and message. */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<Long, Account> byUid = new HashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger issued = new AtomicInteger();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Phone -> the code it proved, for the sign-up that follows. */
    private final Map<String, String> verified = new ConcurrentHashMap<>();
    /** SMS token -> the phone it vouches for. */
    private final Map<String, String> smsTokens = new ConcurrentHashMap<>();

    AccountDesk(JsonArray accounts) {
        if (accounts == null) return;
        for (JsonElement e : accounts) {
            Account a = new Gson().fromJson(e, Account.class);
            byPhone.putIfAbsent(a.phone, a);
            byUid.put(a.uid, a);
        }
    }

    private static final Map<String, Class<? extends MessageNano>> REQUESTS = new HashMap<>();

    static {
        REQUESTS.put("user.UserExtObj.BindPhone", UpdateProtocol.BindPhoneReq.class);
        REQUESTS.put("user.UserExtObj.GetPrivacySetting", UserExt.GetPrivacySettingReq.class);
        REQUESTS.put("user.UserExtObj.SetPrivacySetting", UserExt.SetPrivacySettingReq.class);
        REQUESTS.put("user.UserExtObj.VisitorNum", UpdateProtocol.VisitorNumReq.class);
        REQUESTS.put("user.UserExtObj.PlayerCovers", UpdateProtocol.PlayerCoversReq.class);
        REQUESTS.put("uauth.AuthExtObj.GetSmsCode", GetSmsCodeReq.class);
        REQUESTS.put("uauth.AuthExtObj.GetCreateWithPhoneSMS", CreateWithPhoneSmsReq.class);
        REQUESTS.put("uauth.AuthExtObj.GetSmsToken", GetSmsTokenReq.class);
        REQUESTS.put("uauth.AuthExtObj.GetLoginWithPhoneSMS", LoginWithPhoneSmsReq.class);
        REQUESTS.put("uauth.AuthExtObj.GetIdOrPhoneLogin", IdOrPhoneLoginReq.class);
        REQUESTS.put("uauth.AuthExtObj.ShuMeiVerifyRidNoToken", ShuMeiVerifyRidNoTokenReq.class);
        REQUESTS.put("uauth.AuthExtObj.GetSwitchAccountList", GetSwitchAccountListReq.class);
        REQUESTS.put("uauth.AuthExtObj.SwitchAccount", SwitchAccountReq.class);
        REQUESTS.put("login.LoginExtObj.QuickLogin", LoginMessages.QuickLoginRequest.class);
        REQUESTS.put("login.LoginExtObj.PhoneSmsLogin", LoginMessages.PhoneSmsLoginRequest.class);
        REQUESTS.put("player.PlayerExtObj.GetBindPhoneIds", UpdateProtocol.BindPhoneIdsRequest.class);
        REQUESTS.put("player.PlayerExtObj.GetPlayer", UpdateProtocol.PlayerRequest.class);
        REQUESTS.put("player.PlayerExtObj.GetVisitRecord", proto.message.SkillProto.GetVisitRecordReq.class);
        REQUESTS.put("player.PlayerExtObj.CreateNewToken", UpdateProtocol.CreateNewTokenRequest.class);
        REQUESTS.put("player.PlayerExtObj.UpdatePassword", UpdateProtocol.UpdatePasswordRequest.class);
        REQUESTS.put("account.AccountExtObj.LongLinkLogin", LoginProto.LongLinkLoginRequest.class);
        REQUESTS.put("account.AccountExtObj.Logout", LoginProto.LogoutRequest.class);
        REQUESTS.put("wallet.WalletExtObj.GetMoney", proto.nano.MoneyMessages.GetMoneyRequest.class);
        REQUESTS.put("intimate.IntimateExtObj.GetImSig", proto.nano.IntimateProto.GetImSigReq.class);
        REQUESTS.put("friend.FriendExtObj.FriendOper", proto.nano.FriendExt.FriendOperReq.class);
        REQUESTS.put("friend.FriendExtObj.GetBlackList", proto.nano.FriendExt.GetBlackListReq.class);
    }

    boolean handles(String call) {
        return REQUESTS.containsKey(call);
    }

    MessageNano answer(String call, byte[] body, Map<String, String> headers) throws Exception {
        MessageNano req = MessageNano.mergeFrom(REQUESTS.get(call).getDeclaredConstructor().newInstance(), body);
        switch (call) {
            case "user.UserExtObj.BindPhone":
                return bindPhone((UpdateProtocol.BindPhoneReq) req, holder(headers.get("token")));
            case "user.UserExtObj.GetPrivacySetting": {
                UserExt.GetPrivacySettingRes rsp = new UserExt.GetPrivacySettingRes();
                Map<Integer, Integer> privacy = holder(headers.get("token")).privacy;
                rsp.onOffList = new UserExt.PrivacyOnOff[privacy.size()];
                int i = 0;
                for (Map.Entry<Integer, Integer> e : privacy.entrySet()) {
                    rsp.onOffList[i] = new UserExt.PrivacyOnOff();
                    rsp.onOffList[i].type = e.getKey();
                    rsp.onOffList[i++].status = e.getValue();
                }
                return rsp;
            }
            case "user.UserExtObj.SetPrivacySetting": {
                UserExt.SetPrivacySettingReq set = (UserExt.SetPrivacySettingReq) req;
                holder(headers.get("token")).privacy.put(set.type, set.status);
                UserExt.SetPrivacySettingRes rsp = new UserExt.SetPrivacySettingRes();
                rsp.type = set.type;
                rsp.status = set.status;
                return rsp;
            }
            case "user.UserExtObj.VisitorNum": {
                // All of the player's visitors, and those since he last looked at them.
                Account a = known(((UpdateProtocol.VisitorNumReq) req).playerId);
                UpdateProtocol.VisitorNumRes rsp = new UpdateProtocol.VisitorNumRes();
                rsp.total = a.visitors.size();
                rsp.increase = Math.max(0, a.visitors.size() - a.seenVisitors);
                return rsp;
            }
            case "user.UserExtObj.PlayerCovers": {
                UpdateProtocol.PlayerCoversRsp rsp = new UpdateProtocol.PlayerCoversRsp();
                rsp.covers = known(((UpdateProtocol.PlayerCoversReq) req).playerId).covers;
                return rsp;
            }
            case "uauth.AuthExtObj.GetSmsCode":
                return sendSmsCode(((GetSmsCodeReq) req).phoneNumber);
            case "uauth.AuthExtObj.GetCreateWithPhoneSMS":
                return createWithPhone((CreateWithPhoneSmsReq) req);
            case "uauth.AuthExtObj.GetSmsToken":
                return smsToken((GetSmsTokenReq) req);
            case "uauth.AuthExtObj.GetLoginWithPhoneSMS":
                return smsTokenLogin((LoginWithPhoneSmsReq) req);
            case "uauth.AuthExtObj.GetIdOrPhoneLogin":
                return passwordLogin((IdOrPhoneLoginReq) req);
            case "uauth.AuthExtObj.ShuMeiVerifyRidNoToken":
                if (((ShuMeiVerifyRidNoTokenReq) req).rid.isEmpty()) {
                    throw new Refusal(CODE_WRONG_CODE, "验证未通过");
                }
                return new ShuMeiVerifyRidNoTokenRsp();
            case "uauth.AuthExtObj.GetSwitchAccountList":
                return switchList(bigHolder(((GetSwitchAccountListReq) req).token));
            case "uauth.AuthExtObj.SwitchAccount":
                return switchAccount(bigHolder(((SwitchAccountReq) req).token), ((SwitchAccountReq) req).uid);
            case "login.LoginExtObj.QuickLogin":
                return quickLogin((LoginMessages.QuickLoginRequest) req);
            case "login.LoginExtObj.PhoneSmsLogin":
                return phoneSmsLogin((LoginMessages.PhoneSmsLoginRequest) req);
            case "player.PlayerExtObj.GetBindPhoneIds": {
                Account a = holder(headers.get("X-Token"));
                UpdateProtocol.BindPhoneIdsResponse rsp = new UpdateProtocol.BindPhoneIdsResponse();
                rsp.phoneIds = ((UpdateProtocol.BindPhoneIdsRequest) req).needPullPhoneBindAccount
                        ? onPhone(a.phone).stream().mapToLong(b -> b.uid).toArray()
                        : new long[]{a.uid};
                return rsp;
            }
            case "player.PlayerExtObj.GetVisitRecord": {
                // A page of the holder's visitors, by their accounts' names and pictures.
                proto.message.SkillProto.GetVisitRecordReq page = (proto.message.SkillProto.GetVisitRecordReq) req;
                Account me = holder(headers.get("token"));
                List<Visit> visits = me.visitors;
                if (page.offset == 0) me.seenVisitors = visits.size();
                List<proto.message.SkillProto.VisitRecord> records = new ArrayList<>();
                for (int i = page.offset; i < Math.min(visits.size(), page.offset + page.count); i++) {
                    proto.message.SkillProto.VisitRecord record = new proto.message.SkillProto.VisitRecord();
                    Account visitor = account(visits.get(i).uid);
                    record.playerId = visits.get(i).uid;
                    record.visitTime = visits.get(i).time;
                    record.nickname = visitor == null ? "" : visitor.name;
                    record.icon = visitor == null ? "" : visitor.icon;
                    records.add(record);
                }
                proto.message.SkillProto.GetVisitRecordRsp rsp = new proto.message.SkillProto.GetVisitRecordRsp();
                rsp.records = records.toArray(new proto.message.SkillProto.VisitRecord[0]);
                rsp.hasMore = page.offset + page.count < visits.size();
                return rsp;
            }
            case "player.PlayerExtObj.GetPlayer":
                return player(((UpdateProtocol.PlayerRequest) req).uid);
            case "player.PlayerExtObj.CreateNewToken":
                return createNewToken((UpdateProtocol.CreateNewTokenRequest) req, tokens.get(String.valueOf(headers.get("X-Token"))));
            case "player.PlayerExtObj.UpdatePassword":
                return updatePassword((UpdateProtocol.UpdatePasswordRequest) req, holder(headers.get("token")));
            case "account.AccountExtObj.LongLinkLogin": {
                LoginProto.LongLinkLoginResponse rsp = new LoginProto.LongLinkLoginResponse();
                rsp.accountId = holder(((LoginProto.LongLinkLoginRequest) req).token).uid;
                return rsp;
            }
            case "friend.FriendExtObj.GetBlackList": {
                // One page holds the whole list.
                proto.nano.FriendExt.GetBlackListResp rsp = new proto.nano.FriendExt.GetBlackListResp();
                java.util.List<proto.nano.FriendExt.BlackListItem> items = new java.util.ArrayList<>();
                for (long uid : holder(headers.get("token")).blocked) {
                    Account b = byUid.get(uid);
                    proto.nano.FriendExt.BlackListItem item = new proto.nano.FriendExt.BlackListItem();
                    item.id = uid;
                    item.name = b.name;
                    item.icon = b.icon;
                    items.add(item);
                }
                rsp.items = items.toArray(new proto.nano.FriendExt.BlackListItem[0]);
                return rsp;
            }
            case "friend.FriendExtObj.FriendOper":
                return friendOper((proto.nano.FriendExt.FriendOperReq) req, holder(headers.get("token")));
            case "account.AccountExtObj.Logout":
                tokens.remove(((LoginProto.LogoutRequest) req).token);
                return new LoginProto.LogoutResponse();
            case "wallet.WalletExtObj.GetMoney": {
                MoneyReplies.MoneyInfo rsp = new MoneyReplies.MoneyInfo();
                rsp.balance = new UserExt.MoneyInfo();
                rsp.balance.gold = holder(headers.get("token")).gold;
                return rsp;
            }
            case "intimate.IntimateExtObj.GetImSig": {
                // The IM cloud takes the signature the server makes for the token's holder.
                proto.nano.IntimateProto.GetImSigResp rsp = new proto.nano.IntimateProto.GetImSigResp();
                // The signature is the fixed text "sig-" plus the uid, made with no key, unlike a
                // real IM cloud user signature, which is computed with the app's secret key.
                rsp.userSig = "sig-" + holder(headers.get("token")).uid;
                return rsp;
            }
            default:
                throw new Refusal(404, "no such call: " + call);
        }
    }

    /** The carrier vouches for the phone; a known phone gets an SMS code to log in with. */
    private MessageNano quickLogin(LoginMessages.QuickLoginRequest req) throws Refusal {
        Account a = byPhone.get(req.phone);
        String token = req.extra == null ? "" : req.extra.accessToken;
        // The one-click token is compared only with the account's "oneClickToken" string from the
        // data file, not exchanged with the carrier the way a real one-click login does; a phone
        // with no account skips the comparison and gets a six-digit code instead.
        if (a != null && !a.oneClickToken.equals(token)) {
            throw new Refusal(CODE_WRONG_CODE, "本机号码校验失败");
        }
        LoginMessages.QuickLoginResponse rsp = new LoginMessages.QuickLoginResponse();
        rsp.phone = req.phone;
        rsp.success = a != null;
        rsp.needPullPhoneBindAccount = onPhone(req.phone).size() > 1;
        if (a == null) {
            rsp.smsCode = smsCodes.computeIfAbsent(req.phone,
                    p -> String.valueOf(100000 + issued.incrementAndGet() * 7919 % 900000));
        } else {
            a.smsCode = String.valueOf(1000 + issued.incrementAndGet() % 9000);
            rsp.userId = String.valueOf(a.uid);
            rsp.smsCode = a.smsCode;
        }
        return rsp;
    }

    private MessageNano phoneSmsLogin(LoginMessages.PhoneSmsLoginRequest req) throws Refusal {
        Account a = byPhone.get(req.phone);
        if (a == null) {
            throw new Refusal(CODE_UNKNOWN_PHONE, "手机号未注册");
        }
        if (a.smsCode == null || !a.smsCode.equals(req.smsCode)) {
            throw new Refusal(CODE_WRONG_CODE, "验证码错误");
        }
        a.smsCode = null;
        LoginMessages.PhoneSmsLoginResponse rsp = new LoginMessages.PhoneSmsLoginResponse();
        rsp.token = issue(a);
        rsp.phoneBigToken = "big-" + rsp.token;
        return rsp;
    }

    /** Oper 1 follows, 2 unfollows, 3 blocks (and unfollows), 4 unblocks; an unknown player is refused. */
    private MessageNano friendOper(proto.nano.FriendExt.FriendOperReq req, Account holder) throws Refusal {
        if (!byUid.containsKey(req.friendId)) {
            throw new Refusal(CODE_UNKNOWN_PLAYER, "no such player");
        }
        switch (req.oper) {
            case 1:
                holder.follows.add(req.friendId);
                break;
            case 2:
                holder.follows.remove(req.friendId);
                break;
            case 3:
                holder.blocked.add(req.friendId);
                holder.follows.remove(req.friendId);
                break;
            case 4:
                holder.blocked.remove(req.friendId);
                break;
            default:
                throw new Refusal(CODE_BAD_OPER, "unknown friend operation " + req.oper);
        }
        return new proto.nano.FriendExt.FriendOperResp();
    }

    /** The players the player with uid has blocked. */
    java.util.Set<Long> blocked(long uid) {
        return byUid.get(uid).blocked;
    }

    java.util.Set<Long> follows(long uid) {
        return byUid.get(uid).follows;
    }

    /** The privacy switches the player with uid has set. */
    Map<Integer, Integer> privacy(long uid) {
        return byUid.get(uid).privacy;
    }

    /** The SMS code last sent to the phone, or null. */
    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Any phone gets a six-digit code; a known one can log in with it. */
    private MessageNano sendSmsCode(String phone) {
        // Only stores the code for the phone and sends nothing, unlike a real SMS code service,
        // which delivers the code to the phone as a text message; a test reads it back through
        // smsCode(phone).
        smsCodes.put(phone, String.valueOf(100000 + issued.incrementAndGet() * 7919 % 900000));
        return new GetSmsCodeRsp();
    }

    /** Type 0/4 sends a code to the phone, 1/5 binds it to the caller's account with that code. */
    private MessageNano bindPhone(UpdateProtocol.BindPhoneReq req, Account a) throws Refusal {
        if (req.type == 0 || req.type == 4) {
            return sendSmsCode(req.phone);
        }
        String code = smsCodes.get(req.phone);
        if (code == null || !code.equals(req.code)) {
            throw new Refusal(CODE_WRONG_CODE, "验证码错误");
        }
        smsCodes.remove(req.phone);
        byPhone.remove(a.phone);
        a.phone = req.phone;
        byPhone.put(a.phone, a);
        return new UpdateProtocol.BindPhoneRsp();
    }

    private MessageNano smsToken(GetSmsTokenReq req) throws Refusal {
        String code = smsCodes.get(req.mobile);
        if (code == null || !code.equals(req.smsCode)) {
            throw new Refusal(CODE_WRONG_CODE, "验证码错误");
        }
        verified.put(req.mobile, smsCodes.remove(req.mobile));
        GetSmsTokenRsp rsp = new GetSmsTokenRsp();
        rsp.smsToken = "sms-" + issued.incrementAndGet();
        smsTokens.put(rsp.smsToken, req.mobile);
        return rsp;
    }

    private MessageNano smsTokenLogin(LoginWithPhoneSmsReq req) throws Refusal {
        if (!req.mobile.equals(smsTokens.remove(req.smsToken))) {
            throw new Refusal(CODE_WRONG_CODE, "验证码已失效");
        }
        Account a = byPhone.get(req.mobile);
        if (a == null) {
            throw new Refusal(CODE_UNKNOWN_PHONE, "手机号未注册");
        }
        return loginRsp(a);
    }

    /** A new account for the phone, with the code the phone got (sent Base64); a repeated call gets the same account. */
    private MessageNano createWithPhone(CreateWithPhoneSmsReq req) throws Refusal {
        String code = new String(Base64.getDecoder().decode(req.smsCodeVal), StandardCharsets.UTF_8);
        if (!code.equals(smsCodes.get(req.phoneNumber)) && !code.equals(verified.get(req.phoneNumber))) {
            throw new Refusal(CODE_WRONG_CODE, "验证码错误");
        }
        Account a = byPhone.get(req.phoneNumber);
        if (a == null) {
            a = new Account();
            a.uid = 2000 + issued.incrementAndGet();
            a.phone = req.phoneNumber;
            a.sex = req.gender;
            byPhone.put(a.phone, a);
            byUid.put(a.uid, a);
        }
        LoginRsp rsp = loginRsp(a);
        rsp.isNew = true;
        return rsp;
    }

    /** The account is a phone number or a user id; the password comes Base64-encoded. */
    private MessageNano passwordLogin(IdOrPhoneLoginReq req) throws Refusal {
        Account a = byPhone.get(req.account);
        if (a == null) {
            try {
                a = byUid.get(Long.parseLong(req.account));
            } catch (NumberFormatException ignored) {
                a = null;
            }
        }
        String password = new String(Base64.getDecoder().decode(req.password), StandardCharsets.UTF_8);
        if (a == null || a.password.isEmpty() || !a.password.equals(password)) {
            throw new Refusal(CODE_WRONG_PASSWORD, "账号或密码错误");
        }
        return loginRsp(a);
    }

    /** The accounts on the phone of the big token's holder (the first one named for a phone logs in by it). */
    private AccountListResult switchList(Account holder) {
        java.util.List<AccountInfo> items = new java.util.ArrayList<>();
        for (Account a : onPhone(holder.phone)) {
            AccountInfo info = new AccountInfo();
            info.userId = a.uid;
            info.nickname = a.name;
            info.headUrl = a.icon;
            info.sex = a.sex;
            items.add(info);
        }
        AccountListResult rsp = new AccountListResult();
        rsp.items = items.toArray(new AccountInfo[0]);
        return rsp;
    }

    private LoginRsp switchAccount(Account holder, long uid) throws Refusal {
        Account a = byUid.get(uid);
        if (!samePhone(a, holder)) {
            throw new Refusal(CODE_UNKNOWN_PHONE, "该账号未绑定此手机号");
        }
        return loginRsp(a);
    }

    /** The accounts bound to a phone, by uid (none for no phone). */
    private java.util.List<Account> onPhone(String phone) {
        java.util.List<Account> accounts = new java.util.ArrayList<>();
        for (Account a : byUid.values()) {
            if (!phone.isEmpty() && a.phone.equals(phone)) accounts.add(a);
        }
        accounts.sort((x, y) -> Long.compare(x.uid, y.uid));
        return accounts;
    }

    /** Both accounts are bound to one phone. */
    private static boolean samePhone(Account a, Account b) {
        return a != null && b != null && !a.phone.isEmpty() && a.phone.equals(b.phone);
    }

    /** The holder of a big token (the login token it was made from, see loginRsp). */
    private Account bigHolder(String bigToken) throws Refusal {
        return holder(bigToken != null && bigToken.startsWith("big-") ? bigToken.substring(4) : null);
    }

    private LoginRsp loginRsp(Account a) {
        LoginRsp rsp = new LoginRsp();
        rsp.token = issue(a);
        rsp.uid = a.uid;
        rsp.bigToken = "big-" + rsp.token;
        return rsp;
    }

    /** A new token for an account, given its password or a token of another account of the same phone. */
    private MessageNano createNewToken(UpdateProtocol.CreateNewTokenRequest req, Account caller) throws Refusal {
        Account a = byUid.get(req.playerId);
        String secret = req.auth == null ? "" : req.auth.secret;
        if (a == null || !(samePhone(a, caller) || a.password.equals(secret))) {
            throw new Refusal(CODE_WRONG_PASSWORD, "账号或密码错误");
        }
        UpdateProtocol.CreateNewTokenResponse rsp = new UpdateProtocol.CreateNewTokenResponse();
        rsp.key = issue(a);
        return rsp;
    }

    private MessageNano updatePassword(UpdateProtocol.UpdatePasswordRequest req, Account a) throws Refusal {
        if (!a.password.equals(req.oldPassword)) {
            throw new Refusal(CODE_WRONG_PASSWORD, "原密码错误");
        }
        a.password = req.newPassword;
        return new UpdateProtocol.UpdatePasswordResponse();
    }

    private MessageNano player(long uid) throws Refusal {
        Account a = byUid.get(uid);
        if (a == null) {
            throw new Refusal(CODE_BAD_TOKEN, "用户不存在");
        }
        UpdateProtocol.PlayerResponse rsp = new UpdateProtocol.PlayerResponse();
        rsp.player = new UpdateProtocol.PlayerResponse.Player();
        rsp.player.uid = a.uid;
        rsp.player.nickname = a.name;
        rsp.player.avatar = a.icon;
        rsp.player.sex = a.sex;
        rsp.wallet = new UpdateProtocol.PlayerResponse.Wallet();
        rsp.wallet.coins = String.valueOf(a.gold);
        rsp.baseInfo = new ProtoCommon.PlayerInfo2();
        rsp.baseInfo.id = a.uid;
        rsp.baseInfo.playerId = a.uid;
        rsp.baseInfo.name = a.name;
        rsp.baseInfo.icon = a.icon;
        rsp.baseInfo.sex = a.sex;
        rsp.baseInfo.phoneRegister = !a.phone.isEmpty();
        rsp.baseInfo.hasPasswd = !a.password.isEmpty();
        rsp.extInfo = new UpdateProtocol.PlayerResponse.ExtInfo();
        rsp.bindInfo = new UpdateProtocol.PlayerResponse.BindInfo();
        rsp.bindInfo.bindphone = a.phone;
        return rsp;
    }

    private String issue(Account a) {
        String token = "tk" + a.uid + "-" + issued.incrementAndGet();
        tokens.put(token, a);
        return token;
    }

    Account account(long uid) {
        return byUid.get(uid);
    }

    /** The account of a player asked about; an unknown one is refused. */
    private Account known(long uid) throws Refusal {
        Account a = byUid.get(uid);
        if (a == null) throw new Refusal(CODE_UNKNOWN_PLAYER, "用户不存在");
        return a;
    }

    Account holder(String token) throws Refusal {
        Account a = token == null ? null : tokens.get(token);
        if (a == null) {
            throw new Refusal(CODE_BAD_TOKEN, "登录已失效");
        }
        return a;
    }
}
