/*
 * Runs the earn screen. Tapping the gift image shows an interstitial ad, and opening that ad
 * reveals a prize panel. Tapping add-to-wallet adds to a balance string kept in the "data"
 * SharedPreferences, then restarts HomeActivity so the header shows the new value. The share
 * button fetches a message and link over HTTP with Volley and opens the system share chooser. The
 * interstitial, the shared AdRequest and the progress dialog are fields created in onViewCreated
 * and used by these handlers and callbacks.
 */
package com.obderio.earndaily;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EarnFragment extends Fragment {
    View view;
    ImageView img_gift;
    LinearLayout ic_next,ic_share,ic_addtowallet,ly_prise;
    AdView adView;
    TextView prise;
    RelativeLayout ly_gift;
    InterstitialAd iad;
    AdRequest adRequest = new AdRequest.Builder().build();
    SharedPreferences sharedpreferences;
    GlideDrawableImageViewTarget imageViewTarget;
    ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_earn, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the same file and "balance" key that HomeActivity reads for its header, so both
        // screens see one value stored as a decimal string.
        sharedpreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        img_gift = view.findViewById(R.id.img_gift);
        ic_next = view.findViewById(R.id.ic_next);
        ic_share = view.findViewById(R.id.ic_share);
        ic_addtowallet = view.findViewById(R.id.ic_addtowallet);
        ly_prise=view.findViewById(R.id.ly_prise);
        prise = view.findViewById(R.id.prise);
        ly_gift = view.findViewById(R.id.ly_gift);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("");

        // The listener is attached before iad is assigned further down. It only runs on a later
        // tap, after onViewCreated has finished creating the ad.
        img_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!iad.isLoaded()) iad.loadAd(adRequest);
                iad.show();
            }
        });

        ic_addtowallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_prise.setVisibility(View.GONE);

                // Each claim adds 5. With no saved balance the result is 5, and with "120" saved
                // it becomes 125. The saved string must parse as an int, or Integer.parseInt
                // throws.
                int balnc=5;
                if (sharedpreferences.contains("balance")){
                    balnc+=Integer.parseInt(sharedpreferences.getString("balance",""));
                    Log.e("balamce", "onClick: "+sharedpreferences.getString("balance",""));
                    // When the saved value is exactly "9000", the result is replaced by 9000 - 200
                    // = 8800 instead of 9005, and a toast is shown.
                    if (sharedpreferences.getString("balance","").equals("9000")){
                        balnc=Integer.parseInt(sharedpreferences.getString("balance",""))-200;
                        Toast.makeText(getActivity(), "You didn't follow Term & Condition Carefully", Toast.LENGTH_SHORT).show();
                    }
                }

                // commit() writes synchronously, so the new value is stored before HomeActivity
                // starts and reads it in onCreate.
                sharedpreferences.edit().putString("balance", String.valueOf(balnc)).commit();

                // Starting a new HomeActivity and finishing the current one is what refreshes the
                // header balance, because that text is set in HomeActivity.onCreate.
                Intent in=new Intent(getActivity(),HomeActivity.class);
                startActivity(in);
                getActivity().finish();
            }
        });
        iad = new InterstitialAd(getContext());
        iad.setAdUnitId(getString(R.string.ad_unit_id));
        iad.loadAd(adRequest);

        // Only onAdOpened changes the screen. It shows the prize panel, which the add-to-wallet
        // handler hides again, while the other callbacks only log or call super.
        iad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("add", "onAdClosed: close");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e("add", "onAdClosed: onAdLeftApplication");

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e("add", "onAdClosed: onAdOpenedopen");
                ly_prise.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("add", "onAdClosed: onAdLoadedddd");
            }
        });

        ic_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "coming soon..", Toast.LENGTH_SHORT).show();
            }
        });

        ic_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkService();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the loading dialog so it does not stay on screen after the view is destroyed,
        // for example while a share request is still pending.
        progressDialog.dismiss();
    }

    /**
     * Shows the loading dialog and sends a GET request, then turns a JSON reply with "shareLink"
     * and "message" fields into a share intent. Both callbacks dismiss the dialog first, so it
     * closes whether the request succeeds or fails.
     */
    public void checkService() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "http://share-service.example/apps/DailyEarn01/share.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("responceservicegg", "onResponse: " + response);

                        try {
                            progressDialog.dismiss();
                            // The reply can arrive after the fragment has been detached. Returning
                            // here skips getString and startActivity, which need an attached
                            // fragment.
                            if (!isAdded()) return;
                            JSONObject jsonObject=new JSONObject(response);
                            // getString throws JSONException when a key is missing. The catch only
                            // prints the trace, so no chooser opens.
                            String shareLink=jsonObject.getString("shareLink");
                            String message=jsonObject.getString("message");
                            Intent sharingIntent = new Intent();
                            sharingIntent.setAction(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String shortMsgWithLink = message + "\n\n" + shareLink;
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shortMsgWithLink);
                            startActivity(Intent.createChooser(sharingIntent, "Share Via"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("error", "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> param = new HashMap<String, String>();

                return param;
            }
        };

        // The request runs asynchronously through the queue returned by MySingalton.getInstance,
        // and the listeners above fire when it completes.
        MySingalton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Builds a fixed share text naming the app, with a Play Store link made from this app's
     * package name, then opens the chooser. Unlike checkService, it makes no network request.
     */
    public void shareapp(){
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shortMsgWithLink = "Hey there i am using this beautiful andoroid app " + getString(R.string.app_name) + "\nIts really nice to have this app in my phone."
                + "\n\nYou can also download it from here \n\nhttps://play.google.com/store/apps/details?id=" +
                getActivity().getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shortMsgWithLink);
        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }
}
