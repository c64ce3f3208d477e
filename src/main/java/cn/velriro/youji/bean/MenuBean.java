package cn.velriro.youji.bean;

/**
 * An entry of the album menu: a drawable id and a text.
 */
public class MenuBean {
    private int img;
    private String name;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
