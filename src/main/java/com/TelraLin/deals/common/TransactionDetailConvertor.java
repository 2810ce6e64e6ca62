/*
 * Turns two kinds of recharge network model into RechargeDetailsDO records for display: a stored
 * transaction detail, and the payload of a create-order response. Both converters fill the order
 * id, account, amount, provider, service type, payment and order states, and a created time. The
 * transaction path marks the record fromPg false and copies merchant, contact, deal and offer
 * fields. The order-response path marks it fromPg true and takes the action from the response's
 * next-action part. Both format their epoch-millisecond time through convertDate, and they turn
 * numeric amount and quantity into strings by concatenation.
 */
package com.TelraLin.deals.common;

import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.PayLoadResponse;
import com.selrilio.lib.network.model.recharge.TransactionDetail;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionDetailConvertor {

    /**
     * The order id fills both orderId and rechargeId. Refund status is stored in the paas message
     * slot, and action is left empty.
     */
    public static RechargeDetailsDO convertToRechargeDetail(TransactionDetail transactionDetail) {
        RechargeDetailsDO rechargeDetailsDO = new RechargeDetailsDO();
        rechargeDetailsDO.setOrderId(transactionDetail.getOrderId());
        rechargeDetailsDO.setAccount(transactionDetail.getSubscriberId());
        rechargeDetailsDO.setAmount(transactionDetail.getAmount() + "");
        rechargeDetailsDO.setServiceProvider(transactionDetail.getServiceProvider());
        rechargeDetailsDO.setServiceType(transactionDetail.getServiceType());

        rechargeDetailsDO.setRechargeId(transactionDetail.getOrderId());
        rechargeDetailsDO.setPaasState(transactionDetail.getPaymentStatus());
        rechargeDetailsDO.setRechargeState(transactionDetail.getOrderStatus());

        // The request date arrives as a string of epoch milliseconds. Long.parseLong throws
        // NumberFormatException if it is null or not numeric.
        String d = convertDate(Long.parseLong(transactionDetail.getRechargeRequestDate()));
        rechargeDetailsDO.setAction("");
        rechargeDetailsDO.setCreatedTimestamp(d);

        rechargeDetailsDO.setPaasMessage(transactionDetail.getRefundStatus());
        rechargeDetailsDO.setFromPg(false);
        rechargeDetailsDO.setMerchantName(transactionDetail.getMerchantName());
        rechargeDetailsDO.setMobileNumber(transactionDetail.getMobileNumber());
        rechargeDetailsDO.setEmail(transactionDetail.getEmailId());
        rechargeDetailsDO.setDealTitle(transactionDetail.getDealTitle());
        rechargeDetailsDO.setOfferTitle(transactionDetail.getOfferTitle());
        rechargeDetailsDO.setQuantity(transactionDetail.getQuantity() + "");
        rechargeDetailsDO.setExpiryDate(transactionDetail.getExpiryDate());
        // A null merchant address becomes an empty landmark rather than null.
        rechargeDetailsDO.setLandmark(transactionDetail.getMerchantAddress() != null ? transactionDetail.getMerchantAddress() : "");
        rechargeDetailsDO.setType(transactionDetail.getType());
        rechargeDetailsDO.setMerchantPhone(transactionDetail.getMerchantContact());
        return rechargeDetailsDO;
    }

    /**
     * The response must carry both a payload and a next-action part, or the getters below throw
     * NullPointerException.
     */
    public static RechargeDetailsDO convertFromOrderResponse(CreateOrderResponse createOrderResponse) {
        RechargeDetailsDO rechargeDetailsDO = new RechargeDetailsDO();
        PayLoadResponse payLoadResponse = createOrderResponse.getPayLoadResponse();
        // Falls back to the transaction id when the order id is null or empty. For example, an
        // order id of "" and a txnId of 42 give the order id "42".
        if (payLoadResponse.getOrderId() != null && !payLoadResponse.getOrderId().equalsIgnoreCase("")) {
            rechargeDetailsDO.setOrderId(payLoadResponse.getOrderId());
        } else {
            rechargeDetailsDO.setOrderId(payLoadResponse.getTxnId() + "");
        }
        rechargeDetailsDO.setAccount(payLoadResponse.getSubscriberId());
        rechargeDetailsDO.setAmount(payLoadResponse.getAmount() + "");
        rechargeDetailsDO.setServiceProvider(payLoadResponse.getServiceProvider());
        rechargeDetailsDO.setServiceType(payLoadResponse.getServiceType());

        // Unlike orderId, rechargeId takes the raw payload order id, so it can be null or empty
        // when the fallback above was used.
        rechargeDetailsDO.setRechargeId(payLoadResponse.getOrderId());
        rechargeDetailsDO.setPaasState(payLoadResponse.getPaymentStatus());
        rechargeDetailsDO.setRechargeState(payLoadResponse.getOrderStatus());

        String d = convertDate(payLoadResponse.getTimestamp());
        rechargeDetailsDO.setCreatedTimestamp(d);

        rechargeDetailsDO.setPaasMessage("");
        rechargeDetailsDO.setImageLogo(payLoadResponse.getLogoImageUrl());
        rechargeDetailsDO.setAction(createOrderResponse.getNextActionResponse().getAction());
        rechargeDetailsDO.setType(payLoadResponse.getType());

        rechargeDetailsDO.setEmail(payLoadResponse.getEmail());
        rechargeDetailsDO.setQuantity(payLoadResponse.getQuantity() + "");

        rechargeDetailsDO.setMerchantName(payLoadResponse.getMerchantName());

        rechargeDetailsDO.setFromPg(true);

        return rechargeDetailsDO;
    }

    /**
     * Formats in the device's default time zone and locale as day-month-year followed by a 12-hour
     * time and an AM/PM marker. For example, midnight shows as 12:00 with the AM marker.
     */
    public static String convertDate(long timestamp) {
        String pattern = "dd-MM-yyyy' 'hh:mm a";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Timestamp ts = new Timestamp(timestamp);
        Date date = new Date(ts.getTime());
        String d = simpleDateFormat.format(date);
        return d;
    }

}
