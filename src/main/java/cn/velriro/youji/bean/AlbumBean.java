package cn.velriro.youji.bean;

/**
 * An album as the main page and a theme's page list it: id, name, photo count as text, cover url.
 */
public class AlbumBean {
    private String id;
    private String name;
    private String num;
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
