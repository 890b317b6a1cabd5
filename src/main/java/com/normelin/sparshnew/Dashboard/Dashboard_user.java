/*
 * Simpler home screen that greets the user with the "username_key" entry from "UserDetails" and
 * sends each card to its screen. It also has a notification button and a logout button. Unlike the
 * main dashboard, it runs no database lookups, registers no broadcast receiver and hides no cards
 * by role or category, so every card in the layout stays visible.
 */
package com.normelin.sparshnew.Dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.normelin.sparshnew.AltDesign.Alternate_Design;
import com.normelin.sparshnew.CourierUpdates.ShowCourierupdates;
import com.normelin.sparshnew.DispatchReport.DispatchReport;
import com.normelin.sparshnew.ECatalogue.E_CatNew;
import com.normelin.sparshnew.Feedback.Feedback;
import com.normelin.sparshnew.Login.LoginActivity;
import com.normelin.sparshnew.Notification;
import com.normelin.sparshnew.OrderPlace.OrderPlace_Main;
import com.normelin.sparshnew.OrderStatus.OrderStatus;
import com.normelin.sparshnew.Outstanding.OutsStatus;
import com.normelin.sparshnew.PartyPerfomance.Party_Perdformance;
import com.normelin.sparshnew.R;
import com.normelin.sparshnew.Stock.StockSelection;
import com.normelin.sparshnew.StockStatus.StockStatus;

public class Dashboard_user extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_user);


        TextView user_tv = findViewById(R.id.U_name);

        SharedPreferences sp = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        // If the key is missing, the result is null and the label reads "Welcome null".
        String UserName_str = sp.getString("username_key", null);
        user_tv.setText("Welcome " + UserName_str);

        sp.getInt("roleid", 0);


        CardView card_stock = (CardView) findViewById(R.id.card_stock);
        card_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard_user.this, StockStatus.class);
                startActivity(intObj);
            }
        });

        CardView card_ecat = (CardView) findViewById(R.id.card_ecat);
        card_ecat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard_user.this, E_CatNew.class);
                startActivity(intObj);
            }
        });

        // Before opening the order screen, clears the whole "Images" store and resets the "isFull"
        // flag to 0. This screen leaves GlobleData untouched.
        CardView card_orderPlace = (CardView) findViewById(R.id.card_orderplace);
        card_orderPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //First Default Shared pref Data cleared
                SharedPreferences pref = getApplicationContext().getSharedPreferences("Images", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.apply();

                SharedPreferences FullPref = getSharedPreferences("isFull", MODE_PRIVATE);
                // apply() writes asynchronously, but the in-memory value is already 0 when the
                // next activity starts.
                FullPref.edit().putInt("isFull", 0).apply();

                Intent intObj = new Intent(Dashboard_user.this, OrderPlace_Main.class);
                startActivity(intObj);
            }
        });

        CardView card_outStanding = (CardView) findViewById(R.id.card_outstanding);
        card_outStanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard_user.this, OutsStatus.class);
                startActivity(intObj);

            }
        });


        CardView card_myStock = (CardView) findViewById(R.id.card_mystock);
        card_myStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends empty strings for every selection extra and marks the origin as
                // "dashboard", matching the main dashboard's call.
                Intent passIntent = new Intent(getBaseContext(), StockSelection.class);
                passIntent.putExtra("qid", "");
                passIntent.putExtra("qname", "");
                passIntent.putExtra("did", "");
                passIntent.putExtra("dname", "");
                passIntent.putExtra("shid", "");
                passIntent.putExtra("shname", "");
                passIntent.putExtra("isfrom", "dashboard");
                startActivity(passIntent);
            }
        });

        CardView card_altDesign = (CardView) findViewById(R.id.card_altdesign);
        card_altDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard_user.this, Alternate_Design.class);
                startActivity(intObj);
            }
        });

        final CardView card_dispatch = (CardView) findViewById(R.id.card_dispatch);
        card_dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard_user.this, DispatchReport.class);
                startActivity(intObj);
            }
        });

        final CardView card_partyPerfo = (CardView) findViewById(R.id.card_partyperfo);
        card_partyPerfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard_user.this, Party_Perdformance.class);
                startActivity(intObj);

            }
        });

        CardView card_feedback = (CardView) findViewById(R.id.card_feedback);
        card_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard_user.this, Feedback.class);
                startActivity(intObj);
            }
        });

        final CardView card_orderStatus = (CardView) findViewById(R.id.card_orderstatus);
        card_orderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard_user.this, OrderStatus.class);
                startActivity(intObj);
            }
        });

        CardView Updates = (CardView) findViewById(R.id.card_courier_updates);
        Updates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard_user.this, ShowCourierupdates.class);
                startActivity(intObj);
            }
        });


        ImageButton btn_notification = findViewById(R.id.btn_notification);
        btn_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dashboard_user.this, Notification.class);
                startActivity(intent);
            }
        });


        Button btn_logout = findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes every stored profile key, including the one used for the greeting above.
                SharedPreferences sp = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.apply();

                // show login activity
                Intent intent = new Intent(Dashboard_user.this, LoginActivity.class);
                // CLEAR_TOP drops activities above an existing LoginActivity. finish() then
                // removes this screen, so pressing back from login does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });
    }
}
