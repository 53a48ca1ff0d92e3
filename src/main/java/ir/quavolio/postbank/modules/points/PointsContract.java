/*
 * Pairs a view that can show loading, an error or the point list with a presenter whose loadPoints
 * call fills that view, attached through Mosby.
 */
package ir.quavolio.postbank.modules.points;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.modules.points.data.PointItem;

import java.util.List;

public class PointsContract {

    public interface PointsView extends MvpView {

        void showLoading();

        void showError(String message);

        void showPoints(List<PointItem> points);

        void hideLoading();
    }


    public interface PointsPresenter extends MvpPresenter<PointsView> {

        void loadPoints();

    }
}
