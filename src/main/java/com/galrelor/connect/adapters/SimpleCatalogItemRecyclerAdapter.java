/*
 * Shows purchased passes and purchasable catalog items in one RecyclerView list, each group under
 * a text sub-header, with a radio button marking the selected row. setData rebuilds a flat list of
 * sub-header and data entries, pass options first and then catalog items. getItemViewType derives
 * each row's type from that entry's wrapper and treats a null wrapper as a sub-header. Clicking a
 * data row hands its wrapper to the listener, while sub-header rows get no click handler.
 * Selection, enabled state, gift card amount and locale are adapter fields read at bind time, so
 * they reach only rows bound after they change.
 */
package com.galrelor.connect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper;
import com.galrelor.domain.PaymentOption;
import com.galrelor.domain.PaymentOptions;
import com.galrelor.domain.connv1.extensions.PassOptionsExtensionKt;
import com.galrelor.views.SimpleCatalogItemListRowView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SimpleCatalogItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Limits annotated ints to the three wrapper data types; NON_DATA_SUBHEADER sits outside it
     * because it is only ever a view type, never a wrapper's payment type.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DATA_TYPE_UNKNOWN, DATA_TYPE_CATALOG, DATA_TYPE_PASS})
    public @interface PaymentPassType{}

    public static final int DATA_TYPE_UNKNOWN = 0;
    public static final int DATA_TYPE_CATALOG = 1;
    public static final int DATA_TYPE_PASS = 2;
    /**
     * View type for sub-header rows, returned by getItemViewType for entries whose wrapper is
     * null.
     */
    private static final int NON_DATA_SUBHEADER = 3;

    /**
     * One entry of the flat list; sub-headers return null from retrieveData, which is how
     * getItemViewType, onBindViewHolder and setCurrentSelection tell them apart.
     */
    private interface RecyclerSubHeaderOrDataItem {
        boolean isSubHeader();
        CatalogItemOrPassWrapper retrieveData();
    }

    public interface SimpleCatalogItemRecyclerAdapterListener {
        void onItemClicked(CatalogItemOrPassWrapper data);
    }

    private boolean itemsEnabled = true;
    /**
     * Adapter position whose radio button shows checked, compared with each holder's position at
     * bind time; -1 matches no row.
     */
    private int currentlySelectedItemIndex;
    private List<RecyclerSubHeaderOrDataItem> headerOrDataItems = new ArrayList<>();

    private SimpleCatalogItemRecyclerAdapterListener listener;
    private double giftCardAmount;
    private Locale locale;

    public SimpleCatalogItemRecyclerAdapter(SimpleCatalogItemRecyclerAdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Unknown view types, including DATA_TYPE_UNKNOWN, fall through to the catalog row.
        switch (viewType) {
            default:
            case DATA_TYPE_CATALOG:
                holder = new CatalogItemViewHolder(new SimpleCatalogItemListRowView(parent.getContext()));
                break;
            case NON_DATA_SUBHEADER:
                View subheaderView = (LayoutInflater.from(parent.getContext()))
                        .inflate(R.layout.view_pass_price_picker_subheader, parent, false);
                holder = new SubHeaderViewHolder(subheaderView);
                break;
            case DATA_TYPE_PASS:
                View view = (LayoutInflater.from(parent.getContext()))
                        .inflate(R.layout.view_catalog_item_listrow, parent, false);

                holder = new PassViewHolder(view);
                break;
        }

        // Only data rows get a click handler, which is why the cast to DataItem inside it holds.
        if (viewType != NON_DATA_SUBHEADER) {
            final RecyclerView.ViewHolder finalHolder = holder;
            holder.itemView.setOnClickListener(v -> {
                // Position is read at click time rather than captured here because the holder is
                // recycled across rows; NO_POSITION during a pending layout is ignored.
                int position = finalHolder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    DataItem userDataItem = (DataItem) this.headerOrDataItems.get(position);
                    listener.onItemClicked(userDataItem.retrieveData());
                }
            });
        }
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CatalogItemOrPassWrapper wrapper = null;
        // Only sub-header entries have no wrapper, so the data cases below can dereference it.
        int type = getItemViewType(position);
        if (type != NON_DATA_SUBHEADER) {
            RecyclerSubHeaderOrDataItem item = headerOrDataItems.get(position);
            wrapper = item.retrieveData();
        }
        switch (type) {
            case DATA_TYPE_CATALOG:
                CatalogItem catalogItem = (CatalogItem) wrapper.getCatalogItemOrPass();
                // With no catalog item the row is left as it was last bound.
                if (catalogItem == null) {
                    return;
                }
                CatalogItemViewHolder catalogItemViewHolder = (CatalogItemViewHolder) holder;
                catalogItemViewHolder.bind(catalogItem, giftCardAmount, locale);
                holder.itemView.setEnabled(itemsEnabled);
                break;
            case DATA_TYPE_PASS:
                PaymentOption pass = (PaymentOption) wrapper.getCatalogItemOrPass();
                if (pass == null) {
                    return;
                }
                PassViewHolder passViewHolder = (PassViewHolder) holder;
                // PassViewHolder.bind sets the enabled state itself because it also depends on the
                // remaining count.
                passViewHolder.bind(pass);
                break;
            case NON_DATA_SUBHEADER:
                SubHeaderItem subHeaderWrapper = (SubHeaderItem) headerOrDataItems.get(position);
                SubHeaderViewHolder subheaderViewHolder = (SubHeaderViewHolder) holder;
                subheaderViewHolder.subHeaderText.setText(subHeaderWrapper.text);
                // Sub-headers are disabled regardless of itemsEnabled.
                holder.itemView.setEnabled(false);
                break;
            default:
                holder.itemView.setEnabled(itemsEnabled);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return headerOrDataItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever setData resizes the list.
        return position;
    }

    /**
     * Nothing here notifies the RecyclerView; the caller must refresh it for rows to show the new
     * enabled state and selection. With any rows present, position 0 is a sub-header, so enabling
     * checks no radio button until setCurrentSelection moves the index.
     */
    public void setItemsEnabled(boolean enabled) {
        this.itemsEnabled = enabled;
        this.currentlySelectedItemIndex = itemsEnabled ? 0 : -1;
    }

    /**
     * Rebuilds the list from scratch: for example 2 passes and 3 catalog items give 7 rows
     * (header, 2 passes, header, 3 items). The selection index is kept as it was, so it may now
     * point at a different row, and the caller must notify the RecyclerView.
     */
    public void setData(CatalogItem[] catalogItems, Locale locale, PaymentOptions paymentOptions, Context context) {
        this.locale = locale;
        headerOrDataItems.clear();
        parseAndAddPassOptions(paymentOptions, context);
        addPriceOptions(catalogItems, context);
    }

    /**
     * Selects the first row whose wrapper equals the argument; sub-headers are skipped through
     * their null wrapper, and with no match the previous index stays.
     */
    public void setCurrentSelection(CatalogItemOrPassWrapper wrapper) {
        for (int i = 0; i < headerOrDataItems.size(); i++) {
            RecyclerSubHeaderOrDataItem headerDataItem = headerOrDataItems.get(i);
            CatalogItemOrPassWrapper currentWrapper = headerDataItem.retrieveData();
            if (currentWrapper != null && currentWrapper.equals(wrapper)) {
                currentlySelectedItemIndex = i;
                break;
            }
        }
    }

    private void addPriceOptions(CatalogItem[] catalogItems, Context context) {
        // A null array adds nothing, not even the sub-header; an empty array adds the sub-header
        // alone.
        if (catalogItems == null) {
            return;
        }

        headerOrDataItems.add(new SubHeaderItem(context.getString(R.string.sub_header_non_purchased_passes)));
        for (CatalogItem catalogItem : catalogItems) {
            headerOrDataItems.add(new DataItem(new CatalogItemOrPassWrapper(catalogItem, DATA_TYPE_CATALOG)));
        }
    }

    private void parseAndAddPassOptions(PaymentOptions payOptions, Context context) {
        // Passes are listed only when hasPaymentOption reports one; with a null or empty-option
        // argument no pass sub-header appears.
        if (payOptions == null || !PassOptionsExtensionKt.hasPaymentOption(payOptions)) return;

        PaymentOption[] passOptions = payOptions.getPassOptions();

        headerOrDataItems.add(new SubHeaderItem(context.getString(R.string.sub_header_purchased_passes)));
        // If getPassOptions still returns null here, requireNonNull throws a NullPointerException
        // instead of iterating.
        for (PaymentOption passOption : Objects.requireNonNull(passOptions)) {
            headerOrDataItems.add(new DataItem(new CatalogItemOrPassWrapper(passOption, DATA_TYPE_PASS)));
        }
    }

    @Override
    public int getItemViewType(int position) {
        RecyclerSubHeaderOrDataItem headerDataItem = headerOrDataItems.get(position);

        CatalogItemOrPassWrapper wrapper = headerDataItem.retrieveData();

        // Data rows use the wrapper's payment type as their view type, so DATA_TYPE_CATALOG and
        // DATA_TYPE_PASS double as view types.
        return wrapper == null ? NON_DATA_SUBHEADER : wrapper.getPaymentType();
    }

    private class DataItem implements RecyclerSubHeaderOrDataItem {
        private CatalogItemOrPassWrapper data;


        DataItem(CatalogItemOrPassWrapper wrapper) {
            this.data = wrapper;
        }

        @Override
        public CatalogItemOrPassWrapper retrieveData() {
            return data;
        }

        @Override
        public boolean isSubHeader() {
            return false;
        }
    }

    private class SubHeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView subHeaderText;

        SubHeaderViewHolder(View itemView) {
            super(itemView);
            subHeaderText = itemView.findViewById(R.id.pass_price_picker_subheader);
        }
    }

    private class SubHeaderItem implements RecyclerSubHeaderOrDataItem {
        private String text;

        public SubHeaderItem(String text) {
            this.text = text;
        }

        @Override
        public boolean isSubHeader() {
            return true;
        }

        @Override
        public CatalogItemOrPassWrapper retrieveData() {
            return null;
        }
    }

    /**
     * Shared by both data row kinds; the radio button is looked up by id in whatever view the
     * subclass passes in.
     */
    private abstract class PassPriceOptionItemViewHolder extends RecyclerView.ViewHolder {
        private final RadioButton selectionRadioButton;

        PassPriceOptionItemViewHolder(View itemView) {
            super(itemView);


            selectionRadioButton = itemView.findViewById(R.id.pass_purchase_radiobutton);
        }

        void bind() {
            // Compares this holder's current adapter position with the adapter-wide selection
            // index.
            if (getAdapterPosition() == currentlySelectedItemIndex) {
                selectionRadioButton.setChecked(true);
            } else {
                selectionRadioButton.setChecked(false);
            }
        }
    }

    private class CatalogItemViewHolder extends PassPriceOptionItemViewHolder {
        CatalogItemViewHolder(View itemView) {
            super(itemView);
        }

        void bind(CatalogItem catalogItem, double giftCardAmount, Locale locale) {
            super.bind();
            ((SimpleCatalogItemListRowView) itemView).setAllData(giftCardAmount, catalogItem, locale);
        }
    }

    public void setGiftCardAmount(double amount) {
        this.giftCardAmount = amount;
    }

    private class PassViewHolder extends PassPriceOptionItemViewHolder {
        private final TextView passItemText;
        private final TextView remainingCountText;

        PassViewHolder(View itemView) {
            super(itemView);

            passItemText = itemView.findViewById(R.id.catalogitem_text);
            remainingCountText = itemView.findViewById(R.id.remaining_passes_text);
            // Pass rows reuse the catalog row layout but hide its price area.
            itemView.findViewById(R.id.catalog_item_listrow_price_container).setVisibility(View.GONE);
        }

        void bind(PaymentOption paymentOption) {
            super.bind();
            passItemText.setText(paymentOption.getName());

            // With a pass id the remaining/total counts show, otherwise this area is hidden
            if (paymentOption.getMembershipPassId() != null) {
                // A missing count shows as "?", e.g. remaining null and total 10 fill
                // first_slash_second with "?" and "10".
                String remaining = (paymentOption.getRemainingCount() == null) ? "?" : "" + paymentOption.getRemainingCount();
                String totalPasses = (paymentOption.getTotalCount() == null) ? "?" : "" + paymentOption.getTotalCount();
                remainingCountText.setText(itemView.getContext().getString(R.string.first_slash_second, remaining, totalPasses));
                remainingCountText.setVisibility(View.VISIBLE);
            } else {
                remainingCountText.setVisibility(View.GONE);
            }

            // A pass whose remaining count is 0 or less is disabled even when items are enabled; a
            // null count leaves the state to itemsEnabled alone.
            itemView.setEnabled(itemsEnabled && (paymentOption.getRemainingCount() == null || paymentOption.getRemainingCount() > 0));
        }
    }
}
