package app.util2;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetUtils {

    /**
     * Returns null if listing throws. The exception is not logged.
     */
    public static String[] listAssets(Context ctx, String path) {
        try {
            return ctx.getAssets().list(path);
        } catch (Exception ex) {
            //ignore
        }

        return null;
    }

    public static String readAsset(@NonNull Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // Lines are joined without their breaks, so "a\nb" reads as "ab". Bytes are decoded
            // with the platform default charset.
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset or a read error gives an empty string, not null.
            return "";
        }
        return stringBuilder.toString();
    }

    /**
     * Checks only the direct entries under path, by exact name. Returns false on null ctx, on a
     * null listing and on any exception.
     */
    public static boolean assetExists(Context ctx, String path, String name) {
        if (ctx == null) {
            return false;
        }
        try {
            String[] assets = ctx.getAssets().list(path);
            if (assets == null) return false;
            for (String asset : assets) {
                if (asset.equals(name)) {
                    return true;
                }
            }
        } catch (Exception ie) {
            // ignore
            return false;
        }
        return false;
    }
}
