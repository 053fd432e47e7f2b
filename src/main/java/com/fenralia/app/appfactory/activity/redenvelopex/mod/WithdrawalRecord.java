package com.fenralia.app.appfactory.activity.redenvelopex.mod;

/** One withdrawal from the red-envelope wallet: what, how much, when. */
public class WithdrawalRecord {
    public String title;
    public String price;
    public String created_at;
}
