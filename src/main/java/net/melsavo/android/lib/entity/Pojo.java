/*
 * Gives model beans identity by the server id, so two instances loaded separately compare equal
 * when their ids match.
 */
package net.melsavo.android.lib.entity;

import java.io.Serializable;

/** Base of the JSON model beans: the server's id, and equality by it. */
public class Pojo implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Without an id, only the same instance is equal; objects of different classes are never
        // equal, even with the same id.
        if (id == null || o == null || getClass() != o.getClass()) return false;
        return id.equals(((Pojo) o).id);
    }

    @Override
    public int hashCode() {
        // Falls back to identity so that objects without an id hash consistently with equals,
        // which matches them only to themselves.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }
}
