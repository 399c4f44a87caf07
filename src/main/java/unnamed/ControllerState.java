/*
 * Named connection states of a controller: 0 is idle and 2 is connected.
 */
package unnamed;

public class ControllerState {
    public static final int IDLE = 0;
    public static final int CONNECTED = 2;
}
