/*
 * Fixed ints for tasks that several screens start through startAsyncTask. They sit in the 1000s,
 * and each must stay unique.
 */
package net.melsavo.company.bases;

/** Task flags shared by several screens. They stay clear of the screens' own small flags and of the bases' list flag. */
public final class TaskFlags {
    public static final int BUDDY_REQUEST_COUNT = 1001;
    public static final int DELETE_BUDDY = 1002;
    public static final int FOLLOW_MEMBER = 1003;
    public static final int UNFOLLOW_MEMBER = 1004;
    public static final int GET_HOBBY_TAGS = 1005;
    public static final int GROUP_INFO = 1006;
    public static final int GROUP_MEMBERS = 1007;
    public static final int LOAD_COUPONS = 1008;
    public static final int RECEIVE_COUPON = 1009;

    /**
     * No instances; only the constants are used.
     */
    private TaskFlags() {
    }
}
