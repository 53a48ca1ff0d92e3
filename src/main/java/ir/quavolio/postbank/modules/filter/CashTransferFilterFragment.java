/*
 * Shows a bottom-sheet form that filters cash transfers by an optional start date, end date,
 * source card and destination card, and posts the result on the default EventBus as a
 * CashFilterEvent. newInstance stores the current filter as arguments. onViewCreated binds the
 * views, prefills them from those arguments, wires the click handlers and loads card suggestions.
 * The two date views also hold state: each shows either the placeholder string or a chosen date,
 * and the filter and clear handlers read that text to build the event.
 */
package ir.quavolio.postbank.modules.filter;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import org.greenrobot.eventbus.EventBus;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.helpers.DateUtils;
import ir.quavolio.postbank.input.CardNumberWatcher;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.cardlist.adapter.CreditCardAdapter;

import java.util.List;

public class CashTransferFilterFragment extends BottomSheetDialogFragment {

    /**
     * The view fields are set only in bindViews, so they are null until onViewCreated runs, and
     * every handler below relies on them.
     */
    TextView startDateView;

    TextView endDateView;

    TextView filterButton;

    ImageView closeImage;

    TextView deleteFilterView;

    AutoCompleteTextView initCardInput;

    AutoCompleteTextView destCardInput;

