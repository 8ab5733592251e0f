/*
 * A single callback receiving the link's address as a string.
 */
package cn.dorvoria.Treatment3D.callback;

/** A tap on a link inside a text. */
public interface OnUrlClickListener {
    void onUrlClick(String url);
}
