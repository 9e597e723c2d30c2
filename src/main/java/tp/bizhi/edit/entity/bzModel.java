/*
 * A plain holder of three strings. getlist builds the categories anew on each call; their images
 * come from the app's assets, and their tags name JSON asset files.
 */
package tp.bizhi.edit.entity;

import java.util.Arrays;
import java.util.List;

/** A wallpaper (img, title), or a category whose tags name the JSON asset of its wallpapers. */
public class bzModel {
    private String img;
    private String title;
    private String tags;

    public bzModel(String img, String title, String tags) {
        this.img = img;
        this.title = title;
        this.tags = tags;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getTags() {
        return tags;
    }

    /** The wallpaper categories. */
    public static List<bzModel> getlist() {
        // Arrays.asList gives a fixed-size list, so a caller that must add or remove copies it
        // first, as BzHorizontalAdapter does.
        return Arrays.asList(
                new bzModel("file:///android_asset/bz/fengjing1.png", "风景", "fengjing.json"),
                new bzModel("file:///android_asset/bz/dongman1.png", "动漫", "dongman.json"),
                new bzModel("file:///android_asset/bz/jianyue1.png", "简约", "jianyue.json"),
                new bzModel("file:///android_asset/bz/dongwu1.png", "动物", "dongwu.json"));
    }
}
