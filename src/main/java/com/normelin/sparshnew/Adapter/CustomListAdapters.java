/*
 * Binds stock status records to list rows, filling text fields from the record's getters and
 * loading a picture for each row from an image server. Rows are recycled, so a view is inflated
 * only when the list passes no convertView.
 */
package com.normelin.sparshnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.sparshnew.ClassStockStatus;
import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomListAdapters extends ArrayAdapter<ClassStockStatus> {
    Context context;
    ArrayList<ClassStockStatus> stockStatuses;
    int resource;

    public CustomListAdapters( Context context, int resource, ArrayList<ClassStockStatus> stockStatuses) {
        super(context,resource,stockStatuses);
        this.stockStatuses = stockStatuses;
        this.context=context;
        this.resource=resource;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation happens only when there is no recycled row; otherwise the old row is refilled.
        // Every field below must therefore be set on each call, or stale values from an earlier
        // row would remain.
        if (convertView==null){
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.listview_stock,null,true);
        }

        // getItem reads the list passed to the superclass constructor.
        ClassStockStatus classStockStatus = getItem(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.list_image);
        TextView edno = (TextView) convertView.findViewById(R.id.dno);
        TextView dm = (TextView) convertView.findViewById(R.id.lm);
        TextView cat = (TextView) convertView.findViewById(R.id.cm);
        ImageView imgadd = (ImageView) convertView.findViewById(R.id.imgadd);
        TextView dis = (TextView) convertView.findViewById(R.id.discount);
        TextView dm1 = (TextView) convertView.findViewById(R.id.dm);
        TextView gm1 = (TextView) convertView.findViewById(R.id.gm);
        TextView sd = (TextView) convertView.findViewById(R.id.sd);

        edno.setText(classStockStatus.getQ2());
        dm.setText(classStockStatus.getQ3());
        cat.setText(classStockStatus.getQ4());
        dis.setText(classStockStatus.getQ5());
        dm1.setText(classStockStatus.getQ6());
        gm1.setText(classStockStatus.getQ7());
        sd.setText(classStockStatus.getQ8());

        classStockStatus.getQ9();
        classStockStatus.getQ10();

        // The image path is the server host from ConnectionClass plus the Q11 value and ".jpg".
        // For example, a Q11 of "D12" gives "/images/D12.jpg" on that host.
        String url = "http://" + new ConnectionClass().getimageip() + "/images/"+classStockStatus.getQ11()+".jpg";
        // Picasso fetches the image asynchronously and sets it on the ImageView when it arrives.
        Picasso.get().load(url).into(imageView);

        return convertView;
    }
}
