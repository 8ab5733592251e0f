/*
 * Maps rows of a table through xUtils annotations on public fields.
 */
package cn.dorvoria.Treatment3D.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "medsearch_history")

public class MedSearchHistory {
    /**
     * Marked as the table's id column; it reads 0 on a new object.
     */
    @Column(name = "id", isId = true)
    public int id;
    @Column(name = "title")
    public String title;
    /**
     * type is an int column that is 0 unless assigned.
     */
    @Column(name = "type")
    public int type;
}
