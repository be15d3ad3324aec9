/*
 * Reply listing recipes that can be linked: a status code and Recipe items that each have a title
 * and an image url.
 */
package com.dalrafen.daogrskitchen.bean;

import java.util.List;

/**
 * 可关联的菜谱列表（requestRecipes 的应答）
 */
public class RecipeResponse {

    private int code;
    private List<Recipe> data;

    public int getCode() {
        return code;
    }

    public List<Recipe> getData() {
        return data;
    }

    /**
     * Filled only by a parser; both fields stay null when the keys are missing.
     */
    public static class Recipe {
        private String title;
        private String img_url;

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
