/*
 * Models a recipe while it is created, edited or kept as a draft, and is Serializable so it can
 * travel between screens. The editor adds and removes blank ingredient and step rows, checks the
 * ingredients with validIngredientsList, and collects local step images with getStepFiles so they
 * can be uploaded. Once uploaded, the image urls are stored in albums and the step image fields,
 * and toMap builds the form for the server. The list getters create an empty list whenever the
 * field is null, so callers never get null back.
 */
package com.dalrafen.daogrskitchen.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 菜谱（新建、编辑、草稿）。file 是封面的本地图片，上传后得到 albums。
 */
public class CookbookBean implements Serializable {

    /**
     * Defaults to empty so isNew is true until a server id is set.
     */
    private String id = "";
    /**
     * Local path of the cover picture; toMap never sends it, only the uploaded albums url.
     */
    private String file = "";
    private String albums = "";
    private String albums_thumbnail = "";
    private String title = "";
    private String content = "";
    /**
     * Both lists start empty, but the setters and deserialization may leave them null, which is
     * why all access goes through the lazy getters.
     */
    private List<IngredientBean> ingredients = new ArrayList<>();
    private List<StepBean> steps = new ArrayList<>();

    /**
     * TextUtils.isEmpty treats both null and "" as new, so setId(null) also marks the recipe as
     * unsaved.
     */
    public boolean isNew() {
        return TextUtils.isEmpty(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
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

    /**
     * Delegates so that bean-style access also gets a non-null list that is the stored list
     * itself, not a copy.
     */
    public List<IngredientBean> getIngredients() {
        return getIngredientsList();
    }

    /**
     * Replaces a null field with a new list and keeps it, so later adds go into the recipe.
     */
    public List<IngredientBean> getIngredientsList() {
        if (ingredients == null) ingredients = new ArrayList<>();
        return ingredients;
    }

    /**
     * Accepts null; the next get call swaps it for an empty list.
     */
    public void setIngredients(List<IngredientBean> ingredients) {
        this.ingredients = ingredients;
    }

    public List<StepBean> getSteps() {
        return getStepsList();
    }

    public List<StepBean> getStepsList() {
        if (steps == null) steps = new ArrayList<>();
        return steps;
    }

    public void setSteps(List<StepBean> steps) {
        this.steps = steps;
    }

    /**
     * Appends a row whose name and amount are null, so validIngredientsList returns false until
     * the row is filled in.
     */
    public void addIngredientBean() {
        getIngredientsList().add(new IngredientBean());
    }

    /**
     * IngredientBean does not override equals, so remove matches by identity and needs the same
     * instance the list holds.
     */
    public void delIngredientBean(IngredientBean bean) {
        getIngredientsList().remove(bean);
    }

    public void addStepBean() {
        getStepsList().add(new StepBean());
    }

    /**
     * Same identity match as for ingredients; a copy of a step will not be removed.
     */
    public void delStepBean(StepBean bean) {
        getStepsList().remove(bean);
    }

    /**
     * 每组食材的名称和用量都已填写
     */
    public boolean validIngredientsList() {
        // An empty list passes, so a recipe with no ingredients counts as valid.
        for (IngredientBean ingredient : getIngredientsList()) {
            if (TextUtils.isEmpty(ingredient.getName()) || TextUtils.isEmpty(ingredient.getAmount())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 还未上传的步骤图片（本地路径）
     */
    public List<String> getStepFiles() {
        // Keeps step order but skips steps without a file. For example, with three steps where
        // only the first and third have files, the result has two entries, so its indexes no
        // longer match step indexes.
        List<String> files = new ArrayList<>();
        for (StepBean step : getStepsList()) {
            if (!TextUtils.isEmpty(step.getFile())) files.add(step.getFile());
        }
        return files;
    }

    /**
     * 提交给云端的菜谱字段；食材和步骤是 JSON 数组
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        // For a new recipe this sends an empty cookbook_id.
        result.put("cookbook_id", id);
        result.put("title", title);
        result.put("content", content);
        result.put("albums", albums);
        result.put("albums_thumbnail", albums_thumbnail);
        Gson gson = new Gson();
        // Sent as a JSON string, not as a nested object; by default Gson leaves out null name or
        // amount fields.
        result.put("ingredients", gson.toJson(getIngredientsList()));
        // Copies only image and desc so each step's local file path is never sent; the null file
        // field is dropped by Gson.
        List<StepBean> sent = new ArrayList<>();
        for (StepBean step : getStepsList()) {
            StepBean copy = new StepBean();
            copy.setImage(step.getImage());
            copy.setDesc(step.getDesc());
            sent.add(copy);
        }
        result.put("steps", gson.toJson(sent));
        return result;
    }

    @Override
    public String toString() {
        // The ingredient and step lists are not printed.
        return "CookbookBean{" +
                "id='" + id + '\'' +
                ", file='" + file + '\'' +
                ", albums='" + albums + '\'' +
                ", albums_thumbnail='" + albums_thumbnail + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * One ingredient row; both fields start null until the user fills them in.
     */
    public static class IngredientBean implements Serializable {
        private String name;
        private String amount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    /**
     * One step: file is a local picture not yet uploaded, image is the uploaded url, desc is the
     * step text.
     */
    public static class StepBean implements Serializable {
        private String file;
        private String image;
        private String desc;

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
