/*
 * Pairs a view and presenter for entering a deposit number: the presenter loads saved entries and
 * runs a lookup, and the view shows suggestions, loading state, errors and the resulting IBAN.
 */
package ir.quavolio.postbank.modules.autocomplete;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.models.AutoCompeteItem;

import java.util.List;

public interface AutoCompleteContract {
    interface AutoCompleteView extends MvpView {
        void showItems(List<AutoCompeteItem> items);

        void showLoading();

        void showError(String errorMessage);

        void showResult(String depositNumber, String ibanNumber);

        void hideLoading();
    }

    interface AutoCompletePresenter extends MvpPresenter<AutoCompleteView> {
        void loadItems();

        void search(String text);
    }
}
