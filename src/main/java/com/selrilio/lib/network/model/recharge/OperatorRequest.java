/*
 * Holds a category and subcategory pair for a request and normalizes them in the constructor.
 */
package com.selrilio.lib.network.model.recharge;

public class OperatorRequest {
    private String mCategory ;
    private String mSubcategory ;


    public String getmCategory() {
        return mCategory;
    }

    public void setmCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public String getmSubcategory() {
        return mSubcategory;
    }

    public void setmSubcategory(String mSubcategory) {
        this.mSubcategory = mSubcategory;
    }

    public OperatorRequest(String category , String subCategory){
        // If category is null or empty, subCategory moves into the category slot, so ("", "x")
        // yields category "x" and a null subcategory.
        if(category == null || category.equals("")){
            mCategory = subCategory;
            mSubcategory = null;
        }else{
            mCategory = category;
            mSubcategory = subCategory;

        }
    }
}
