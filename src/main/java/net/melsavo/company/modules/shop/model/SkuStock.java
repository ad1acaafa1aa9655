/*
 * Holds one SKU's id, stock count and list of part values. The defaults are an empty id, zero
 * stock and an empty list, so the getters return values even before any setter runs. toString
 * joins the fields into one line of text.
 */
package net.melsavo.company.modules.shop.model;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.entity.Pojo;

public class SkuStock extends Pojo {

    private String skuId = "";

    private int stock;

    private List<String> skuPartVals = new ArrayList<String>();

    public SkuStock() {
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public List<String> getSkuPartVals() {
        return skuPartVals;
    }

    public void setSkuPartVals(List<String> skuPartVals) {
        this.skuPartVals = skuPartVals;
    }

    @Override
    public String toString() {
        StringBuffer buffer  = new StringBuffer();
        buffer.append("skuId = " + getSkuId());
        buffer.append(",stock = " + getStock());
        buffer.append(", skuValues = ");
        // Part values are appended with no separator, so the values a and b print as ab.
        for (String skuVal: getSkuPartVals()){
            buffer.append(skuVal);
        }
        return buffer.toString();
    }
}
