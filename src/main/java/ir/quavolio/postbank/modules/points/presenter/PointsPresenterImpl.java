/*
 * Loads the signed-in user's points and pushes them to the attached view. loadPoints checks that a
 * view is attached and that the network is available, shows loading, then sends the username,
 * token and device ID read from PreferenceStore together with the app key. The shared callback
 * field receives the reply. A present body goes to showPoints. A missing body or a failure goes
 * through DialogHelper with a ShowErrorCallback, whose onError reaches the view only if it is
 * still attached.
 */
package ir.quavolio.postbank.modules.points.presenter;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.points.PointsContract;
import ir.quavolio.postbank.modules.points.data.PointItem;
import ir.quavolio.postbank.modules.points.data.PointsService;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointsPresenterImpl extends MvpBasePresenter<PointsContract.PointsView> implements PointsContract.PointsPresenter {


    Activity activity;
    PointsService service;

    public PointsPresenterImpl(Activity activity, PointsService service) {
        this.activity = activity;
        this.service = service;
    }

    @Override
    public void loadPoints() {
        // The && short-circuits, so checkInternet, which calls getView, runs only once a view is
        // attached.
        if (isViewAttached() && checkInternet()) {
            getView().showLoading();
            service.fetchPoints(PreferenceStore.getInstance().getString("username"), PreferenceStore.getInstance().getString("jetToken"),
                    PreferenceStore.getInstance().getString("deviceId"), "YOUR_APP_KEY").enqueue(callback);
        }
    }

    /**
     * Reports missing connectivity to the view itself, so the caller only needs the false result
     * to stop.
     */
    private boolean checkInternet() {
        if (!NetworkUtils.isNetworkAvailable()) {
            getView().showError(activity.getString(R.string.error_check_internet_connection));
            return false;
        }

        return true;
    }

    /**
     * One instance serves every request and checks attachment on each reply, because the view may
     * detach while the call is in flight.
     */
    private Callback<List<PointItem>> callback = new Callback<List<PointItem>>() {
        @Override
        public void onResponse(Call<List<PointItem>> call, Response<List<PointItem>> response) {
            if (isViewAttached()) {
                // A null body, such as one from a non-2xx reply, is treated as a server failure.
                if (response != null && response.body() != null) {

                    getView().showPoints(response.body());

                } else {
                    DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response), new ShowErrorCallback(activity));
                }
            }
        }

        @Override
        public void onFailure(Call<List<PointItem>> call, Throwable t) {
            if (isViewAttached()) {
                getView().hideLoading();
                DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response), new ShowErrorCallback(activity));
            }
        }
    };

    /**
     * Routes ErrorHandler's message back to this presenter's view; it is built from the activity
     * and a data service taken from the application.
     */
    public class ShowErrorCallback extends ErrorHandler {

        public ShowErrorCallback(Activity activity) {
            super(activity, PostbankApplication.getInstance().createDataService());
        }

        @Override
        protected void onError(String message) {
            if (isViewAttached())
                getView().showError(message);
        }
    }
}
