/*
 * A single public string field with no checks; Serializable lets it go into Intent extras.
 */
package cn.dorvoria.Treatment3D.bean;

import java.io.Serializable;

/**
 * One view of an imaging study; passed between screens, so it is Serializable.
 */
public class ViewId implements Serializable {
    public String view_id;
}
