/*
 * Maps page data to a template type and a template type to its row layout.
 * getTemplateTypeFromObject matches the object's template string against each TemplateType name,
 * ignoring case, and falls back to NONE; getTemplateView inflates the layout chosen for that type
 * inside the parent's context.
 */
package com.selrilio.lib.payhome.core.templates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilio.lib.network.model.home.PageObject;
import com.selrilio.lib.payhome.R;

public class TemplateProvider {


    /**
     * Provides the respective view for respective template
     * @param parent parent the view is inflated for
     * @param type template type to inflate
     * @return inflated template view, or null if the type has no layout
     */
    public static View getTemplateView(ViewGroup parent,TemplateType type){

        View templateView=null;
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        // NONE and PRODUCTS have no case that inflates anything, so the result stays null for
        // them; MERCHANTS and REFER share the generic card layout.
        switch (type){
            case BANNER:
                // Passing false for attachToRoot applies the parent's layout params but leaves
                // adding the view to the parent to the caller.
                templateView=layoutInflater.inflate(R.layout.template_banner,parent,false);
                break;
            case RECHARGE:
                templateView=layoutInflater.inflate(R.layout.template_recharge,parent,false);
                break;
            case DEALS:
                templateView=layoutInflater.inflate(R.layout.template_deals,parent,false);
                break;
            case PRODUCTS:
                break;
            case MERCHANTS:
                templateView=layoutInflater.inflate(R.layout.item_generic_card,parent,false);
                break;
            case REFER:
                templateView=layoutInflater.inflate(R.layout.item_generic_card,parent,false);
                break;
            case TRANSACTION:
                templateView=layoutInflater.inflate(R.layout.transactions,parent,false);
                break;
        }


        return templateView;

    }

    public static TemplateType getTemplateTypeFromObject(PageObject pageObject){

        // NONE is the result for a null object and for a template string that matches no name.
        TemplateType templateType=TemplateType.NONE;
        if(pageObject!=null){

            String templateName=pageObject.getTemplate();

            for(TemplateType type:TemplateType.values()){
                // For example, a template string "TOPDEALS" matches DEALS because case is ignored;
                // a null template string matches nothing, and the first matching constant in
                // declaration order wins.
                if(type.getName().equalsIgnoreCase(templateName)){
                    templateType=type;
                    break;
                }
            }

        }
        return templateType;
    }

}