    /**
     * The picker always opens on today's Persian date, not on the date already shown.
     * startDateSetListener is read when the click happens, so it can be declared further down.
     */
    private View.OnClickListener startDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            PersianCalendar now = new PersianCalendar();

            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    startDateSetListener,
                    now.getPersianYear(),
                    now.getPersianMonth(),
                    now.getPersianDay());

            dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");

        }
    };

    private View.OnClickListener endDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            PersianCalendar now = new PersianCalendar();

            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    endDateSetListener,
                    now.getPersianYear(),
                    now.getPersianMonth(),
                    now.getPersianDay());

            dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
        }
    };

    /**
     * Posts the filter and closes the sheet. If both date views still show the placeholder, it
     * shows a toast instead, posts nothing and leaves the sheet open.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String startDate;
            String endDate;

            if (startDateView.getText().equals(getString(R.string.lable_select_date)) && endDateView.getText().equals(getString(R.string.lable_select_date))) {
                Toast.makeText(getContext(), getString(R.string.error_select_start_or_end_date), Toast.LENGTH_LONG).show();
            } else {
                // A date view that still shows the placeholder becomes null. So picking only a
                // start of 1398-02-10 sends startDate "1398-02-10" and endDate null. Empty card
                // fields are sent as empty strings.
                startDate = startDateView.getText().equals(getString(R.string.lable_select_date)) ? null : startDateView.getText().toString();
                endDate = endDateView.getText().equals(getString(R.string.lable_select_date)) ? null : endDateView.getText().toString();
                // card numbers are sent without the dashes added by the input formatter
                EventBus.getDefault().post(new CashFilterEvent(initCardInput.getText().toString().replace("-", ""), destCardInput.getText().toString().replace("-", ""), startDate, endDate));
                dismiss();
            }

        }
    };

    /**
     * Resets the form and posts it at once. Both dates become today's Persian date from DateUtils
     * and both card fields are cleared, so the event carries two dates and two empty strings, not
     * nulls.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            startDateView.setText(DateUtils.getCurrentPersianDate());
            endDateView.setText(DateUtils.getCurrentPersianDate());
            destCardInput.setText("");
            initCardInput.setText("");
            // The event is built after the setText calls, so it reads the reset values.
            EventBus.getDefault().post(new CashFilterEvent(initCardInput.getText().toString().replace("-", ""), destCardInput.getText().toString().replace("-", ""), startDateView.getText().toString(), endDateView.getText().toString()));
            dismiss();

        }
    };

    /**
     * Any argument may be null, and a null leaves the matching view as the layout defines it. The
     * keys must match those read in onViewCreated, including "endtDate" for the end date.
     */
    public static CashTransferFilterFragment newInstance(String startDate, String endDate, String initCard, String destCard) {
        CashTransferFilterFragment cashTransferFilterFragment = new CashTransferFilterFragment();

        Bundle args = new Bundle();
        args.putString("startDate", startDate);
        args.putString("endtDate", endDate);
        args.putString("initCard", initCard);
        args.putString("destCard", destCard);
        cashTransferFilterFragment.setArguments(args);
        return cashTransferFilterFragment;
    }

    /**
     * Writes year-month-day with a two-digit month and day, adding one to monthOfYear. For
     * example, year 1398, monthOfYear 0 and day 5 give "1398-01-05".
     */
    private DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            startDateView.setText(String.format("%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth));
        }
    };

    private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            endDateView.setText(String.format("%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth));
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dilaog_filter_cash_transfer, null);
    }

    /**
     * Must run before anything else in onViewCreated touches the view fields.
     */
    private void bindViews(View rootView) {
        startDateView = (TextView) rootView.findViewById(R.id.txtSelectStartDate);
        endDateView = (TextView) rootView.findViewById(R.id.txtSelectEndDate);
        filterButton = (TextView) rootView.findViewById(R.id.txtFilter);
        closeImage = (ImageView) rootView.findViewById(R.id.img_close);
        deleteFilterView = (TextView) rootView.findViewById(R.id.txtDeleteFilter);
        initCardInput = (AutoCompleteTextView) rootView.findViewById(R.id.edt_init_card_no);
        destCardInput = (AutoCompleteTextView) rootView.findViewById(R.id.edt_dest_card_no);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // getArguments() must be non-null here, which holds when the sheet is made through
        // newInstance.
        if (getArguments().getString("startDate") != null)
            startDateView.setText(getArguments().getString("startDate"));
        if (getArguments().getString("endtDate") != null)
            endDateView.setText(getArguments().getString("endtDate"));

        startDateView.setOnClickListener(startDateClickListener);
        endDateView.setOnClickListener(endDateClickListener);
        filterButton.setOnClickListener(filterClickListener);
        closeImage.setOnClickListener(closeClickListener);
        deleteFilterView.setOnClickListener(clearClickListener);

        // The clear action appears only when a start or end date came in. Card arguments alone
        // leave it hidden.
        if (getArguments().getString("startDate") != null || getArguments().getString("endtDate") != null)
            deleteFilterView.setVisibility(View.VISIBLE);
        else deleteFilterView.setVisibility(View.GONE);

        // The watchers are attached before the card arguments are set, so prefilled numbers pass
        // through them just as typed input does.
        initCardInput.addTextChangedListener(new CardNumberWatcher(initCardInput));
        destCardInput.addTextChangedListener(new CardNumberWatcher(destCardInput));
        if (getArguments().getString("initCard") != null)
            initCardInput.setText(getArguments().getString("initCard"));
        if (getArguments().getString("destCard") != null)
            destCardInput.setText(getArguments().getString("destCard"));

        initCardInput.setThreshold(0);
        // Non-friend cards feed the source field and friend cards feed the destination field. Each
        // adapter is set only in onSuccess, and onError leaves the field without suggestions.
        PostbankApplication.getInstance().createDataService().loadNonFriendCards(new DataSource.ResultCallback<List<CreditCard>>() {
            @Override
            public void onSuccess(List<CreditCard> data) {
                initCardInput.setAdapter(new CreditCardAdapter(getContext(), data));
            }

            @Override
            public void onError(Exception e) {

            }
        });

        destCardInput.setThreshold(0);
        PostbankApplication.getInstance().createDataService().loadFriendCards(new DataSource.ResultCallback<List<CreditCard>>() {
            @Override
            public void onSuccess(List<CreditCard> data) {
                destCardInput.setAdapter(new CreditCardAdapter(getContext(), data));
            }

            @Override
            public void onError(Exception e) {

            }
        });


    }

    /**
     * Posted on EventBus by the filter and clear handlers. A date is null when left unselected,
     * otherwise it is the text from its date view. Card numbers have dashes removed and may be
     * empty.
     */
    public static class CashFilterEvent {

        String startDate;
        String endDate;
        String initCard;
        String destCard;

        /**
         * Cards come first and dates second, unlike the field order, and both handlers pass values
         * in this order.
         */
        public CashFilterEvent(String initCard, String destCard, String startDate, String endDate) {
            this.initCard = initCard;
            this.destCard = destCard;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getInitCard() {
            return initCard;
        }

        public String getDestCard() {
            return destCard;
        }
    }
}
