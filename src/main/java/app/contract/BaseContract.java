/*
 * Marker type with no members, which ContactPresenter implements.
 */
package app.contract;

public interface BaseContract {
}
