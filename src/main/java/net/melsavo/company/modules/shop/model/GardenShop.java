/*
 * Holds one shop as the server sends it, read only through getters.
 */
package net.melsavo.company.modules.shop.model;

import net.melsavo.android.lib.entity.Pojo;

import java.util.List;

/**
 * A garden's shop (the 8号门), with the garden and factory it belongs to.
 */
public class GardenShop extends Pojo {
    private String name;
    private String address;
    /**
     * The opening hours are two separate strings, with no parsing here.
     */
    private String hoursBegin;
    private String hoursEnd;
    private String summary;
    /**
     * No default is set, so a shop that has no images holds null here.
     */
    private List<String> images;
    /**
     * Garden and factory are held only as the base Pojo type, with no fields of their own here.
     */
    private Pojo garden;
    private Pojo factory;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getHoursBegin() {
        return hoursBegin;
    }

    public String getHoursEnd() {
        return hoursEnd;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getImages() {
        return images;
    }

    public Pojo getGarden() {
        return garden;
    }

    public Pojo getFactory() {
        return factory;
    }
}
