/*
 * One row per saved keyword; xUtils maps id and title to the columns named in the annotations.
 */
package cn.dorvoria.Treatment3D.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A smart-search keyword kept by xUtils in the table search_history.
 */
@Table(name = "search_history")
public class SearchHistory {
    /**
     * isId makes id the primary key; it has no accessor here, so only xUtils reads or writes it.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
