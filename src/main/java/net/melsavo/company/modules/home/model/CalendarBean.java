/*
 * Serializable holder for one calendar entry: a Date, an isCurrentDay flag, a monthType and a
 * boolean tag, each read and written through plain accessors that perform no checks.
 */
package net.melsavo.company.modules.home.model;

import java.io.Serializable;
import java.util.Date;

public class CalendarBean implements Serializable {
    private Date date;
    private boolean isCurrentDay;
    /**
     * monthType is meant to hold one of the constants below and starts at MONTH_TYPE_CURRENT;
     * setMonthType accepts any int without checking it.
     */
    private int monthType = 0;
    private boolean tag;


    public static final int MONTH_TYPE_PREV = -1;
    public static final int MONTH_TYPE_CURRENT = 0;
    public static final int MONTH_TYPE_NEXT = 1;

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isCurrentDay() {
        return this.isCurrentDay;
    }

    public void setCurrentDay(boolean isCurrentDay) {
        this.isCurrentDay = isCurrentDay;
    }

    public int getMonthType() {
        return this.monthType;
    }

    public void setMonthType(int monthType) {
        this.monthType = monthType;
    }

    public boolean getTag() {
        return this.tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}
