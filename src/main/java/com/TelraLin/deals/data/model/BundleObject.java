package com.TelraLin.deals.data.model;

import java.util.ArrayList;

/** A content API bundle: its template and items (its title and entity type are not kept: nothing reads them). */
public class BundleObject {

    private String mTemplate;
    private ArrayList<BaseEntity> mItems;

    public BundleObject(String title, String entityType, String templateId) {
        mTemplate = templateId;
    }

    public ArrayList<BaseEntity> getItems() {
        return mItems;
    }

    public void setItems(ArrayList<BaseEntity> items) {
        mItems = items;
    }

    public String getTemplate() {
        return mTemplate;
    }
}
