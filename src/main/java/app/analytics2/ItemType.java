/*
 * Holds one settable int type. It starts at zero, not DEFAULT_TYPE, until setType is called.
 */
package app.analytics2;

public class ItemType {
    public static final int DEFAULT_TYPE = 803;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
