/*
 * Lists search rows carrying name, id, broker, broker id, transport, transport id, city and city
 * id, and filters them by name. filterList always holds the full constructor list while heroList
 * holds what is displayed. getCount, getView and getItemId all read heroList. The shared
 * CustomFilter computes matches from filterList, and publishResults assigns them to heroList and
 * triggers a redraw. A cleared query therefore restores everything, and successive queries never
 * narrow an earlier result.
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

public class AdapterSearch extends ArrayAdapter<ClassSearch> {
    private Context mCtx;
    /**
     * Unfiltered source for every search; the same object as the constructor argument.
     */
    List<ClassSearch> filterList;
    CustomFilter filter;

    /**
     * Displayed rows; replaced wholesale by publishResults after each search.
     */
    private List<ClassSearch> heroList;

    public AdapterSearch(List<ClassSearch> heroList, Context mCtx) {
        super(mCtx, R.layout.pop_list_label, heroList);
        this.heroList = heroList;
        // Casting needs an ArrayList from the caller, or a ClassCastException is thrown during
        // construction.
        this.filterList = (ArrayList<ClassSearch>) heroList;
        this.mCtx = mCtx;
    }

    @Override
    public int getCount() {
        return heroList.size();
    }

    @Override
    public long getItemId(int position) {
        // getItem returns from ArrayAdapter's original list, and indexOf then looks that object up
        // in heroList by identity, giving -1 when it is not there.
        return heroList.indexOf(getItem(position));
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
       // A fresh view is inflated and filled on each call, and that view is what gets returned.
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

        TextView textViewName3 = (TextView) listViewItem.findViewById(R.id.lblcntl);
        TextView textViewId3 = (TextView) listViewItem.findViewById(R.id.lblRate);

        // position indexes heroList, so after filtering it refers to the match list.
        ClassSearch hero = heroList.get(position);
        // Name goes into lblproid and id into lblproname.
        textViewId.setText(hero.getName());
        textViewName.setText(hero.getId());


        textViewName1.setText(hero.getBroker());
        textViewId1.setText(hero.getBrokid());

        textViewName2.setText(hero.getTrans());
        textViewId2.setText(hero.getTransid());

        // The city pair fills lblcntl and lblRate.
        textViewName3.setText(hero.getCity());
        textViewId3.setText(hero.getCityid());

        return listViewItem;
    }

    @Override
    public Filter getFilter() {
        // Lazily created once, then returned on every later call.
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

                // Null or zero-length input skips matching and republishes filterList, showing all
                // rows again.
                if (constraint != null && constraint.length() > 0) {
                    // Query and names are both upper-cased with the default locale, so "del" as
                    // "DEL" matches "Delhi" as "DELHI".
                    constraint = constraint.toString().toUpperCase();

                    ArrayList<ClassSearch> filters = new ArrayList<ClassSearch>();

                    for (int i = 0; i < filterList.size(); i++) {
                        // A null name on any row throws here.
                        if (filterList.get(i).getName().toUpperCase().contains(constraint)) {
                            // Matches are rebuilt through the eight-argument constructor in the
                            // same field order, so the published rows are new objects, not the
                            // originals.
                            ClassSearch p = new ClassSearch(filterList.get(i).getName(), filterList.get(i).getId(), filterList.get(i).getBroker(), filterList.get(i).getBrokid(),
                                    filterList.get(i).getTrans(), filterList.get(i).getTransid(), filterList.get(i).getCity(), filterList.get(i).getCityid());

                            filters.add(p);
                        }
                    }

                    results.count = filters.size();
                    results.values = filters;
                } else {
                    results.count = filterList.size();
                    // No copy is made; the display list then points at the same list as
                    // filterList.
                    results.values = filterList;
                }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // publishResults runs on the UI thread, so the swap and redraw happen together after
            // the background filtering ends.
            heroList = (ArrayList<ClassSearch>) results.values;
            notifyDataSetChanged();
        }
    }


}
