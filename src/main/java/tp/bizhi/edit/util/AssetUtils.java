package tp.bizhi.edit.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tp.bizhi.edit.App;
import tp.bizhi.edit.R;

public class AssetUtils {

    /** The text of an asset file, or "" when it is missing or unreadable. */
    public static String readAssetText(String name) {
        try (InputStream in = App.getContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }

    public static String readAsset(String name) {
        return readAssetText(name);
    }

    /** Home tiles in navigate()'s order: filter, jigsaw, graffiti, crop, compress, gif. */
    public static List<Integer> getFunctions() {
        return Arrays.asList(R.mipmap.fun_filter, R.mipmap.fun_jigsaw, R.mipmap.fun_graffiti,
                R.mipmap.fun_crop, R.mipmap.fun_compress, R.mipmap.fun_gif);
    }

    /** The same tiles in a list that MoreActivity can add to. */
    public static List<Integer> getIconList() {
        return new ArrayList<>(getFunctions());
    }
}
