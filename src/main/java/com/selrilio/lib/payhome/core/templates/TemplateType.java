/*
 * Enumerates the home page template kinds, each pairing a numeric id, used as a RecyclerView view
 * type, with the name matched against page data.
 */
package com.selrilio.lib.payhome.core.templates;

public enum TemplateType{

    NONE(0,"none"),
    BANNER(1,"Campaign"),
    RECHARGE(2,"Recharge"),
    TRANSACTION(3, "Transactions"),
    DEALS(4,"topdeals"),
    REFER(5,"Refer"),
    MERCHANTS(6,"Merchants"),
    PRODUCTS(7,"product");


    /**
     * Ids run from 0 to 7, one per constant.
     */
    final int identifier;

    final String name;

    TemplateType(int identifier,String name){
        this.identifier=identifier;
        this.name=name;
    }

    public String getName(){
        return name;
    }

    public int getId(){
        return identifier;
    }

}
