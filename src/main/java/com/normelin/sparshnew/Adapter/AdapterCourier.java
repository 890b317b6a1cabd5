/*
 * Shows courier update records in a list or grid and narrows them by a text filter on each
 * record's first field. The adapter keeps two references: heroList is what getCount and getView
 * read, and filterList keeps the list given at construction as the source for every filter pass.
 * CustomFilter builds a new list of matches on a worker thread, and publishResults swaps heroList
 * to that list and asks the view to redraw. Empty or null filter text hands back the full original
 * list.
 */
package com.normelin.sparshnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.normelin.sparshnew.Class.ClassCourier;
import com.normelin.sparshnew.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterCourier extends ArrayAdapter<ClassCourier> {
    private Context mCtx;
    /**
     * Rows currently shown. Each published filter result replaces it, so it can differ from the
     * list held by the ArrayAdapter superclass.
     */
    private List<ClassCourier> heroList;
    /**
     * Unfiltered source for filtering. It is never reassigned after construction, so each new
     * filter searches the full set rather than the previous result.
     */
    List<ClassCourier> filterList;
    CustomFilter filter;

    public AdapterCourier(List<ClassCourier> heroList, Context mCtx) {
        super(mCtx, R.layout.grid_courier_updates, heroList);
        this.heroList = heroList;
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.filterList = (ArrayList<ClassCourier>) heroList;
        this.mCtx = mCtx;
    }

    @Override
    public int getCount() {
        return heroList.size();
    }

    @Override
    public long getItemId(int position) {
        // indexOf finds the first equal element, so if two records compare equal the id can be
        // lower than position; for example, equal items at 2 and 5 both give id 2.
        return heroList.indexOf(heroList.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater layoutInflater = LayoutInflater.from(mCtx);
        // A new row is inflated on every call, so rows are never recycled from convertView.
        View listViewItem = layoutInflater.inflate(R.layout.grid_courier_updates, null, true);

        LayoutInflater layoutInflater1 = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            layoutInflater1.inflate(R.layout.grid_courier_updates, null);
        }

        TextView bill_no = (TextView) listViewItem.findViewById(R.id.or1);
        TextView bill_date = (TextView) listViewItem.findViewById(R.id.or2);
        TextView bill_party = (TextView) listViewItem.findViewById(R.id.or3);
        TextView hastey = (TextView) listViewItem.findViewById(R.id.or);
        TextView broker = (TextView) listViewItem.findViewById(R.id.or4);
        TextView transport = (TextView) listViewItem.findViewById(R.id.or5);
        TextView lr_no = (TextView) listViewItem.findViewById(R.id.or6);
        TextView quality = (TextView) listViewItem.findViewById(R.id.or7);
        TextView design = (TextView) listViewItem.findViewById(R.id.or8);
        TextView bale_no = (TextView) listViewItem.findViewById(R.id.or9);
        TextView pcs = (TextView) listViewItem.findViewById(R.id.or10);
        TextView amount = (TextView) listViewItem.findViewById(R.id.or11);
        TextView remark = (TextView) listViewItem.findViewById(R.id.or12);
        TextView letter_no = (TextView) listViewItem.findViewById(R.id.or13);
        TextView letter_date = (TextView) listViewItem.findViewById(R.id.or14);
        TextView courier_name = (TextView) listViewItem.findViewById(R.id.or15);
        TextView courier_no = (TextView) listViewItem.findViewById(R.id.or16);
        TextView token = (TextView) listViewItem.findViewById(R.id.or17);

        // Reads heroList rather than getItem, so the row follows the current filtered list.
        ClassCourier classCourier = heroList.get(position);

        bill_no.setText(classCourier.getQ1());
        bill_date.setText(classCourier.getQ2());
        bill_party.setText(classCourier.getQ3());
        // The hastey field has its own getter and sits between Q3 and Q4 in the row.
        hastey.setText(classCourier.getHastey());
        broker.setText(classCourier.getQ4());
        transport.setText(classCourier.getQ5());
        lr_no.setText(classCourier.getQ6());
        quality.setText(classCourier.getQ7());
        design.setText(classCourier.getQ8());
        bale_no.setText(classCourier.getQ9());
        pcs.setText(classCourier.getQ10());
        amount.setText(classCourier.getQ11());
        remark.setText(classCourier.getQ12());
        letter_no.setText(classCourier.getQ13());
        letter_date.setText(classCourier.getQ14());
        courier_name.setText(classCourier.getQ15());
        courier_no.setText(classCourier.getQ16());
        token.setText(classCourier.getQ17());

        return listViewItem;
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and then reused, so all filter calls share one CustomFilter.
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }

    //INNER CLASS
    class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Matching is case-insensitive because both sides are upper-cased and then compared by
            // substring. For example, typing "ab" gives "AB", which matches a Q1 of "xAbc" but not
            // "xbc".
            if (constraint != null && constraint.length() > 0) {
                String constraints = constraint.toString().toUpperCase();
                // This local list shadows the outer field, so the loop reaches the source through
                // AdapterCourier.this.
                ArrayList<ClassCourier> filterList = new ArrayList<>();

                for (int i = 0; i < AdapterCourier.this.filterList.size(); i++) {
                    if (AdapterCourier.this.filterList.get(i).getQ1().toUpperCase().contains(constraints)) {
                        // Each match is copied into a new ClassCourier instead of reusing the
                        // source object.
                        ClassCourier courier = new ClassCourier(AdapterCourier.this.filterList.get(i).getQ1(),
                                AdapterCourier.this.filterList.get(i).getQ2(),AdapterCourier.this.filterList.get(i).getQ3(),
                                AdapterCourier.this.filterList.get(i).getHastey(),AdapterCourier.this.filterList.get(i).getQ4(),
                                AdapterCourier.this.filterList.get(i).getQ5(),AdapterCourier.this.filterList.get(i).getQ6(),
                                AdapterCourier.this.filterList.get(i).getQ7(),AdapterCourier.this.filterList.get(i).getQ8(),
                                AdapterCourier.this.filterList.get(i).getQ9(),AdapterCourier.this.filterList.get(i).getQ10(),
                                AdapterCourier.this.filterList.get(i).getQ11(),AdapterCourier.this.filterList.get(i).getQ12(),
                                AdapterCourier.this.filterList.get(i).getQ13(),AdapterCourier.this.filterList.get(i).getQ14(),
                                AdapterCourier.this.filterList.get(i).getQ15(),AdapterCourier.this.filterList.get(i).getQ17(),
                                AdapterCourier.this.filterList.get(i).getQ16());
                        filterList.add(courier);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // Here filterList is the outer field, because the local of the same name exists
                // only in the if branch, so clearing the text restores every original row.
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering. Replacing heroList changes what
            // getCount and getView return, and notifyDataSetChanged makes the view redraw.
            heroList = (ArrayList<ClassCourier>) results.values;
            notifyDataSetChanged();


        }
    }
}
