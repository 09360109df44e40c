/*
 * Keeps one stored payment card's id, number, expiry month and year, brand, country and default
 * marker, all as Strings; the class offers no setters.
 */
package com.branovel.melodify.model;

public class CardModel {

    String card_brand;
    String card_country;
    String card_id;
    String card_number;
    String exp_month;
    String exp_year;
    String card_default;


    /**
     * Arguments come in id, number, expiry, brand, country, default order, which differs from
     * field declaration order; since all are Strings, a swapped pair still compiles.
     */
    public CardModel(String card_id, String card_number, String exp_month, String exp_year, String card_brand, String card_country, String card_default) {
        this.card_id = card_id;
        this.card_number = card_number;
        this.exp_month = exp_month;
        this.exp_year = exp_year;
        this.card_brand = card_brand;
        this.card_country = card_country;
        this.card_default = card_default;

    }

    public String getCard_id() {
        return card_id;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getExp_month() {
        return exp_month;
    }

    public String getExp_year() {
        return exp_year;
    }

    public String getCard_brand() {
        return card_brand;
    }

    public String getCard_country() {
        return card_country;
    }

    public String getCard_default() {
        return card_default;
    }
}
