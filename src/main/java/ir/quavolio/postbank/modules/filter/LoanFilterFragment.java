/*
 * Shows a bottom-sheet form that filters loans by an optional start date, end date and loan
 * number, and posts the result on the default EventBus as a LoanFilterEvent. newInstance stores
 * the current filter as arguments. onViewCreated binds the views, restores them from those
 * arguments, wires the click handlers and loads loan-code suggestions. Each date view holds either
 * the placeholder text or a picked date, and the filter handler turns the placeholder into null.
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
import ir.quavolio.postbank.adapter.AutoCompleteAdapter;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.helpers.DateUtils;
import ir.quavolio.postbank.models.AutoCompeteItem;

import java.util.List;

public class LoanFilterFragment extends BottomSheetDialogFragment {

    /**
     * These views stay null until bindViews runs from onViewCreated, and every handler depends on
     * them being set.
     */
    TextView startDateView;

    TextView endDateView;

    TextView filterButton;

    ImageView closeImage;

    TextView deleteFilterView;

    AutoCompleteTextView loanNoInput;

    /**
     * Opens the Persian picker on today's date. startDateSetListener is looked up when the click
     * happens, so it can be declared later in the class.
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
     * Refuses to filter while both dates show the placeholder: it shows a toast, posts nothing and
     * keeps the sheet open.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String startDate;
            String endDate;

            if (startDateView.getText().equals(getString(R.string.lable_select_date)) && endDateView.getText().equals(getString(R.string.lable_select_date))) {
                Toast.makeText(getContext(), getString(R.string.error_select_start_or_end_date), Toast.LENGTH_LONG).show();
            } else {
                // Only a date still showing the placeholder becomes null. The loan number is sent
                // exactly as typed, so an empty field arrives as an empty string.
                startDate = startDateView.getText().equals(getString(R.string.lable_select_date)) ? null : startDateView.getText().toString();
                endDate = endDateView.getText().equals(getString(R.string.lable_select_date)) ? null : endDateView.getText().toString();
                EventBus.getDefault().post(new LoanFilterEvent(loanNoInput.getText().toString(), startDate, endDate));
                dismiss();
            }

        }
    };

    /**
     * Sets both dates to today's Persian date from DateUtils and clears the loan number, then
     * posts those values and closes.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            startDateView.setText(DateUtils.getCurrentPersianDate());
            endDateView.setText(DateUtils.getCurrentPersianDate());
            loanNoInput.setText("");
            // Built after the reset, so the event holds today's dates and an empty loan number.
            EventBus.getDefault().post(new LoanFilterEvent(loanNoInput.getText().toString(), startDateView.getText().toString(), endDateView.getText().toString()));
            dismiss();

        }
    };

    /**
     * Any argument may be null, and the view then keeps its layout text. The keys, including
     * "endtDate", must match the ones onViewCreated reads.
     */
    public static LoanFilterFragment newInstance(String startDate, String endDate, String loanNumber) {
        LoanFilterFragment loanFilterFragment = new LoanFilterFragment();

        Bundle args = new Bundle();
        args.putString("startDate", startDate);
        args.putString("endtDate", endDate);
        args.putString("loanNumber", loanNumber);
        loanFilterFragment.setArguments(args);
        return loanFilterFragment;
    }

    private DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // Adds one to monthOfYear before printing. For example, 1398, 11 and 29 give
            // "1398-12-29".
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
        return inflater.inflate(R.layout.dilaog_filter_loan, null);
    }

    private void bindViews(View rootView) {
        startDateView = (TextView) rootView.findViewById(R.id.txtSelectStartDate);
        endDateView = (TextView) rootView.findViewById(R.id.txtSelectEndDate);
        filterButton = (TextView) rootView.findViewById(R.id.txtFilter);
        closeImage = (ImageView) rootView.findViewById(R.id.img_close);
        deleteFilterView = (TextView) rootView.findViewById(R.id.txtDeleteFilter);
        loanNoInput = (AutoCompleteTextView) rootView.findViewById(R.id.edt_loan_no);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before the argument and listener steps below, which all use the
        // fields.
        bindViews(view);

        // getArguments() must be non-null, which holds when the sheet is made through newInstance.
        if (getArguments().getString("startDate") != null)
            startDateView.setText(getArguments().getString("startDate"));
        if (getArguments().getString("endtDate") != null)
            endDateView.setText(getArguments().getString("endtDate"));

        startDateView.setOnClickListener(startDateClickListener);
        endDateView.setOnClickListener(endDateClickListener);
        filterButton.setOnClickListener(filterClickListener);
        closeImage.setOnClickListener(closeClickListener);
        deleteFilterView.setOnClickListener(clearClickListener);

        // The clear action is shown only when a start or end date was passed. A loan number alone
        // leaves it hidden.
        if (getArguments().getString("startDate") != null || getArguments().getString("endtDate") != null)
            deleteFilterView.setVisibility(View.VISIBLE);
        else deleteFilterView.setVisibility(View.GONE);

        if (getArguments().getString("loanNumber") != null)
            loanNoInput.setText(getArguments().getString("loanNumber"));

        loanNoInput.setThreshold(0);
        // Suggestions come from stored items of type TYPE_LOAN_CODE. The list is cast to a raw
        // List for the adapter, and onError leaves the field without suggestions.
        PostbankApplication.getInstance().createDataService().loadByType(AutoCompeteItem.TYPE_LOAN_CODE, new DataSource.ResultCallback<List<? extends AutoCompeteItem>>() {
            @Override
            public void onSuccess(List<? extends AutoCompeteItem> data) {
                loanNoInput.setAdapter(new AutoCompleteAdapter(getContext(), (List) data));
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    /**
     * Carries one loan filter from this sheet to EventBus subscribers. A null date means that
     * bound was left unselected.
     */
    public static class LoanFilterEvent {

        String startDate;
        String endDate;
        String loanNumber;

        public LoanFilterEvent(String loanNumber, String startDate, String endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            this.loanNumber = loanNumber;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getLoanNumber() {
            return loanNumber;
        }
    }
}
