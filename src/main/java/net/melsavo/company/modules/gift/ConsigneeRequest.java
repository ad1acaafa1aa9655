/*
 * Carries a consignee in request form through setters only. Beside the address fields of Consignee
 * it adds an int id, a ready-made full address text and a status string, and it implements
 * Serializable so OrderNew can hold it as a serializable field.
 */
package net.melsavo.company.modules.gift;

import java.io.Serializable;

/**
 * A consignee as an order request carries it.
 */
public class ConsigneeRequest implements Serializable {
    private int id;
    private String name;
    private String zipCode;
    private String phone;
    private String detail;
    /**
     * fullAddress is set on its own; nothing here builds it from detail and the area ids.
     */
    private String fullAddress;
    private int provinceId;
    private int cityId;
    private int regionId;
    private String status;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
