/*
 * Holds one user's profile and counters: name, email, referral code, device id, and daily and
 * total views and earnings. The constructor takes every field in a fixed order, with the four
 * counters placed between email and referral code. The getters and setters give bean-style access
 * to each field.
 */
package com.t.textdata;

public class Registerdata {
    /**
     * These fields are package-private, so code in this package can set them directly as well as
     * through the setters.
     */
    String namestore,emailstore,refer_code,device_id;
    int total_views,daily_views,daily_earning,total_earning;

    /**
     * The int arguments come in the order daily_views, total_views, daily_earning, total_earning,
     * which differs from the order the fields are declared in. Swapping two of them still
     * compiles, so callers must keep this order.
     */
    public Registerdata(String namestore, String emailstore,int daily_views,int total_views,int daily_earning,int total_earning,String refer_code,String device_id) {
        this.namestore = namestore;
        this.emailstore = emailstore;
        this.daily_views=daily_views;
        this.total_views=total_views;
        this.daily_earning=daily_earning;
        this.total_earning=total_earning;
        this.refer_code=refer_code;
        this.device_id=device_id;
    }

    public void setNamestore(String namestore) {
        this.namestore = namestore;
    }

    public void setEmailstore(String emailstore) {
        this.emailstore = emailstore;
    }

    public void setRefer_code(String refer_code) {
        this.refer_code = refer_code;
    }

    public String getNamestore() {
        return namestore;
    }

    public String getEmailstore() {
        return emailstore;
    }

    public String getRefer_code() {
        return refer_code;
    }

    public int getDaily_views() {
        return daily_views;
    }

    public void setDaily_views(int daily_views) {
        this.daily_views = daily_views;
    }

    public int getTotal_views() {
        return total_views;
    }

    public void setTotal_views(int total_views) {
        this.total_views = total_views;
    }

    public int getDaily_earning() {
        return daily_earning;
    }

    public void setDaily_earning(int daily_earning) {
        this.daily_earning = daily_earning;
    }

    public int getTotal_earning() {
        return total_earning;
    }

    public void setTotal_earning(int total_earning) {
        this.total_earning = total_earning;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
