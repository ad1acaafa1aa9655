/*
 * A Realm-stored record that pairs a string primary key with an integer count. The public getters
 * and setters go through the realmGet$/realmSet$ accessor methods, which lets a Realm proxy serve
 * the values.
 */
package net.melsavo.company.modules.shop.model;

import io.realm.RealmObject;
import io.realm.WaterProductRealmRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class WaterProductRealm extends RealmObject implements WaterProductRealmRealmProxyInterface  {

    /**
     * As the primary key, each id can belong to only one object of this class in the Realm.
     */
    @PrimaryKey
    private String id;

    private int num;

    public WaterProductRealm() {
    }


    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public int getNum() {
        return realmGet$num();
    }

    public void setNum(int num) {
        realmSet$num(num);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$num() {
        return num;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$num(int num) {
        this.num = num;
    }
}
