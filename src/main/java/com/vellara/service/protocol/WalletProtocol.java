/*
 * Wraps the wallet server object's GetMoney call. Its answer is read into a
 * MoneyReplies.MoneyInfo, a message of a different proto class than the MoneyMessages request.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.MoneyMessages;
import proto.nano.MoneyReplies;

/**
 * Calls of the server's wallet object.
 */
public class WalletProtocol {
    public static final String SERVANT = "wallet.WalletExtObj";

    public static class GetMoney extends DataRequest<MoneyMessages.GetMoneyRequest, MoneyReplies.MoneyInfo> {
        public GetMoney(MoneyMessages.GetMoneyRequest req) {
            super(SERVANT, "GetMoney", req, new MoneyReplies.MoneyInfo());
        }
    }
}
