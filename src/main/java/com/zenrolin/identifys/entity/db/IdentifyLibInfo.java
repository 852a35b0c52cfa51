/*
 * Each instance is a LitePal table row: LitePalSupport supplies save and query, and each field
 * maps to a column.
 */
package com.zenrolin.identifys.entity.db;

import org.litepal.crud.LitePalSupport;

/**
 * 识别库记录: one saved result, with its image, type, time and text.
 */
public class IdentifyLibInfo extends LitePalSupport {

    /**
     * There is no setter because LitePal fills the id when the row is saved or loaded.
     */
    private long id;
    private String imgPath;
    /**
     * The field is boxed, so a record may hold no type; it holds an IdentifyType value.
     */
    private Integer type;
    private String createTime;
    private String words;

    public long getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
