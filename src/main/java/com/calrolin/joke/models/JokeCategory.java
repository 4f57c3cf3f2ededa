/*
 * Provides a fixed, in-code set of joke categories, each a Chinese name paired with an int flag.
 * No JSON parsing is involved, and the only constructor needs both values.
 */
package com.calrolin.joke.models;

import java.util.ArrayList;
import java.util.List;

public class JokeCategory extends BaseModel {
    String name;
    /**
     * setFlag accepts any int, and nothing here checks that flags stay unique.
     */
    int flag;

    public JokeCategory(String name, int flag) {
        this.name = name;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Builds a new list on every call, so a caller may change it without affecting other callers.
     * The eight entries come in flag order, one for each number from 1001 through 1008.
     */
    public static List<JokeCategory> getCategories() {
        List<JokeCategory> jokeCategories = new ArrayList<JokeCategory>();
        JokeCategory jokeCategory = new JokeCategory("爆笑男女", 1001);
        jokeCategories.add(jokeCategory);
        JokeCategory jokeCategoryCold = new JokeCategory( "冷笑话", 1002);
        jokeCategories.add(jokeCategoryCold);
        JokeCategory jokeCategoryCampus = new JokeCategory( "校园笑话", 1003);
        jokeCategories.add(jokeCategoryCampus);
        JokeCategory jokeCategorySociety = new JokeCategory( "社会笑话", 1004);
        jokeCategories.add(jokeCategorySociety);
        JokeCategory jokeCategoryChild = new JokeCategory( "儿童笑话", 1005);
        jokeCategories.add(jokeCategoryChild);
        JokeCategory jokeCategoryWorkplace = new JokeCategory( "职场笑话", 1006);
        jokeCategories.add(jokeCategoryWorkplace);
        JokeCategory jokeCategoryFamily = new JokeCategory( "家庭笑话", 1007);
        jokeCategories.add(jokeCategoryFamily);
        JokeCategory jokeCategoryGeneral = new JokeCategory( "综合笑话", 1008);
        jokeCategories.add(jokeCategoryGeneral);
        return jokeCategories;
    }
}
