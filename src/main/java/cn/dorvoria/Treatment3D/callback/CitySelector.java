/*
 * One callback that takes the city name to show and returns nothing.
 */
package cn.dorvoria.Treatment3D.callback;

/** Shows the city the meetings are listed for. */
public interface CitySelector {
    void setCityName(String city);
}
