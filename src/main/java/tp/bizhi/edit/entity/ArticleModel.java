package tp.bizhi.edit.entity;

import java.io.Serializable;

/** An article that ArticleDetailActivity downloads and shows. */
public class ArticleModel implements Serializable {
    public String url;

    public ArticleModel(String url) {
        this.url = url;
    }
}
