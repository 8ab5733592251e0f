/*
 * Maps a row of the channel table through xUtils annotations, with a private key id, a name and a
 * list_id.
 */
package cn.dorvoria.Treatment3D.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "channel")
public class ChannelItem {

    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "name")
    public String name;   //标题

    @Column(name = "list_id")
    public String list_id;

    public ChannelItem() {
    }

    /**
     * The second argument becomes list_id, not the private primary-key id, which this class never
     * sets.
     */
    public ChannelItem(String name, String id) {
        this.name = name;
        this.list_id = id;
    }

}
