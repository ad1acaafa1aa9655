/*
 * An immutable pair that locates a row in a sectioned list: the section, and the index inside that
 * section rather than the flat position in the list.
 */
package net.melsavo.company.bases;

/** A row of a sectioned list: its section, and its index within that section. */
public class AdapterItem {
    private final int section;
    private final int position;

    public AdapterItem(int section, int position) {
        this.section = section;
        this.position = position;
    }

    public int getSection() {
        return section;
    }

    public int getPosition() {
        return position;
    }
}
