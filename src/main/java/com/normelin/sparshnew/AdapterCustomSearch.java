/*
 * Shows search rows with name, id, broker, broker id, transport and transport id, and narrows them
 * by a name search. The constructor list is held twice: filterList keeps every row and heroList
 * holds the rows shown now, which getCount and getView read. CustomFilter builds its match list
 * from filterList. Its publishResults then swaps heroList and tells the list view to redraw, so
 * each search starts again from all rows rather than from the last result.
 */
package com.normelin.sparshnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdapterCustomSearch extends ArrayAdapter<Class_CustomSearch> {
    private Context mCtx;
    /**
     * Full set of rows searched by every filter pass; it is the very list object handed to the
     * constructor.
     */
    List<Class_CustomSearch> filterList;
    CustomFilter filter;

    /**
     * Rows currently on screen; starts as the constructor list and is replaced by each published
     * filter result.
     */
    private List<Class_CustomSearch> heroList;

    public AdapterCustomSearch(List<Class_CustomSearch> heroList, Context mCtx) {
        super(mCtx, R.layout.pop_list_label, heroList);
        this.heroList = heroList;
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.filterList = (ArrayList<Class_CustomSearch>) heroList;
        this.mCtx = mCtx;
    }

    @Override
    public int getCount() {
        return heroList.size();
    }

    @Override
    public long getItemId(int position) {
        // getItem reads ArrayAdapter's own list, which stays the constructor list, while indexOf
        // searches heroList by equals, which for these rows is object identity; a row absent from
        // heroList yields -1.
        return heroList.indexOf(getItem(position));
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
       // The returned row is this newly inflated view on every call.
       final View listViewItem = LayoutInflater.from(mCtx).inflate(R.layout.pop_list_label, null, true);
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_list_label, null);

        }

        TextView textViewName = (TextView) listViewItem.findViewById(R.id.lblproname);
        TextView textViewId = (TextView) listViewItem.findViewById(R.id.lblproid);

        TextView textViewName1 = (TextView) listViewItem.findViewById(R.id.lblbrok);
        TextView textViewId1 = (TextView) listViewItem.findViewById(R.id.lblbrokid);

        TextView textViewName2 = (TextView) listViewItem.findViewById(R.id.lbltrsp);
        TextView textViewId2 = (TextView) listViewItem.findViewById(R.id.lbltrspid);

        // position counts over heroList, so after a search it runs over the matching rows only.
        Class_CustomSearch hero = heroList.get(position);
        // The lblproid view receives the name and lblproname receives the id.
        textViewId.setText(hero.getName());
        textViewName.setText(hero.getId());
        textViewName1.setText(hero.getBroker());
        textViewId1.setText(hero.getBrokid());
        textViewName2.setText(hero.getTrans());
        textViewId2.setText(hero.getTransid());

        return listViewItem;
    }

    @Override
    public Filter getFilter() {
        // Built on first request and reused for later searches.
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }

    // Filter Class
    class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                // A null or empty query publishes filterList itself, bringing back every row.
                if (constraint != null && constraint.length() > 0) {
                    // Upper-casing both query and names makes matching case-insensitive in the
                    // default locale, e.g. "ab" becomes "AB" and matches a name "Cabot" as
                    // "CABOT".
                    constraint = constraint.toString().toUpperCase();

                    ArrayList<Class_CustomSearch> filters = new ArrayList<Class_CustomSearch>();

                    for (int i = 0; i < filterList.size(); i++) {
                        // Each row's name must be non-null, otherwise this call throws.
                        if (filterList.get(i).getName().toUpperCase().contains(constraint)) {
                            // Each match is copied into a new object, so a filtered list holds
                            // none of the original row objects.
                            Class_CustomSearch p = new Class_CustomSearch(filterList.get(i).getName(), filterList.get(i).getId(), filterList.get(i).getBroker(), filterList.get(i).getBrokid(),filterList.get(i).getTrans(), filterList.get(i).getTransid());

                            filters.add(p);
                        }
                    }

                    results.count = filters.size();
                    results.values = filters;
                } else {
                    results.count = filterList.size();
                    results.values = filterList;
                }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread after performFiltering, so getCount and getView see the new
            // list once the redraw starts.
            heroList = (ArrayList<Class_CustomSearch>) results.values;
            notifyDataSetChanged();
        }
    }


}
