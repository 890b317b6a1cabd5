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
    private List<ClassCourier> heroList;
    List<ClassCourier> filterList;
    CustomFilter filter;

    public AdapterCourier(List<ClassCourier> heroList, Context mCtx) {
        super(mCtx, R.layout.grid_courier_updates, heroList);
        this.heroList = heroList;
        this.filterList = (ArrayList<ClassCourier>) heroList;
        this.mCtx = mCtx;
    }

    @Override
    public int getCount() {
        return heroList.size();
    }

    @Override
    public long getItemId(int position) {
        return heroList.indexOf(heroList.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater layoutInflater = LayoutInflater.from(mCtx);
        View listViewItem = layoutInflater.inflate(R.layout.grid_courier_updates, null, true);

        LayoutInflater layoutInflater1 = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            layoutInflater1.inflate(R.layout.grid_courier_updates, null);
        }

        TextView bill_no = (TextView) listViewItem.findViewById(R.id.or1);
        TextView bill_date = (TextView) listViewItem.findViewById(R.id.or2);
        TextView bill_party = (TextView) listViewItem.findViewById(R.id.or3);
        TextView bill_park = (TextView) listViewItem.findViewById(R.id.or);
        TextView bill_address = (TextView) listViewItem.findViewById(R.id.or4);
        TextView courier_time = (TextView) listViewItem.findViewById(R.id.or5);
        TextView delivery_time = (TextView) listViewItem.findViewById(R.id.or6);
        TextView delivery_date = (TextView) listViewItem.findViewById(R.id.or7);
        TextView receiver = (TextView) listViewItem.findViewById(R.id.or8);
        TextView type_order = (TextView) listViewItem.findViewById(R.id.or9);
        TextView status = (TextView) listViewItem.findViewById(R.id.or10);
        TextView mod = (TextView) listViewItem.findViewById(R.id.or11);
        TextView cou_name = (TextView) listViewItem.findViewById(R.id.or12);
        TextView paymentTxt = (TextView) listViewItem.findViewById(R.id.or13);
        TextView cou_contact = (TextView) listViewItem.findViewById(R.id.or14);
        TextView narration = (TextView) listViewItem.findViewById(R.id.or15);
        TextView rec_narration = (TextView) listViewItem.findViewById(R.id.or16);
        TextView rec_contact = (TextView) listViewItem.findViewById(R.id.or17);

        ClassCourier classCourier = heroList.get(position);

        bill_no.setText(classCourier.getQ1());
        bill_date.setText(classCourier.getQ2());
        bill_party.setText(classCourier.getQ3());
        bill_park.setText(classCourier.getHastey());
        bill_address.setText(classCourier.getQ4());
        courier_time.setText(classCourier.getQ5());
        delivery_time.setText(classCourier.getQ6());
        delivery_date.setText(classCourier.getQ7());
        receiver.setText(classCourier.getQ8());
        type_order.setText(classCourier.getQ9());
        status.setText(classCourier.getQ10());
        mod.setText(classCourier.getQ11());
        cou_name.setText(classCourier.getQ12());
        paymentTxt.setText(classCourier.getQ13());
        cou_contact.setText(classCourier.getQ14());
        narration.setText(classCourier.getQ15());
        rec_narration.setText(classCourier.getQ16());
        rec_contact.setText(classCourier.getQ17());

        return listViewItem;
    }

    @Override
    public Filter getFilter() {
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
            if (constraint != null && constraint.length() > 0) {
                String constraints = constraint.toString().toUpperCase();
                ArrayList<ClassCourier> filterList = new ArrayList<>();

                for (int i = 0; i < AdapterCourier.this.filterList.size(); i++) {
                    if (AdapterCourier.this.filterList.get(i).getQ1().toUpperCase().contains(constraints)) {
                        ClassCourier list = new ClassCourier(AdapterCourier.this.filterList.get(i).getQ1(),
                                AdapterCourier.this.filterList.get(i).getQ2(),AdapterCourier.this.filterList.get(i).getQ3(),
                                AdapterCourier.this.filterList.get(i).getHastey(),AdapterCourier.this.filterList.get(i).getQ4(),
                                AdapterCourier.this.filterList.get(i).getQ5(),AdapterCourier.this.filterList.get(i).getQ6(),
                                AdapterCourier.this.filterList.get(i).getQ7(),AdapterCourier.this.filterList.get(i).getQ8(),
                                AdapterCourier.this.filterList.get(i).getQ9(),AdapterCourier.this.filterList.get(i).getQ10(),
                                AdapterCourier.this.filterList.get(i).getQ11(),AdapterCourier.this.filterList.get(i).getQ12(),
                                AdapterCourier.this.filterList.get(i).getQ13(),AdapterCourier.this.filterList.get(i).getQ14(),
                                AdapterCourier.this.filterList.get(i).getQ15(),AdapterCourier.this.filterList.get(i).getQ17(),
                                AdapterCourier.this.filterList.get(i).getQ16());
                        filterList.add(list);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            heroList = (ArrayList<ClassCourier>) results.values;
            notifyDataSetChanged();


        }
    }
}
