/*
 * Maps the tb_article table: an auto-numbered row with a title and an optional link to the client
 * user who owns it.
 */
package org.simple.cylavex.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_article")
public class Article {

    @DatabaseField(generatedId = true)
    private int art_id;

    @DatabaseField
    private String title;

    /**
     * Stored as the user's id in client_user_id. Saving an article whose user has no id yet
     * inserts the user first, and reading an article refreshes the user's fields.
     */
    @DatabaseField(foreign = true,canBeNull = true,columnName = "client_user_id",foreignAutoCreate = true,unique = false,foreignAutoRefresh = true)
    private ZClientUserBean userBean;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ZClientUserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(ZClientUserBean userBean) {
        this.userBean = userBean;
    }

    public int getArt_id() {
        return art_id;
    }

    public void setArt_id(int art_id) {
        this.art_id = art_id;
    }
}
