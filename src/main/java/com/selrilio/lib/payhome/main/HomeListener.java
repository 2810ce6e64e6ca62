package com.selrilio.lib.payhome.main;

/** The actions the home page's cards ask of their host. */
public interface HomeListener {

    void clickPayAnyWhere();

    void walletStatement();

    void addMoney();

    void exploreDeals();

    void searchMerchants();

    void referNow();

    void exploreProduct(String url, String title);
}
