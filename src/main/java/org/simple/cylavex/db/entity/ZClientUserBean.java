/*
 * Maps the z_clientuser table of client users, each with a name, sign code, last time and the
 * articles that point back to it.
 */
package org.simple.cylavex.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Date;

@DatabaseTable(tableName = "z_clientuser")
public class ZClientUserBean {

    /**
     * Assigned by the database on insert; this is the value Article rows store in client_user_id.
     */
    @DatabaseField(generatedId = true)
    private int clientUser_id;

    /**
     * Not a column: filled from tb_article rows whose foreign user is this one, and loaded as soon
     * as the user is read because eager is true.
     */
    @ForeignCollectionField(eager = true)
    private Collection<Article> articles;

    @DatabaseField(columnName = "user_name")
    private String userName;

    @DatabaseField(columnName = "sign_code")
    private String signCode;

    @DatabaseField(columnName = "last_time")
    private Date lastTime;




    public int getClientUser_id() {
        return clientUser_id;
    }

    public void setClientUser_id(int clientUser_id) {
        this.clientUser_id = clientUser_id;
    }

    public Collection<Article> getArticles() {
        return articles;
    }

    public void setArticles(Collection<Article> articles) {
        this.articles = articles;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSignCode() {
        return signCode;
    }

    public void setSignCode(String signCode) {
        this.signCode = signCode;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }
}
