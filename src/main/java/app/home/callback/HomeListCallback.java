/*
 * Extends ApiCallback with a method that receives a list of HomeSummary objects.
 */
package app.home.callback;

import app.home.model2.HomeSummary;
import app.server.callback.ApiCallback;

import java.util.List;

public interface HomeListCallback extends ApiCallback {
    void onHomesLoaded(List<HomeSummary> roomList);
}
