/*
 * Wraps a recipe fetched by id as a status code plus one nested Data object. Data holds the
 * recipe's id, title, text, cover image fields, creation date, steps and ingredients. It reuses
 * the step and ingredient types from CookbookBean, so a fetched recipe can be copied straight into
 * the recipe editor's model. Every field has a setter, so the JSON parser can fill it by property
 * and callers can adjust it afterwards.
 */
package com.dalrafen.daogrskitchen.bean.CookBookIdback;

import com.dalrafen.daogrskitchen.bean.CookbookBean;

import java.util.Date;
import java.util.List;

/**
 * 按 id 取到的菜谱（getCookbookById 的应答，fastjson 解析）
 */
public class CookBookIdBack {

    private int code;
    /**
     * Null when the reply has no data object, so check code and null before reading it.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Body of the reply. Each field maps to a JSON key of the same name, which is why the names
     * use underscores.
     */
    public static class Data {
        private int cookbook_id;
        private String title;
        private String content;
        private String albums;
        private String albums_thumbnail;
        /**
         * Parsed into a Date by the JSON library, so the server's date format must be one the
         * parser accepts.
         */
        private Date create_date;
        /**
         * The server sends no local file path, so each StepBean's file stays null and only image
         * and desc are filled.
         */
        private List<CookbookBean.StepBean> steps;
        /**
         * Either list may be null if the key is missing; CookbookBean's getters replace null
         * lists, but this class does not.
         */
        private List<CookbookBean.IngredientBean> ingredients;

        public int getCookbook_id() {
            return cookbook_id;
        }

        public void setCookbook_id(int cookbook_id) {
            this.cookbook_id = cookbook_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAlbums() {
            return albums;
        }

        public void setAlbums(String albums) {
            this.albums = albums;
        }

        public String getAlbums_thumbnail() {
            return albums_thumbnail;
        }

        public void setAlbums_thumbnail(String albums_thumbnail) {
            this.albums_thumbnail = albums_thumbnail;
        }

        public Date getCreate_date() {
            return create_date;
        }

        public void setCreate_date(Date create_date) {
            this.create_date = create_date;
        }

        public List<CookbookBean.StepBean> getSteps() {
            return steps;
        }

        public void setSteps(List<CookbookBean.StepBean> steps) {
            this.steps = steps;
        }

        public List<CookbookBean.IngredientBean> getIngredients() {
            return ingredients;
        }

        public void setIngredients(List<CookbookBean.IngredientBean> ingredients) {
            this.ingredients = ingredients;
        }
    }
}
