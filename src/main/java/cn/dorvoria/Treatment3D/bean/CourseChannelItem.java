/*
 * Maps a row of the course_channel table with the same layout as ChannelItem: a private key id, a
 * name and a list_id.
 */
package cn.dorvoria.Treatment3D.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "course_channel")
public class CourseChannelItem {

    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "name")
    public String name;

    @Column(name = "list_id")
    public String list_id;

    public CourseChannelItem() {
    }

    /**
     * The id argument fills list_id, and the key column is left unset.
     */
    public CourseChannelItem(String name, String id) {
        this.name = name;
        this.list_id = id;
    }

}
