/*
 * Reply of getLastInfo; gender is an int code of the kind settleOrder and createOrder take, and
 * name and mobile are plain strings.
 */
package net.melsavo.company.modules.haircut.model;

import java.io.Serializable;

/**
 * The contact of the member's last booking, used to prefill the next one.
 */
public class LastInfo implements Serializable {
    private String name;
    private int gender;
    private String mobile;

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }
}
