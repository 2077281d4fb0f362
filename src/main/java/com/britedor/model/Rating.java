/*
 * Stores how many customers gave each star value from one to five, as a Serializable bean whose
 * total is derived rather than stored. The counts are plain ints with no range check, so a
 * negative count set by a caller is kept as it is.
 */
package com.britedor.model;

import java.io.Serializable;

public class Rating implements Serializable{
    private int oneStarCustomersCount;
    private int twoStarCustomersCount;
    private int threeStarCustomersCount;
    private int fourStarCustomersCount;
    private int fiveStarCustomersCount;
    private int totalCustomerCount;

    public int getFiveStarCustomersCount() {
        return fiveStarCustomersCount;
    }

    public int getFourStarCustomersCount() {
        return fourStarCustomersCount;
    }

    public int getOneStarCustomersCount() {
        return oneStarCustomersCount;
    }

    public int getThreeStarCustomersCount() {
        return threeStarCustomersCount;
    }

    /**
     * Sums the five star counts on each call, so the total follows every setter at once; for
     * example counts 1, 2, 3, 4 and 5 give 15. The sum is plain int addition and wraps past
     * Integer.MAX_VALUE.
     */
    public int getTotalCustomerCount() {
        return oneStarCustomersCount + twoStarCustomersCount + threeStarCustomersCount + fourStarCustomersCount + fiveStarCustomersCount;
    }

    public int getTwoStarCustomersCount() {
        return twoStarCustomersCount;
    }

    public void setFiveStarCustomersCount(int fiveStarCustomersCount) {
        this.fiveStarCustomersCount = fiveStarCustomersCount;
    }

    public void setFourStarCustomersCount(int fourStarCustomersCount) {
        this.fourStarCustomersCount = fourStarCustomersCount;
    }

    public void setOneStarCustomersCount(int oneStarCustomersCount) {
        this.oneStarCustomersCount = oneStarCustomersCount;
    }

    public void setThreeStarCustomersCount(int threeStarCustomersCount) {
        this.threeStarCustomersCount = threeStarCustomersCount;
    }


    public void setTwoStarCustomersCount(int twoStarCustomersCount) {
        this.twoStarCustomersCount = twoStarCustomersCount;
    }
}
