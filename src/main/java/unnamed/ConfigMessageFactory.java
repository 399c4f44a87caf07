package unnamed;

import android.os.Message;

/**
 * Handler messages of the config models: a result code and its object.
 */
public class ConfigMessageFactory {

    public static Message create(int what, Object obj) {
        // Taken from the platform's message pool instead of newly allocated.
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }
}
