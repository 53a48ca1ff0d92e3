/*
 * Presents a bottom-sheet dialog for filtering bills by an optional start date, an optional end
 * date, a bill id and a pay id, and publishes the choice on the default EventBus as a
 * BillFilterEvent. newInstance stores the current filter in the fragment arguments, and
 * onViewCreated binds the views, fills them from those arguments and attaches the click listeners.
 * Each date label opens a Persian date picker whose callback writes a "year-mm-dd" string back
 * into that label. The filter button reads the labels again and treats the placeholder text as "no
 * date", then posts the event and dismisses the dialog.
 */
package ir.quavolio.postbank.modules.filter;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.adapter.AutoCompleteAdapter;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.helpers.DateUtils;
import ir.quavolio.postbank.models.AutoCompeteItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BillFilterDialog extends BottomSheetDialogFragment {

    AutoCompleteTextView billIdView;
    EditText payIdView;
    TextView startDateView;
    TextView endDateView;
    TextView filterView;
    ImageView closeView;
    TextView deleteFilterView;
    ScrollView scrollView;

    /**
     * Any argument may be null, and the matching view then keeps its layout text. The end date is
     * stored under the key "endtDate", and onViewCreated must read it back with exactly that
     * spelling.
     */
    public static BillFilterDialog newInstance(String startDate, String endDate, String billId, String payId) {
        BillFilterDialog fragment = new BillFilterDialog();
        Bundle args = new Bundle();
        args.putString("startDate", startDate);
        args.putString("endtDate", endDate);
        args.putString("billId",billId);
        args.putString("payId",payId);
        fragment.setArguments(args);
        return fragment;
    }

    private View.OnClickListener startDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The picker always opens at today's Persian date, not at the date the label currently
            // shows. The chosen date comes back through startDateSetListener.
            com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar now = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    startDateSetListener, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());

                // The picker is shown with the host activity's platform FragmentManager, so
                // getActivity() must be non-null, which means the dialog must still be attached.
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");


        }
    };

    private View.OnClickListener endDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar now = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    endDateSetListener, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());

                // Like the start picker, this opens at today's date, and its result is delivered
                // to endDateSetListener.
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");

        }
    };

    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A date counts as unset while its label still shows the R.string.lable_select_date
            // placeholder. The filter is refused only when both dates are unset, so a range open
            // at one end is allowed.
            if(startDateView.getText().equals(getString(R.string.lable_select_date)) && endDateView.getText().equals(getString(R.string.lable_select_date))) {
                Toast.makeText(getContext(), getString(R.string.error_select_start_or_end_date), Toast.LENGTH_LONG).show();
            } else {
                // An unset bound becomes null in the event. For example, a start of "1398-01-05"
                // with the end still on the placeholder gives startDate "1398-01-05" and endDate
                // null.
                String startDate = startDateView.getText().equals(getString(R.string.lable_select_date)) ? null : startDateView.getText().toString();
                String endDate = endDateView.getText().equals(getString(R.string.lable_select_date)) ? null : endDateView.getText().toString();

                // The ids are sent exactly as typed, so a blank field is sent as an empty string
                // rather than null. The event is posted before dismiss().
                EventBus.getDefault().post(new BillFilterEvent(payIdView.getText().toString(), billIdView.getText().toString(), startDate, endDate));
                dismiss();
            }
        }
    };
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Clearing the filter sets both dates to today's Persian date and empties both id
            // fields. The event posted afterwards therefore describes a today-to-today range with
            // empty ids, not null bounds.
            startDateView.setText(DateUtils.getCurrentPersianDate());
            endDateView.setText(DateUtils.getCurrentPersianDate());
            payIdView.setText("");
            billIdView.setText("");

            EventBus.getDefault().post(new BillFilterEvent(
                    payIdView.getText().toString(),
                    billIdView.getText().toString(),
                    startDateView.getText().toString(),
                    endDateView.getText().toString()));
            dismiss();
        }
    };

    private DatePickerDialog.OnDateSetListener startDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                      int dayOfMonth) {
            // The picker's monthOfYear is zero-based, so it is incremented before formatting. For
            // example, year 1398, monthOfYear 0 and day 5 become "1398-01-05", with month and day
            // padded to two digits.
            startDateView.setText(String.format("%d-%02d-%02d",year,monthOfYear+1,dayOfMonth));
        }
    };

    private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                      int dayOfMonth) {
            // The end label uses the same zero-based month correction and padded "year-mm-dd"
            // format as the start label.
            endDateView.setText(String.format("%d-%02d-%02d",year,monthOfYear+1,dayOfMonth));
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closing the dialog posts no event, so no filter change is published.
            dismiss();
        }
    };

    /**
     * These lookups must run before the argument values and listeners are applied, because those
     * steps dereference these fields.
     */
    private void bindViews(View view) {
        startDateView = (TextView) view.findViewById(R.id.txtSelectStartDate);
        endDateView = (TextView) view.findViewById(R.id.txtSelectEndDate);
        filterView = (TextView) view.findViewById(R.id.txtFilter);
        closeView = (ImageView) view.findViewById(R.id.img_close);
        deleteFilterView = (TextView) view.findViewById(R.id.txtDeleteFilter);
        billIdView = (AutoCompleteTextView) view.findViewById(R.id.edt_bill_id);
        payIdView = (EditText) view.findViewById(R.id.edt_pay_id);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // The layout is inflated without a parent. Setting ADJUST_RESIZE on the dialog window lets
        // the soft keyboard shrink the sheet rather than cover the id fields.
        View rootView = inflater.inflate(R.layout.dilaog_filter_bill, null);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        bindViews(v);
        // This changes the host activity's window, not the dialog's window: it asks for the
        // keyboard to be shown and keeps the resize behaviour.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dates passed in replace the layout's placeholder text. A label that is not overwritten
        // here keeps the placeholder, and the filter button reads that as unset.
        if(getArguments().getString("startDate") != null) {
            startDateView.setText(getArguments().getString("startDate"));
        }

        if(getArguments().getString("endtDate") != null) {
            endDateView.setText(getArguments().getString("endtDate"));
        }
        startDateView.setOnClickListener(startDateClickListener);
        endDateView.setOnClickListener(endDateClickListener);
        filterView.setOnClickListener(filterClickListener);
        closeView.setOnClickListener(closeClickListener);
        deleteFilterView.setOnClickListener(deleteClickListener);
        // The delete-filter button is shown only when at least one date was passed in. Ids without
        // any dates do not make it visible.
        if(getArguments().getString("startDate") == null && getArguments().getString("endtDate") == null) {
            deleteFilterView.setVisibility(View.GONE);
        } else {
            deleteFilterView.setVisibility(View.VISIBLE);
        }
        if(getArguments().getString("billId") != null) {
            billIdView.setText(getArguments().getString("billId"));
        }

        if(getArguments().getString("payId") != null) {
            payIdView.setText(getArguments().getString("payId"));
        }
        // AutoCompleteTextView treats a threshold of 0 as 1, so suggestions appear after the first
        // typed character.
        billIdView.setThreshold(0);
        // Saved bill ids are requested from the data service. On success they become the field's
        // suggestion list, with a raw List cast dropping the wildcard type. On error the field is
        // left without suggestions.
        PostbankApplication.getInstance()
                .createDataService()
                .loadByType(AutoCompeteItem.TYPE_BILL_ID, new DataSource.ResultCallback<List<? extends AutoCompeteItem>>() {
                    @Override
                    public void onSuccess(List<? extends AutoCompeteItem> billIds) {
                        billIdView.setAdapter(new AutoCompleteAdapter(getContext(), (List) billIds));
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }
    /**
     * Carries one filter choice to EventBus subscribers. Dates are null when left unset, and ids
     * may be empty strings. The constructor takes payId before billId.
     */
    public static class BillFilterEvent {
        String payId;
        String billId;
        String startDate;
        String endDate;
        public BillFilterEvent(String payId, String billId, String startDate, String endDate) {
            this.payId = payId;
            this.billId = billId;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public String getBillId() {
            return billId;
        }

        public String getPayId() {
            return payId;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
