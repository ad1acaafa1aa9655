/*
 * Holds one delivery address as plain fields with getters and setters: contact name, phone, zip
 * code, free-text detail and the numeric province, city and region ids. ConsigneeService lists and
 * saves these, AddressListActivity and ConsigneeView display them, and an Order carries one.
 */
package net.melsavo.company.modules.gift;

import net.melsavo.android.lib.entity.Pojo;

/**
 * 收货人: a delivery address of the member.
 */
public class Consignee extends Pojo {
    private String name;
    private String zipCode;
    private String phone;
    private String detail;
    /**
     * The area ids are 0 when never set. ConsigneeService.saveAddress sends only name, phone and
     * detail, so these ids and zipCode do not reach the save request.
     */
    private int provinceId;
    private int cityId;
    private int regionId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}
