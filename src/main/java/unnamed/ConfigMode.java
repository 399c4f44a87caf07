/*
 * Maps each config mode to a fixed integer code, numbered 1 through 9 in declaration order.
 */
package unnamed;

/**
 * Config mode
 *
 *
 */

public enum ConfigMode {
    EZ(1),
    AP(2),
    ZIGSUB(3),
    QC(4),
    NB(5),
    GPRS(6),
    BT(7),
    WN(8),
    SUB433(9);

    int type;

    ConfigMode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
