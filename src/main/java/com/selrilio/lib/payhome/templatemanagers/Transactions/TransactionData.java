/*
 * Holds an id, three tile titles and three drawable resource ids, for add, send and request money
 * tiles.
 */
package com.selrilio.lib.payhome.templatemanagers.Transactions;

import android.support.annotation.DrawableRes;

public class TransactionData {
    public String id;
    public String addMoneyTitle;
    public String sendMoneyTitle;
    public String requestMoneyTitle;
    public @DrawableRes
    int drawableAddMoney;
    public @DrawableRes
    int drawableSendMoney;
    public @DrawableRes
    int drawableRequestMoney;

}
