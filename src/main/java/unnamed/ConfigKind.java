package unnamed;

/**
 * Config mode kind 1. single(ez,ap,qr) 2. gw 3. gw child
 *
 *
 */

public enum ConfigKind {
    /**
     * Codes start at 0, unlike ConfigMode, so the two sets must not be mixed.
     */
    EZ(0),
    AP(1),
    QC(2),
    GW(3),
    GW_CHILD(4),
    WN(5);

    int type;

    ConfigKind(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
