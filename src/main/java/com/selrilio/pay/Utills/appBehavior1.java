package com.selrilio.pay.Utills;

/** The dashboard's app-bar behaviour: its listener hears whether the top colour is to show. */
public class appBehavior1 {

    public interface AppBehaviourListener1 {
        void setTabbedColor(boolean isTopColor);
    }
}
