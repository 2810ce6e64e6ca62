package com.selrilio.lib.payhome.templatemanagers.recharges.interfaces;

/** Implemented by whoever hosts the recharge widget; the recharge forms call it. */
public interface RechargeListener {
}
