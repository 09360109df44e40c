/*
 * Describes one subscription plan: id, title, description, billing interval and its type, trial
 * period, price, currency code and symbol. All values are Strings and there are no setters, so
 * price and interval are not parsed or validated here.
 */
package com.branovel.melodify.model;

public class SubscriptionPlanModel {

    String subscription_id;
    String plan_title;
    String description;
    String interval ;
    String interval_type ;
    String trial_period ;
    String price ;
    String currecny;
    String currency_symbol;


    /**
     * Arguments follow field declaration order; the nine Strings give no compile-time guard
     * against swapped values such as price and currecny.
     */
    public SubscriptionPlanModel(String subscription_id, String plan_title, String description, String interval, String interval_type, String trial_period, String price, String currecny, String currency_symbol) {
        this.subscription_id = subscription_id;
        this.plan_title = plan_title;
        this.description = description;
        this.interval = interval;
        this.interval_type = interval_type;
        this.trial_period = trial_period;
        this.price = price;
        this.currecny = currecny;
        this.currency_symbol = currency_symbol;
    }

    public String getSubscription_id() {
        return subscription_id;
    }

    public String getPlan_title() {
        return plan_title;
    }

    public String getDescription() {
        return description;
    }

    public String getInterval() {
        return interval;
    }

    public String getInterval_type() {
        return interval_type;
    }

    public String getTrial_period() {
        return trial_period;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Keeps the currecny spelling of its field, so callers must use this exact name.
     */
    public String getCurrecny() {
        return currecny;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }
}
