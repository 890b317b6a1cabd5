/*
 * Shows the registration response screen, whose single button opens LoginActivity through an
 * explicit intent; this activity is not finished, so it stays on the back stack below login.
 */
package com.normelin.sparshnew.Registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.normelin.sparshnew.Login.LoginActivity;
import com.normelin.sparshnew.R;

public class RegistrationRespo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_respo);

        Button login_btn = findViewById(R.id.email_sign_in);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(RegistrationRespo.this,LoginActivity.class);
                startActivity(myIntent);
            }
        });
    }
}
