/*
 * Holds one count that callers can only read.
 */
package net.melsavo.company.modules.friend;

/**
 * The number of buddy requests in a state (e.g. waiting for an answer).
 */
public class BuddyRequestCount {

    private int count;

    public int getCount() {
        return count;
    }
}
