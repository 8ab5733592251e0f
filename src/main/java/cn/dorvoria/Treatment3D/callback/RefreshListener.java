/*
 * One callback with no arguments or result; what it reloads is up to the implementer.
 */
package cn.dorvoria.Treatment3D.callback;

public interface RefreshListener {
    void onRefresh();
}
