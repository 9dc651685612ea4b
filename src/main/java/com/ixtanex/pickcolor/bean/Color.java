/*
 * One row of the colour list. Separate constructors build a full colour record, a colour without
 * id or type, a banner row with picture paths, and a kind title row. Fields a constructor does not
 * set keep their Java defaults (0 or null).
 */
package com.ixtanex.pickcolor.bean;

import java.util.List;

/**
 * 颜色列表的一项。type 决定行的样式：0 轮播图，1 类别标题，2 颜色格子。
 */
public class Color {

    private int id;
    private int type;
    private int rInt;
    private int gInt;
    private int bInt;
    private String hexValue;
    private String describe;
    private String kind;
    /**
     * Set only by the banner constructor and null for the other rows.
     */
    private List<String> picPath;

    /**
     * Full record, as read back with its database id and a describe text.
     */
    public Color(int id, int type, int rInt, int gInt, int bInt, String hexValue, String describe) {
        this.id = id;
        this.type = type;
        this.rInt = rInt;
        this.gInt = gInt;
        this.bInt = bInt;
        this.hexValue = hexValue;
        this.describe = describe;
    }

    /**
     * Leaves id and type at 0 and describe at null; only the channels, hex text and kind are
     * filled.
     */
    public Color(int rInt, int gInt, int bInt, String hexValue, String kind) {
        this.rInt = rInt;
        this.gInt = gInt;
        this.bInt = bInt;
        this.hexValue = hexValue;
        this.kind = kind;
    }

    /**
     * Banner row: only type and the picture paths are set, and the colour fields stay 0 or null.
     */
    public Color(int type, List<String> picPath) {
        this.type = type;
        this.picPath = picPath;
    }

    /**
     * Title row for one kind: only type and the kind name are set.
     */
    public Color(int type, String kind) {
        this.type = type;
        this.kind = kind;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getrInt() {
        return rInt;
    }

    public void setrInt(int rInt) {
        this.rInt = rInt;
    }

    public int getgInt() {
        return gInt;
    }

    public void setgInt(int gInt) {
        this.gInt = gInt;
    }

    public int getbInt() {
        return bInt;
    }

    public void setbInt(int bInt) {
        this.bInt = bInt;
    }

    public String getHexValue() {
        return hexValue;
    }

    public void setHexValue(String hexValue) {
        this.hexValue = hexValue;
    }

    public String getDescribe() {
        return describe;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public List<String> getPicPath() {
        return picPath;
    }
}
