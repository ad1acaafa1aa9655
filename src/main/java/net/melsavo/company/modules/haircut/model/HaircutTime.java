/*
 * One slot from getHaircutTimes. time_code is the value passed as timeCode when an order is
 * settled or created. begin_time and end_time are joined for display, and is_full disables the
 * slot's status.
 */
package net.melsavo.company.modules.haircut.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * 预约时间段
 */
public class HaircutTime extends Pojo {
    private String time_code;
    private String begin_time;
    private String end_time;
    private String expected_time;
    private boolean is_full;

    public String getTime_code() {
        return time_code;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getExpected_time() {
        return expected_time;
    }

    public boolean is_full() {
        return is_full;
    }
}
