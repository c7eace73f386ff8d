// Part of the server stand-in: the order calls about a player's skills: his skill list (for his
// zone's service tab) from his account's "skills", and the words to read for a skill's voice
// certification from the data file's "articles", the next line on each ask.
package com.vellara.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.nano.MessageNano;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import proto.message.SkillProto;
import proto.nano.order.OrderReadArticleExchangeReq;
import proto.nano.order.OrderReadArticleExchangeRes;

/**
 * Data: an account's "skills": [{"status", "name"}] (status 1 in service), and "articles":
 * {"skill type": ["words", ...]}: each ask for a skill type gives its next line, round the list, so
 * two asks in a row differ while it has several. A skill type with no words is refused.
 */
class OrderDesk {
    static final String SERVANT = "order.OrderExtObj";
    static final int CODE_NO_ARTICLE = 38001;

    private static final Map<String, Class<? extends MessageNano>> REQUESTS = new HashMap<>();

    static {
        REQUESTS.put(SERVANT + ".SkillList", SkillProto.SkillListReq.class);
        REQUESTS.put(SERVANT + ".OrderReadArticleExchange", OrderReadArticleExchangeReq.class);
    }

    private final AccountDesk accounts;
    private final Map<Integer, List<String>> articles;
    /** Skill type -> how many times its words were asked. */
    private final Map<Integer, Integer> asked = new HashMap<>();

    OrderDesk(JsonObject data, AccountDesk accounts) {
        this.accounts = accounts;
        articles = data != null && data.has("articles")
                ? new Gson().fromJson(data.get("articles"), new TypeToken<Map<Integer, List<String>>>() {
                }.getType())
                : new HashMap<>();
    }

    boolean handles(String call) {
        return REQUESTS.containsKey(call);
    }

    synchronized MessageNano answer(String call, byte[] body) throws Exception {
        MessageNano req = MessageNano.mergeFrom(REQUESTS.get(call).getDeclaredConstructor().newInstance(), body);
        if (call.endsWith(".SkillList")) {
            AccountDesk.Account player = accounts.account(((SkillProto.SkillListReq) req).playerId);
            if (player == null) throw new AccountDesk.Refusal(AccountDesk.CODE_UNKNOWN_PLAYER, "用户不存在");
            SkillProto.SkillListRes rsp = new SkillProto.SkillListRes();
            rsp.skillInfos = player.skills;
            return rsp;
        }
        int skillType = ((OrderReadArticleExchangeReq) req).billId;
        List<String> words = articles.get(skillType);
        if (words == null || words.isEmpty()) throw new AccountDesk.Refusal(CODE_NO_ARTICLE, "暂无可朗读的内容");
        int n = asked.merge(skillType, 1, Integer::sum) - 1;
        OrderReadArticleExchangeRes rsp = new OrderReadArticleExchangeRes();
        rsp.content = words.get(n % words.size());
        return rsp;
    }
}
