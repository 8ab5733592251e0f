/*
 * A single callback carrying the favourite state as a string, not a boolean.
 */
package cn.dorvoria.Treatment3D.callback;

/** The favourite state of the item shown: "0" when it is not a favourite. */
public interface CollectCallback {
    void onCollectState(String state);
}
