/*
 * Plain data object holding a member's counts and wallet amount, with getters and setters. Its
 * base type is Pojo.
 */
package net.melsavo.company.modules.member;

import net.melsavo.android.lib.entity.Pojo;

/**
 * Count fields are primitive ints, so a count that was never set reads as 0, not null.
 */
public class MemberSummary extends Pojo {

    /**
     * Plain int count with no range check; a negative value set here is stored as given.
     */
    private int fans;

    private int relationships;

    /**
     * 我的代金券
     */
    private int coupons;

    /**
     * 关注数
     */
    private int follows;

    /**
     * 金币总数
     */
    private int coins;

    /**
     * 签到天数
     */
    private int signs;

    /**
     * 晒单数
     */
    private int shares;

    /**
     * Separate from coupons and giftCoupons; each of the three has its own field and accessors.
     */
    private int lotteryGifts;

    /**
     * 钱包
     */
    private double money;

    private int orders;

    private int giftCoupons;

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getRelationships() {
        return relationships;
    }

    public void setRelationships(int relationships) {
        this.relationships = relationships;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getSigns() {
        return signs;
    }

    public void setSigns(int signs) {
        this.signs = signs;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public int getLotteryGifts() {
        return lotteryGifts;
    }

    public void setLotteryGifts(int lotteryGifts) {
        this.lotteryGifts = lotteryGifts;
    }

    /**
     * The amount is a double, so sums and comparisons of money carry binary floating-point
     * rounding.
     */
    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getCoupons() {
        return coupons;
    }

    public void setCoupons(int coupons) {
        this.coupons = coupons;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public int getGiftCoupons() {
        return giftCoupons;
    }

    public void setGiftCoupons(int giftCoupons) {
        this.giftCoupons = giftCoupons;
    }
}
