package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a JSON asset into an AssetResource; a missing or unreadable asset gives an empty one.
 */
public class AssetResourceLoader {

    public static AssetResource load(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // read returns -1 at the end; with a non-empty buffer it never returns 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decoded only after the whole file is read, so UTF-8 characters split across buffers
            // stay intact.
            return JSON.parseObject(out.toString("UTF-8"), AssetResource.class);
        } catch (Exception e) {
            // Any failure, including bad JSON, gives an AssetResource with a null ssid.
            return new AssetResource();
        }
    }
}
