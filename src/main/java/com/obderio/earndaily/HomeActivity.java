/*
 * Hosts the main screen: a toolbar showing the stored balance, a banner ad, an interstitial, and a
 * bottom bar whose earn and bank items swap EarnFragment or BankFragment into the frame container.
 * onCreate reads the "data" preferences, loads the ads, wires the bar and then shows EarnFragment
 * by default. colorChange keeps the bar's icons and labels in step with the chosen tab.
 */
package com.obderio.earndaily;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class HomeActivity extends AppCompatActivity {

    LinearLayout earn,bank,moreapps;
    FrameLayout frame;
    ImageView img_bank,img_more,img_bag;
    TextView txt_bank,txt_more,txt_bag;
    TextView txt_balance;
    SharedPreferences sharedpreferences;
    AdView adView;
    InterstitialAd iad;
    AdRequest adRequest = new AdRequest.Builder().build();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        sharedpreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        txt_balance = findViewById(R.id.txt_balance);
        // The balance is shown only when the key exists, so a fresh install keeps the layout's
        // default text. This text is set only here, so it changes when the activity is created
        // again, as EarnFragment does after a claim.
        if (sharedpreferences.contains("balance")){
            txt_balance.setText("₹ "+ sharedpreferences.getString("balance",""));
        }

        adView=findViewById(R.id.adView);
        adView.loadAd(adRequest);

        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_unit_id));
        iad.loadAd(adRequest);

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("adView", "onClick: clicked" );
            }
        });
        frame=findViewById(R.id.frame);
        earn=findViewById(R.id.earn);
        bank=findViewById(R.id.bank);
        moreapps=findViewById(R.id.moreapps);

        img_more=findViewById(R.id.img_more);
        img_bank=findViewById(R.id.img_bank);
        img_bag=findViewById(R.id.img_bag);
        txt_more=findViewById(R.id.txt_more);
        txt_bank=findViewById(R.id.txt_bank);
        txt_bag=findViewById(R.id.txt_bag);

        earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace drops whatever fragment is in the frame and adds a new instance.
                // Returning to a tab therefore rebuilds its view, and EarnFragment creates a fresh
                // interstitial.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new EarnFragment()).commit();
                // The three drawables are always given in bag, bank, more order, whichever tab is
                // chosen. Only the first TextView is the selected label.
                colorChange(R.drawable.ic_bag_select,R.drawable.ic_bank,R.drawable.ic_more,txt_bag,txt_bank,txt_more);
            }
        });
        bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new BankFragment()).commit();
                colorChange(R.drawable.ic_money_bag_2,R.drawable.ic_bank_select,R.drawable.ic_more,txt_bank,txt_bag,txt_more);
            }
        });
        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(HomeActivity.this, "coming soon...!", Toast.LENGTH_SHORT).show();
            }
        });
        // EarnFragment is the default tab each time onCreate runs, including when EarnFragment
        // restarts this activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new EarnFragment()).commit();
        colorChange(R.drawable.ic_bag_select,R.drawable.ic_bank,R.drawable.ic_more,txt_bag,txt_bank,txt_more);
    }

    /**
     * Clears each foreground image and sets the icon as a background resource instead. The
     * selected label turns #2055ab and the other two turn white. In the shown calls the "more"
     * label is never passed as the selected one.
     */
    private void colorChange(int ic_bag,int ic_bank,int ic_more,TextView txt_select,TextView txt_unselect1,TextView txt_unselect2){
        img_bag.setImageDrawable(null);
        img_bank.setImageDrawable(null);
        img_more.setImageDrawable(null);

        img_bag.setBackgroundResource(ic_bag);
        img_bank.setBackgroundResource(ic_bank);
        img_more.setBackgroundResource(ic_more);

        txt_select.setTextColor(Color.parseColor("#2055ab"));
        txt_unselect1.setTextColor(Color.parseColor("#ffffff"));
        txt_unselect2.setTextColor(Color.parseColor("#ffffff"));
    }
}
