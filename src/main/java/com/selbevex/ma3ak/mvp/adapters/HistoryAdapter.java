/*
 * Lists transaction history records, one row per HistoryDTO. Each row shows the reference number,
 * the amount without its sign, a formatted date, and a title in Arabic or in the default language.
 * The amount's sign picks the row's icon and title color. Resources come from the app-wide
 * App.appContext, not from a passed context.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.HistoryDTO;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, held by reference.
     */
    List<HistoryDTO> items = new ArrayList<>();

    public HistoryAdapter(List<HistoryDTO> items, Context context) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, final int position) {

        HistoryDTO item = items.get(position);

        if (item != null) {

            holder.transacton_content_name.setText(item.getReferenceNumber());
            // Double.toString followed by removing "-" prints the magnitude: an amount of -12.5
            // shows as 12.5, while 40.0 stays 40.0.
            holder.transacton_value.setText(Double.toString(item.getAmount()).replace("-", ""));
            holder.transacton_date.setText(AppUtils.formatDateWithDay(item.getTransactionDate()));

            // isArabic picks between the record's titleLT and title fields.
            if (AppUtils.isArabic())
                holder.transacton_type.setText(item.getTitleLT());
            else
                holder.transacton_type.setText(item.getTitle());

            // Only amounts above zero get the cash-out icon and a green title; zero and negative
            // amounts take the else branch, with the cash-in icon and the primary color. Both
            // branches set icon and color, so a recycled row never keeps the previous record's
            // look.
            if (item.getAmount() > 0) {
                holder.transacton_type_indicator.setImageDrawable(App.appContext.getResources().getDrawable(R.drawable.icon_cashout));
                holder.transacton_type.setTextColor(ContextCompat.getColor(App.appContext, R.color.applegreen));

            } else {
                holder.transacton_type.setTextColor(ContextCompat.getColor(App.appContext, R.color.colorPrimary));
                holder.transacton_type_indicator.setImageDrawable(App.appContext.getResources().getDrawable(R.drawable.icon_cashin));
            }

        }

    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new HistoryViewHolder(view);
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.transacton_type)
        TextView transacton_type;
        @BindView(R.id.transacton_content_name)
        TextView transacton_content_name;
        @BindView(R.id.transacton_value)
        TextView transacton_value;
        @BindView(R.id.transacton_date)
        TextView transacton_date;
        @BindView(R.id.transacton_type_indicator)
        ImageView transacton_type_indicator;

        public HistoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
