/*
 * Maps numeric configuration error codes to short English messages. Any code not listed comes back
 * as "code " followed by the number, so 999 gives "code 999".
 */
package unnamed;

public class ErrorMessages {
    public static String getMessage(int code) {
        switch (code) {
            case 107: return "bind refused by device";
            case 110: return "auth key request failed";
            case 111: return "config timeout";
            case 113: return "config canceled";
            case 200: return "connect failed";
            case 201: return "characteristic not found";
            case 203: return "notify failed";
            case 400: return "ssid or token missing";
            case 402: return "wifi info refused";
            case 406: return "device config failed";
            case 408: return "ble connect failed";
            default: return "code " + code;
        }
    }
}
