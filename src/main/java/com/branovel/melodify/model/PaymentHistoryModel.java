/*
 * Records one billing entry: billing date, service start and end, currency code and symbol, paid
 * amount, payment mode and status. Every value stays a String with no parsing or checks, so any
 * date or amount formatting happens outside this class.
 */
package com.branovel.melodify.model;

public class PaymentHistoryModel {

    String billing_date;
    String streaming_services_start;
    String streaming_services_end;
    String currency;
    String currency_symbol;
    String paid_amount;
    String payment_mode;
    String paymetn_status;

    /**
     * Arguments map one to one onto fields in declaration order; since all eight are Strings, the
     * compiler cannot catch two swapped arguments.
     */
    public PaymentHistoryModel(String billing_date, String streaming_services_start, String streaming_services_end, String currency, String currency_symbol, String paid_amount, String payment_mode, String paymetn_status) {
        this.billing_date = billing_date;
        this.streaming_services_start = streaming_services_start;
        this.streaming_services_end = streaming_services_end;
        this.currency = currency;
        this.currency_symbol = currency_symbol;
        this.paid_amount = paid_amount;
        this.payment_mode = payment_mode;
        this.paymetn_status = paymetn_status;
    }

    public String getBilling_date() {
        return billing_date;
    }

    public String getStreaming_services_start() {
        return streaming_services_start;
    }

    public String getStreaming_services_end() {
        return streaming_services_end;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    /**
     * Keeps the paymetn spelling of its field, so callers must use this exact name.
     */
    public String getPaymetn_status() {
        return paymetn_status;
    }
}
